package app.recording;

import app.callbacks.AudioDataListener;

/**
 * Audio source that can be recorded; the recorder checks isRecordable, then attaches a sink and
 * later calls stopRecording.
 */
public abstract class Recordable {

    public abstract String getTitle();

    public abstract String getExtension();

    public abstract boolean isRecordable();

    public abstract void attachSink(AudioDataListener sink);

    public abstract void stopRecording();
}
