/*
 * Loads one page of up to 20 stations from a JSON array stored in the app assets, off the main
 * thread. It posts a state bundle on the event bus before the work starts and another when it
 * ends. It then reports the list to the callback, or reports the last error message when the list
 * is empty.
 */
package app.stations;

import android.os.AsyncTask;
import android.os.Bundle;

import app.callbacks.DataCallback;
import app.util.AppLogger;
import app.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.module.radio.data.BaseData;
import com.module.radio.data.StationData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class StationsLoader extends AsyncTask<String, Void, ArrayList<BaseData>> {

    private String errorMessage;
    private DataCallback listener;

    public StationsLoader(DataCallback listener) {
        this.listener = listener;
    }

    /**
     * args[0] is the asset name and args[1] the zero-based page; with 45 entries, page 2 gives
     * indices 40 to 44, so five stations.
     */
    @Override
    protected ArrayList<BaseData> doInBackground(String... args) {
        ArrayList<BaseData> list = new ArrayList<>();
        try {
            String json = StringUtils.readAsset(args[0]);
            JSONArray array = new JSONArray(json);
            int count = array.length();
            int page = Integer.parseInt(args[1]);
            int to = Math.min(count, (page + 1) * 20);
            for (int i = page * 20; i < count && i < to; i++) {
                // An entry that fails to parse is skipped and its message kept, so a page can be
                // partly filled.
                try {
                    StationData station = new Gson().fromJson(array.getString(i), StationData.class);
                    list.add(station);
                } catch (JsonSyntaxException e) {
                    errorMessage = e.getMessage();
                    AppLogger.logError("[RequestListOfRadioStations] JsonSyntaxException = " + e);
                }
            }
        } catch (Exception e) {
            // Any other failure leaves the list as filled so far, possibly empty.
            errorMessage = e.getMessage();
        }
        return list;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Bundle bundle = new Bundle();
        bundle.putInt("KEYS_BUNDLE_STATE", 1010);
        EventBus.getDefault().post(bundle);
    }

    @Override
    protected void onPostExecute(ArrayList<BaseData> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEYS_BUNDLE_STATE", 1011);
        EventBus.getDefault().post(bundle);
        AppLogger.logInfo("[STATIONS] COUNT = " + list.size());

        if (listener != null) {
            // An empty page counts as an error, so the callback receives errorMessage, which may
            // be null if nothing failed.
            if (list == null || list.size() == 0) {
                listener.onDataError(errorMessage);
            } else {
                listener.onDataLoaded(list);
            }
        }
    }
}
