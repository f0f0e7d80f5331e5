/*
 * Looks up the playable stream URL for one station id in the station directory on a background
 * thread, and reports it to an ItemCallback on the main thread. doInBackground returns the parsed
 * PlayableData, or null with errorMessage set. onPostExecute also treats a response whose ok field
 * is the text "false" as an error carrying the server's message. A state Bundle is posted on the
 * default EventBus before the request.
 */
package app.network;

import android.os.AsyncTask;
import android.os.Bundle;

import app.callbacks.ItemCallback;
import app.config.SettingsPrefs;
import app.util.AppContext;
import app.util.AppLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.module.radio.data.BaseData;
import com.module.radio.data.PlayableData;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class StationUrlTask extends AsyncTask<String, String, BaseData> {

	// member
	private ItemCallback	listener	= null;
	private String			errorMessage;

	public StationUrlTask(ItemCallback listener) {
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
	protected BaseData doInBackground(String... params) {
		PlayableData data = null;

		try {

			// set logger
			final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

			// build client
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.addInterceptor(interceptor);

			OkHttpClient client = builder.build();

			// request parameters
			String uuid = params[0];

			// create request and send sync call
			Request.Builder request_builder = new Request.Builder();
			// The id is appended to the path as given, with no URL encoding.
			request_builder.url(SettingsPrefs.getDirectoryUrl(AppContext.getContext()) + "/v2/json/url/" + uuid);
			Request request = request_builder.build();

			Response response = client.newCall(request).execute();
			ResponseBody response_body = response.body();
			String response_text = response_body.string();
			// The raw response body is logged at info level before it is parsed.
			AppLogger.logInfo(response_text);

			try {
				// A parse failure leaves data null, so onPostExecute reports the parser's message.
				data = new Gson().fromJson(response_text, PlayableData.class);
			} catch (JsonSyntaxException jse) {
				AppLogger.logError("[RequestPlayableStationUrl] JsonSyntaxException = " + jse);
				errorMessage = jse.getMessage();
			}

		} catch (Exception e) {

			// Network and I/O failures land here while data is still null, so onPostExecute
			// reports this message.
			errorMessage = e.getMessage();
			AppLogger.logError("[RequestPlayableStationUrl] Exception = " + e);

		}

		return data;
	}

	@Override
	protected void onPostExecute(BaseData result) {
		if (listener != null) {

			if (result == null) {

				listener.onItemError(errorMessage);

			} else {

				PlayableData data = (PlayableData) result;

				// Calling equals on the literal "false" means a missing ok field cannot throw.
				// Only the exact text "false" counts as a failure, so a null ok is passed on as
				// loaded.
				if ("false".equals(data.getok()))
					listener.onItemError(data.getmessage());
				else
					listener.onItemLoaded(result);
			}
		}
	}
}
