/*
 * Wraps the private SharedPreferences file "JUVO_PREFS", which stores the auth token, the last
 * account as JSON, push registration data and an onboarding flag. String values go through getPref
 * and putPref, which take an explicit context. The account and onboarding methods use
 * BankApp.getContext() instead, so they need BankApp.onCreate to have run.
 */
package com.dorvetec.tune.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvetec.api.util.GsonProvider;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.lend.util.LendGson;
import com.dorvetec.tune.BankApp;

import timber.log.Timber;

public class PrefStore {

    public static String getToken(Context context) {
        return getPref("PREF_TOKEN", context);
    }

    public static void saveToken(String token, Context context) {
        putPref("PREF_TOKEN", token, context);
    }

    public static LendModels.Account getLastAccount() {
        String prefValue = getPref("LAST_ACCOUNT", BankApp.getContext());
        // getPref returns "" for a missing key, not null, so this branch runs even when no account
        // has been saved.
        return (prefValue != null) ? LendGson.gson().fromJson(prefValue, LendModels.Account.class) : null;
    }

    public static void saveLastAccount(LendModels.Account account) {
        // Written with GsonProvider but read with LendGson, so both must agree on the JSON field
        // names.
        putPref("LAST_ACCOUNT", GsonProvider.getInstance().toJson(account), BankApp.getContext());
    }

    public static String getPushwooshData(Context context) {
        return getPref("PUSHWOOSH_DATA", context);
    }

    public static void savePushwooshData(String data, Context context) {
        putPref("PUSHWOOSH_DATA", data, context);
    }

    public static String getPushwooshDataSent(Context context) {
        return getPref("PUSHWOOSH_DATA_SENT", context);
    }

    public static void savePushwooshDataSent(String data, Context context) {
        putPref("PUSHWOOSH_DATA_SENT", data, context);
    }

    /**
     * The flag reads true until clearOnboardingNotification has stored false.
     */
    public static boolean isOnboardingNotificationEnabled() {
        return BankApp.getContext().getSharedPreferences("JUVO_PREFS", Context.MODE_PRIVATE)
                .getBoolean("ONBOARDING_NOTIFICATION", true);
    }

    public static void clearOnboardingNotification() {
        SharedPreferences mPrefs = BankApp.getContext().getSharedPreferences("JUVO_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("ONBOARDING_NOTIFICATION", false);
        // apply writes in the background, whereas putPref uses a blocking commit.
        mEditor.apply();
    }

    private static String getPref(String pref, Context context) {
        // The "" default means that absent keys come back as an empty string.
        String value = context.getSharedPreferences("JUVO_PREFS", Context.MODE_PRIVATE).getString(pref, "");
        // Only the key name is logged, never the stored value.
        Timber.d("load %s token", pref);
        return value;
    }

    private static void putPref(String pref, String value, Context context) {
        Timber.d("save %s token", pref);
        SharedPreferences mPrefs = context.getSharedPreferences("JUVO_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString(pref, value);
        // commit writes to disk synchronously on the calling thread before returning.
        mEditor.commit();
    }
}
