package app.callbacks;

import com.module.radio.data.BaseData;

import java.util.ArrayList;

/**
 * Result callback for a list request; exactly one method is expected per request.
 */
public interface DataCallback {
    /**
     * UI update when audio data list retrieved
     *
     * @param results        audio data list retrieved
     */
    void onDataLoaded(ArrayList<BaseData> results);

    /**
     * UI update when error occurred on audio data list retrieving
     *
     * @param message           message information error
     */
    void onDataError(String message);
}
