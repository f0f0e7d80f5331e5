/*
 * Plain mutable holder that groups a Recordable with the output stream, file name, path, title and
 * a running byte count for one recording file. It is not Parcelable and does no opening, closing
 * or counting itself, so callers keep the byte count in step with their writes.
 */
package com.module.radio.data;

import app.recording.Recordable;

import java.io.FileOutputStream;

public class RecordableFileData {
    /**
     * Starts at 0 and changes only through setBytesWritten.
     */
    private long m_l_bytes_written;
    private Recordable m_c_recordable;
    private String m_filename;
    private String m_filepath;
    private String m_title;
    /**
     * Owned by whoever sets it; this class never opens or closes the stream.
     */
    private FileOutputStream m_fos;

    public RecordableFileData()  {
    }

    public long getBytesWritten()  {
        return m_l_bytes_written;
    }

    public String getFileName()  {
        return m_filename;
    }

    public String getFilepath()  {
        return m_filepath;
    }

    public FileOutputStream getOutputStream()  {
        return m_fos;
    }

    public Recordable getRecordable()  {
        return m_c_recordable;
    }

    public String getTitle()  {
        return m_title;
    }

    public void setBytesWritten(long value)  {
        m_l_bytes_written = value;
    }

    public void setFileName(String value)  {
        m_filename = value;
    }

    public void setFilepath(String value)  {
        m_filepath = value;
    }

    public void setOutputStream(FileOutputStream value)  {
        m_fos = value;
    }

    public void setRecordable(Recordable value)  {
        m_c_recordable = value;
    }

    public void setTitle(String value)  {
        m_title = value;
    }
}
