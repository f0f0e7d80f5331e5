/*
 * Parcelable holder for seven strings describing what a player screen shows: id, name, url, title,
 * artist, track and favicon. Each field has a plain getter and setter. The override of
 * writeToParcel replaces BaseData's, so only these seven strings are parceled, and the inherited
 * map and type tag do not travel with them.
 */
package com.module.radio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerUIData extends BaseData implements Parcelable {

    private String id;
    private String name;
    private String url;
    private String title;
    private String artist;
    private String track;
    private String favicon;

    public PlayerUIData()  {
    }

    /**
     * Copies all seven fields from another instance, which must not be null. The inherited map
     * starts empty rather than being copied.
     */
    public PlayerUIData(PlayerUIData other)  {
        this.id = other.id;
        this.name = other.name;
        this.url = other.url;
        this.title = other.title;
        this.artist = other.artist;
        this.track = other.track;
        this.favicon = other.favicon;
    }

    public String getartist()  {
        return artist;
    }

    public String getfavicon()  {
        return favicon;
    }

    public String getid()  {
        return id;
    }

    public String getname()  {
        return name;
    }

    public String gettitle()  {
        return title;
    }

    public String gettrack()  {
        return track;
    }

    public String geturl()  {
        return url;
    }

    public void setartist(String value)  {
        artist = value;
    }

    public void setfavicon(String value)  {
        favicon = value;
    }

    public void setid(String value)  {
        id = value;
    }

    public void setname(String value)  {
        name = value;
    }

    public void settitle(String value)  {
        title = value;
    }

    public void settrack(String value)  {
        track = value;
    }

    public void seturl(String value)  {
        url = value;
    }

    @Override
    public String toString() {
        // Only name and url are included, so the other five fields never show up in log output
        // from this method.
        return "[PlayerUIData] NAME = " + name + ", URL = " + url;
    }

    /*** PARCEL RELATED ****************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order id, name, url, title, artist, track, favicon must match the private Parcel
        // constructor exactly, because parcels carry no field names.
        out.writeString(id);
        out.writeString(name);
        out.writeString(url);
        out.writeString(title);
        out.writeString(artist);
        out.writeString(track);
        out.writeString(favicon);
    }

    /**
     * Android reads this static field by name to rebuild objects from a parcel.
     */
    public static final Parcelable.Creator<PlayerUIData> CREATOR = new Parcelable.Creator<PlayerUIData>() {
        public PlayerUIData createFromParcel(Parcel in) {
            return new PlayerUIData(in);
        }

        public PlayerUIData[] newArray(int size) {
            return new PlayerUIData[size];
        }
    };

    /**
     * Reads the seven strings in the order writeToParcel wrote them. Null strings written there
     * come back as null here.
     */
    private PlayerUIData(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        title = in.readString();
        artist = in.readString();
        track = in.readString();
        favicon = in.readString();
    }
}
