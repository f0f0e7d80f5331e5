/*
 * Parcelable holder for five strings: ok, message, id, name and url, each with a plain getter and
 * setter. Its writeToParcel replaces BaseData's, so only these fields cross a parcel, and the
 * inherited map and type tag are neither written nor copied.
 */
package com.module.radio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayableData extends BaseData implements Parcelable {

    private String ok;
    private String message;
    private String id;
    private String name;
    private String url;

    public PlayableData()  {
    }

    /**
     * Field-by-field copy. The other object must not be null, and the inherited map starts empty.
     */
    public PlayableData(PlayableData other)  {
        this.ok = other.ok;
        this.message = other.message;
        this.id = other.id;
        this.name = other.name;
        this.url = other.url;
    }

    public String getid()  {
        return id;
    }

    public String getmessage()  {
        return message;
    }

    public String getname()  {
        return name;
    }

    public String getok()  {
        return ok;
    }

    public String geturl()  {
        return url;
    }

    public void setid(String value)  {
        id = value;
    }

    public void setmessage(String value)  {
        message = value;
    }

    public void setname(String value)  {
        name = value;
    }

    public void setok(String value)  {
        ok = value;
    }

    public void seturl(String value)  {
        url = value;
    }

    @Override
    public String toString() {
        // Only ok and message appear in the text, so the logs show neither id, name nor url.
        return "[PlayableData] ok = " + ok + ", message = " + message;
    }

    /*** PARCEL RELATED ****************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order ok, message, id, name, url must match the private Parcel constructor.
        out.writeString(ok);
        out.writeString(message);
        out.writeString(id);
        out.writeString(name);
        out.writeString(url);
    }

    /**
     * Looked up by name by Android when unparceling, and required by the Parcelable contract.
     */
    public static final Parcelable.Creator<PlayableData> CREATOR = new Parcelable.Creator<PlayableData>() {
        public PlayableData createFromParcel(Parcel in) {
            return new PlayableData(in);
        }

        public PlayableData[] newArray(int size) {
            return new PlayableData[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them; changing either side alone
     * shifts every value.
     */
    private PlayableData(Parcel in) {
        ok = in.readString();
        message = in.readString();
        id = in.readString();
        name = in.readString();
        url = in.readString();
    }
}
