package app.callbacks;

import com.module.radio.data.BaseData;

/**
 * Result callback for a single item request; exactly one method is expected per request.
 */
public interface ItemCallback {
    /**
     * UI update when audio data item retrieved
     *
     * @param data        audio data item retrieved
     */
    void onItemLoaded(BaseData data);

    /**
     * UI update when error occurred on audio data item retrieving
     *
     * @param message           message information error
     */
    void onItemError(String message);
}
