/*
 * Records a Recordable by opening an output file and attaching a FileSink that appends each
 * received audio buffer to it. The file name joins the source's title, a second-resolution
 * timestamp and its extension, inside the recordings directory. The sink closes the stream once
 * when the audio ends and then stops the source.
 */
package app.recording;

import android.content.Context;

import app.callbacks.AudioDataListener;
import app.config.AppConstants;
import app.util.AppLogger;

import com.module.radio.data.RecordableFileData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes the audio of a Recordable into a timestamped file in the recordings directory.
 */
public class Recorder {

    /**
     * Created with an empty pattern; record applies the real pattern before each use.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("",
            Locale.getDefault());

    /**
     * Returns null when the source refuses recording or the file cannot be opened; otherwise it
     * returns the absolute path now being written.
     */
    public String record(Context context, Recordable recordable) {
        if (!recordable.isRecordable()) {
            return null;
        }
        RecordableFileData data = new RecordableFileData();
        data.setRecordable(recordable);
        data.setTitle(recordable.getTitle());
        File file;
        timestampFormat.applyPattern("yyyyMMdd_HHmmss");
        // For title "News" and extension "mp3" this yields News_yyyyMMdd_HHmmss.mp3 with the
        // current time filled in; if that file exists, the name is rebuilt until the clock reaches
        // a new second.
        do {
            String dirName = getRecordDir();
            String title = recordable.getTitle();
            String timestamp = timestampFormat.format(System.currentTimeMillis());
            String extension = recordable.getExtension();
            String filename = title + "_" + timestamp + "." + extension;
            file = new File(dirName + "/" + filename);
        } while (file.exists());
        data.setFileName(file.getName());
        try {
            data.setOutputStream(new FileOutputStream(file));
            data.setFilepath(file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            return null;
        }
        recordable.attachSink(new FileSink(data));

        return data.getFilepath();
    }

    public void stopRecording(Recordable recordable) {
        recordable.stopRecording();
    }

    public static String getRecordDir() {
        File file = new File(AppConstants.RECORDINGS_DIR);
        if (!file.exists()) {
            // mkdir creates only the last directory level; the path is returned even when creation
            // fails.
            if (!file.mkdir()) {
                AppLogger.logError("[getRecordDir] could not create dir:" + AppConstants
                        .RECORDINGS_DIR);
            }
        }
        return AppConstants.RECORDINGS_DIR;
    }

    private class FileSink implements AudioDataListener {
        private RecordableFileData data;

        private boolean closed;

        private FileSink(RecordableFileData data) {
            this.data = data;
        }

        @Override
        public void onDataReceived(byte[] buffer, int offset, int length) {
            try {
                // The byte count grows only after a successful write; a failed write stops the
                // source instead of throwing.
                data.getOutputStream().write(buffer, offset, length);
                data.setBytesWritten(data.getBytesWritten() + length);
            } catch (IOException e) {
                e.printStackTrace();
                data.getRecordable().stopRecording();
            }
        }

        @Override
        public void onStreamClosed() {
            // Repeat end signals are ignored, so the stream is closed and the source stopped once.
            if (closed) {
                return;
            }
            closed = true;
            try {
                data.getOutputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            stopRecording(data.getRecordable());
        }
    }
}
