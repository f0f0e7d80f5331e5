package com.module.radio.data;

/**
 * What a stream says is playing now: its ICY StreamTitle, split into artist and track where it
 * reads "artist - track".
 */
public class StreamLiveData {
    private final String title;
    private final String artist;
    private final String track;

    public StreamLiveData(String title) {
        this.title = title;
        // Only the first " - " splits: "A - B - C" gives artist "A" and track "B - C". A null
        // title throws here.
        int dash = title.indexOf(" - ");
        // dash > 0, so a title with no " - ", or one that starts with it, keeps all of it as the
        // track and gets an empty artist.
        artist = dash > 0 ? title.substring(0, dash) : "";
        track = dash > 0 ? title.substring(dash + 3) : title;
    }

    public String getArtist() {
        return artist;
    }

    public String getTrack() {
        return track;
    }

    public String getTitle() {
        return title;
    }
}
