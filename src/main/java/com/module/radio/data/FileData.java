/*
 * Parcelable value holder for a file entry made of a duration string, a size, a name and a path.
 * It overrides BaseData's writeToParcel, so only these four fields are parceled; the inherited map
 * is neither written nor copied.
 */
package com.module.radio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FileData extends BaseData implements Parcelable {

    private String duration;
    private long size;
    private String name;
    private String filepath;

    public FileData()  {
    }

    /**
     * Field-by-field copy. The other object must not be null, and the copy starts with an empty
     * inherited map and BASE type.
     */
    public FileData(FileData other)  {
        this.duration = other.duration;
        this.size = other.size;
        this.name = other.name;
        this.filepath = other.filepath;
    }

    public String getduration()  {
        return duration;
    }

    public String getfilepath()  {
        return filepath;
    }

    public String getname()  {
        return name;
    }

    public long getsize()  {
        return size;
    }

    public void setduration(String value)  {
        duration = value;
    }

    public void setfilepath(String value)  {
        filepath = value;
    }

    public void setname(String value)  {
        name = value;
    }

    public void setsize(long value)  {
        size = value;
    }

    @Override
    public String toString() {
        return "[FileData] duration = " + duration;
    }

    /*** PARCEL RELATED ****************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the private Parcel constructor below, or values would be read
        // into the wrong fields.
        out.writeString(duration);
        out.writeLong(size);
        out.writeString(name);
        out.writeString(filepath);
    }

    /**
     * Android finds this static field by name when rebuilding instances from a parcel.
     */
    public static final Parcelable.Creator<FileData> CREATOR = new Parcelable.Creator<FileData>() {
        public FileData createFromParcel(Parcel in) {
            return new FileData(in);
        }

        public FileData[] newArray(int size) {
            return new FileData[size];
        }
    };

    /**
     * Reads duration, size, name and path in exactly the order writeToParcel wrote them.
     */
    private FileData(Parcel in) {
        duration = in.readString();
        size = in.readLong();
        name = in.readString();
        filepath = in.readString();
    }
}
