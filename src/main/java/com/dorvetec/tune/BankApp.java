/*
 * The Application subclass that starts the app. Its onCreate stores the application context in a
 * static field, builds the repositories through RepoRegistry, registers for push notifications and
 * plants a Timber tree. Static getters lazily cache the SDK level and the device name, which
 * AppConfig uses to build the user agent. getContext returns null until onCreate has run.
 */
package com.dorvetec.tune;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.util.PrefStore;
import com.pushwoosh.Pushwoosh;

import timber.log.Timber;

import tune.lend.my.BuildConfig;

public class BankApp extends Application {

    // Cached values used by functions of this class
    private static Context appContext;
    /**
     * This lazy cache has no lock; a race at worst computes the same string twice.
     */
    private static volatile String sdkVersion;
    private static String deviceModel;

    static {
        Log.d("APP_AUTH", "BankApp static blocks called");
    }

    public static int getAppVersion(){
        return BuildConfig.VERSION_CODE;
    }

    public static String getSdkVersion() {
        if (sdkVersion == null) {
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        }
        return sdkVersion;
    }

    /**
     * Built as brand, underscore, model, and cached after the first call.
     */
    public static String getDeviceName() {
        if (deviceModel == null)
            deviceModel = Build.BRAND + "_" + Build.MODEL;

        return deviceModel;
    }

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("APP_AUTH", "BankApp framework onCreate() called.");

        // This must be assigned before anything calls getContext; PrefStore and
        // AppConfig.validatePhoneNumber depend on it.
        appContext = this;

        // before any activities get started
        RepoRegistry.init(appContext.getApplicationContext());

        try {
            Pushwoosh
                    .getInstance()
                    .registerForPushNotifications(result -> {
                        if(result.isSuccess()){
                            Timber.d("PUSHWOOSH registration success... data:%s", result.getData());
                            PrefStore.savePushwooshData(result.getData(), appContext);
                        }
                        else
                            Timber.e(result.getException(), "PUSHWOOSH registration fail?");
                    });
        } catch (ExceptionInInitializerError ex) {
            Timber.e(ex, "Pheonix not playing nice with Pushwoosh");
        }

        Timber.plant(new LogFilterTree());
    }

    private static class LogFilterTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable throwable) {
            // VERBOSE and DEBUG priorities return here at once.
            if (priority == Log.VERBOSE) {
                return;
            }
            if (priority == Log.DEBUG) {
                return;
            }
        }
    }

}
