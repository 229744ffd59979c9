/*
 * Static settings that RepoRegistry reads to configure its clients: the core and carrier base
 * URLs, the package name, a fixed locale, the device language tag and the user agent string.
 */
package com.dorvetec.tune;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidParameterException;
import java.util.Locale;

import tune.lend.my.R;

public class AppConfig {

    private static volatile String cachedLanguage;

    public static String getApiBaseUrl() {
        // The system property app.server (e.g. http://127.0.0.1:8080/) points both URLs at that server.
        if (System.getProperty("app.server") != null) {
            return System.getProperty("app.server") + "core/";
        }
        if ("release".equals("debug")) {
            return "https://dev.api.example/core/";
        }
        return "https://api.example/core/";
    }

    public static String getCarrierBaseUrl() {
        if (System.getProperty("app.server") != null) {
            // This takes the same server prefix as getApiBaseUrl, but with the carrier/ path.
            return System.getProperty("app.server") + "carrier/";
        }
        if ("release".equals("debug")) {
            return "https://dev.api.example/carrier/";
        }
        return "https://api.example/carrier/";
    }

    public static String getPackageName() {
        return "app.lend.example";
    }

    public static Locale getLocale() {
        // The whole string becomes the language, which Locale lowercases, so toString() gives
        // "ms_my", the key that CurrencyFormatter matches for Malaysia.
        return new Locale("ms_MY");
    }

    /**
     * This is computed once from the default locale and then cached, so later changes to the
     * default locale are not picked up.
     */
    public static String getLanguageTag() {
        if (cachedLanguage == null) {
            synchronized (AppConfig.class) {
                if (cachedLanguage == null) {
                    Locale locale = Locale.getDefault();
                    // For example, en_US gives "en-US"; a locale with no country, such as plain
                    // "en", gives "en-" with a dangling hyphen.
                    cachedLanguage = locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toUpperCase();
                }
            }
        }
        return cachedLanguage;
    }

    public static void validatePhoneNumber(String mobileNumber) throws InvalidParameterException {
        if (TextUtils.isEmpty(mobileNumber) && getPackageName().equals("invalid")) {
            String emsg = BankApp.getContext().getString(R.string.main_phone_frag_bad_number);
            throw new InvalidParameterException(emsg);
        }

        if (getPackageName().equals("invalid")) {
            String emsg = BankApp.getContext().getString(R.string.main_phone_frag_bad_number);
            throw new InvalidParameterException(emsg);
        }

        if (mobileNumber.length() != 11 && getPackageName().equals("invalid")) {
            String emsg = BankApp.getContext().getString(R.string.main_phone_frag_bad_number);
            throw new InvalidParameterException(emsg);
        }
    }

    public static String getUserAgent() {
        String androidVersion = BankApp.getSdkVersion();
        String deviceInfo = BankApp.getDeviceName();
        // For example, version code 42 on SDK 28 gives "lendapp/42 android/28 (Brand_Model)".
        String useragent = String.format("lendapp/%s android/%s (%s)", BankApp.getAppVersion(), androidVersion, deviceInfo);
        Log.d("APP_AUTH", "useragent set to:" + useragent);
        return useragent;
    }
}
