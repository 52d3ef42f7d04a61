/*
 * Builds the preference-backed Store into the static db field once per process, and keeps the
 * application context so that ads can be built later without an activity. requestNewInterstitial
 * replaces mInterstitialAd with a new ad for the unit id in StaticData.interstitialAd. That id
 * must be set, and onCreate must have run, before it is called.
 */
package mirabex.ubqarimagazine.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mirabex.ubqarimagazine.DataStructure.StaticData;

/**
 * Application class: opens the app's key-value store and holds the shared interstitial ad.
 */
public class MyApplication extends Application {

    public static Store db;
    public static InterstitialAd mInterstitialAd;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process. This lets the static
        // requestNewInterstitial build ads after any activity is gone.
        context = getApplicationContext();
        db = new Store(context);
    }

    /**
     * Starts loading a fresh interstitial for the current StaticData.interstitialAd unit.
     */
    public static void requestNewInterstitial() {
        // Each call makes a new ad object and drops the reference to the previous one.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(StaticData.interstitialAd);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Values kept between launches (ad ids, pending notice fields), in the app's shared
     * preferences. An unset string reads as "" and an unset flag as false.
     */
    public static class Store {
        private SharedPreferences preferences;

        public Store(Context context) {
            // A private file named "MyApplication", kept apart from the default preferences that
            // Activity_tab uses.
            preferences = context.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
        }

        public String getString(String key) {
            return preferences.getString(key, "");
        }

        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public void putString(String key, String value) {
            // apply returns at once and writes to disk later. A read made right after it still
            // sees the new value, because the in-memory copy is updated first.
            preferences.edit().putString(key, value).apply();
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
