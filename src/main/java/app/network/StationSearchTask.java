/*
 * Searches the station directory on a background thread for stations in the device's country whose
 * name matches a term, then hands the result to a DataCallback on the main thread. It posts a
 * state Bundle on the default EventBus before the request and another after delivery, so listeners
 * can track the request. Any failure in the request or in the parsing gives a null result, and
 * both null and empty results go to onDataError.
 */
package app.network;

import android.os.AsyncTask;
import android.os.Bundle;

import app.callbacks.DataCallback;
import app.config.SettingsPrefs;
import app.util.AppContext;
import app.util.AppLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.module.radio.data.BaseData;
import com.module.radio.data.StationData;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class StationSearchTask extends AsyncTask<String, String, ArrayList<BaseData>> {

	// member
	private DataCallback	listener	= null;
	private String			errorMessage;

	public StationSearchTask(DataCallback listener) {
		super();

		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// send notify broadcast
		Bundle bundle = new Bundle();
		bundle.putInt("KEYS_BUNDLE_STATE", 1010);
		EventBus.getDefault().post(bundle);
	}

	@Override
	protected ArrayList<BaseData> doInBackground(String... params) {
		try {
			ArrayList<BaseData> stations = new ArrayList<BaseData>();

			// request parameters
			String search_term = params[0];
			String country = AppContext.getCountryCode();

			// set logger
			HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

			// build client
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.addInterceptor(interceptor);

			OkHttpClient client = builder.build();

			// create request and send sync call
			Request.Builder request_builder = new Request.Builder();
			// Country and term are both URL-encoded as UTF-8, so a term such as "jazz fm" becomes
			// jazz+fm. String.valueOf turns a null value into the text "null" instead of throwing.
			request_builder.url(String.format(SettingsPrefs.getDirectoryUrl(AppContext.getContext()) + "/json/stations/search?country=%s&name=%s", URLEncoder.encode(String.valueOf(country), "UTF-8"), URLEncoder.encode(String.valueOf(search_term), "UTF-8")));
			Request request = request_builder.build();

			// execute blocks this worker thread until the response arrives. A body that is not a
			// JSON array makes the JSONArray constructor throw, and the outer catch turns that
			// into a null result.
			Response response = client.newCall(request).execute();
			ResponseBody response_body = response.body();
			String response_text = response_body.string();

			// loop JSON array
			JSONArray jarray = new JSONArray(response_text);
			for (int i = 0, count = jarray.length(); i < count; i++) {
				// Each element is turned back into text and parsed on its own, so one malformed
				// station is logged and skipped while the rest are kept.
				String jsonobject = jarray.getString(i);

				try {
					StationData data = new Gson().fromJson(jsonobject, StationData.class);

					stations.add(data);
				} catch (JsonSyntaxException jse) {
					AppLogger.logError("[RequestAdvancedStationSearch] JsonSyntaxException = " + jse);
				}
			}

			return stations;
		} catch (Exception e) {

			// onPostExecute reads errorMessage later on the main thread. It stays null when the
			// search succeeds but finds no station.
			errorMessage = e.getMessage();
			AppLogger.logError("[RequestAdvancedStationSearch] Exception = " + e);

			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<BaseData> result) {
		if (listener != null) {

			if (result == null || result.size() == 0) {
				listener.onDataError(errorMessage);
			} else {
				listener.onDataLoaded(result);
			}
		}

		// send notify broadcast
		Bundle bundle = new Bundle();
		// This end state is posted even with no listener, pairing with the state posted in
		// onPreExecute.
		bundle.putInt("KEYS_BUNDLE_STATE", 1011);
		EventBus.getDefault().post(bundle);
	}
}
