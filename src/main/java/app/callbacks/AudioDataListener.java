/*
 * Sink for raw stream bytes, plus a notice when the stream closes.
 */
package app.callbacks;

public interface AudioDataListener {
    void onStreamClosed();
    void onDataReceived(byte[] data, int offset, int length);
}
