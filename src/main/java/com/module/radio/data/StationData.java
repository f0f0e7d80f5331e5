/*
 * Holds one radio station's details as 24 string fields and lets them travel between Android
 * components as a Parcelable. Values are set one by one through setters, cloned with the copy
 * constructor, or rebuilt from a Parcel through CREATOR. writeToParcel and the private Parcel
 * constructor must list the fields in exactly the same order, because a Parcel holds no field
 * names, only a sequence of strings. Every field starts as null until it is set.
 */
package com.module.radio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StationData extends BaseData implements Parcelable {
    /**
     * Every field is a String, including numeric-looking ones such as votes, bitrate and
     * clickcount, so any arithmetic or comparison on them needs parsing first.
     */
    private String id;
    private String changeuuid;
    private String stationuuid;
    private String name;
    private String url;
    private String homepage;
    private String favicon;
    private String tags;
    private String country;
    private String state;
    private String language;
    private String votes;
    private String negativevotes;
    private String lastchangehomepage;
    private String ip;
    private String codec;
    private String bitrate;
    private String hls;
    private String lastcheckok;
    private String lastcheckhomepage;
    private String lastcheckokhomepage;
    private String clickhomepagestamp;
    private String clickcount;
    private String clicktrend;

    @Override
    public String toString() {
        // Only id and changeuuid appear, so two stations that differ in other fields can print
        // identically.
        return "[StationData] id = " + id + ", changeuuid = " + changeuuid;
    }

    /**
     * The getters and setters below read or assign one field each, with no validation, trimming or
     * parsing, and their names keep the lowercase field names.
     */
    public String getbitrate() {return bitrate;}

    public String getchangeuuid() {return changeuuid;}

    public String getclickcount() {return clickcount;}

    public String getclickhomepagestamp() {return clickhomepagestamp;}

    public String getclicktrend() {return clicktrend;}

    public String getcodec() {return codec;}

    public String getcountry() {return country;}

    public String getfavicon() {return favicon;}

    public String gethls() {return hls;}

    public String gethomepage() {return homepage;}

    public String getid() {return id;}

    public String getip() {return ip;}
    public String getlanguage() {return language;}

    public String getlastchangehomepage() {return lastchangehomepage;}

    public String getlastcheckhomepage() {return lastcheckhomepage;}

    public String getlastcheckok() {return lastcheckok;}

    public String getlastcheckokhomepage() {return lastcheckokhomepage;}

    public String getname() {return name;}

    public String getnegativevotes() {return negativevotes;}

    public String getstate() {return state;}

    public String getstationuuid() {return stationuuid;}

    public String gettags() {return tags;}

    public String geturl() {return url;}

    public String getvotes() {return votes;}

    public void setbitrate(String bitrate) {this.bitrate = bitrate;}

    public void setchangeuuid(String changeuuid) {this.changeuuid = changeuuid;}

    public void setclickcount(String clickcount) {this.clickcount = clickcount;}

    public void setclickhomepagestamp(String clickhomepagestamp) {this.clickhomepagestamp = clickhomepagestamp;}

    public void setclicktrend(String clicktrend) {this.clicktrend = clicktrend;}

    public void setcodec(String codec) {this.codec = codec;}

    public void setcountry(String country) {this.country = country;}

    public void setfavicon(String favicon) {this.favicon = favicon;}

    public void sethls(String hls) {this.hls = hls;}

    public void sethomepage(String homepage) {this.homepage = homepage;}

    public void setid(String id) {this.id = id;}

    public void setip(String ip) {this.ip = ip;}

    public void setlanguage(String language) {this.language = language;}

    public void setlastchangehomepage(String lastchangehomepage) {this.lastchangehomepage = lastchangehomepage;}

    public void setlastcheckhomepage(String lastcheckhomepage) {this.lastcheckhomepage = lastcheckhomepage;}

    public void setlastcheckok(String lastcheckok) {this.lastcheckok = lastcheckok;}

    public void setlastcheckokhomepage(String lastcheckokhomepage) {this.lastcheckokhomepage = lastcheckokhomepage;}

    public void setname(String name) {this.name = name;}

    public void setnegativevotes(String negativevotes) {this.negativevotes = negativevotes;}

    public void setstate(String state) {this.state = state;}

    public void setstationuuid(String stationuuid) {this.stationuuid = stationuuid;}

    public void settags(String tags) {this.tags = tags;}

    public void seturl(String url) {this.url = url;}

    public void setvotes(String votes) {this.votes = votes;}

    @Override
    public int describeContents() {
        // Zero tells Android the flattened object holds no file descriptors, which holds because
        // only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; Parcel.writeString
        // also accepts null and readString returns it as null, so unset fields round-trip as null.
        dest.writeString(id);
        dest.writeString(changeuuid);
        dest.writeString(stationuuid);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(homepage);
        dest.writeString(favicon);
        dest.writeString(tags);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(language);
        dest.writeString(votes);
        dest.writeString(negativevotes);
        dest.writeString(lastchangehomepage);
        dest.writeString(ip);
        dest.writeString(codec);
        dest.writeString(bitrate);
        dest.writeString(hls);
        dest.writeString(lastcheckok);
        dest.writeString(lastcheckhomepage);
        dest.writeString(lastcheckokhomepage);
        dest.writeString(clickhomepagestamp);
        dest.writeString(clickcount);
        // Adding a field means appending it both here and at the same position in the Parcel
        // constructor, or every later value shifts into the wrong field.
        dest.writeString(clicktrend);
}

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates an array of the requested size filled with nulls.
     */
    public static final Creator<StationData> CREATOR = new Creator<StationData>() {
        @Override
        public StationData createFromParcel(Parcel in) {
            // Delegates to the private constructor, which consumes the strings in write order.
            return new StationData(in);
        }

        @Override
        public StationData[] newArray(int size) {
            return new StationData[size];
        }
    };
    /**
     * Leaves all 24 fields null.
     */
    public StationData() {
        super();
    }
    /**
     * Copies each field reference from the source; since String is immutable, later setter calls
     * on either object never change the other. Passing null throws NullPointerException at the
     * first field read.
     */
    public StationData(StationData stationData) {
        super();

        id = stationData.id;
        changeuuid = stationData.changeuuid;
        stationuuid = stationData.stationuuid;
        name = stationData.name;
        url = stationData.url;
        homepage = stationData.homepage;
        favicon = stationData.favicon;
        tags = stationData.tags;
        country = stationData.country;
        state = stationData.state;
        language = stationData.language;
        votes = stationData.votes;
        negativevotes = stationData.negativevotes;
        lastchangehomepage = stationData.lastchangehomepage;
        ip = stationData.ip;
        codec = stationData.codec;
        bitrate = stationData.bitrate;
        hls = stationData.hls;
        lastcheckok = stationData.lastcheckok;
        lastcheckhomepage = stationData.lastcheckhomepage;
        lastcheckokhomepage = stationData.lastcheckokhomepage;
        clickhomepagestamp = stationData.clickhomepagestamp;
        clickcount = stationData.clickcount;
        clicktrend = stationData.clicktrend;
    }

    /**
     * Reads the strings back in the same order writeToParcel wrote them, for example the third
     * string read becomes stationuuid because stationuuid was written third.
     */
    private StationData(Parcel in) {
        id = in.readString();
        changeuuid = in.readString();
        stationuuid = in.readString();
        name = in.readString();
        url = in.readString();
        homepage = in.readString();
        favicon = in.readString();
        tags = in.readString();
        country = in.readString();
        state = in.readString();
        language = in.readString();
        votes = in.readString();
        negativevotes = in.readString();
        lastchangehomepage = in.readString();
        ip = in.readString();
        codec = in.readString();
        bitrate = in.readString();
        hls = in.readString();
        lastcheckok = in.readString();
        lastcheckhomepage = in.readString();
        lastcheckokhomepage = in.readString();
        clickhomepagestamp = in.readString();
        clickcount = in.readString();
        clicktrend = in.readString();
}
}
