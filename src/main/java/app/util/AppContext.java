package app.util;

import android.app.Application;
import android.content.Context;

import app.R;

/**
 * The app's Application: hands out the application context and the country that this build
 * serves, kept in the app's resources.
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getContext returns null and the two country getters throw
        // NullPointerException.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getCountry() {
        return instance.getString(R.string.country_name);
    }

    public static String getCountryCode() {
        return instance.getString(R.string.country_code);
    }
}
