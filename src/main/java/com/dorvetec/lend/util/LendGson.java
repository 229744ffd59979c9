/*
 * Lazily builds one shared Gson that is lenient, parses dates without a zone as
 * yyyy-MM-dd'T'HH:mm:ss, and carries the lend model adapters. The second null check inside the
 * lock stops two threads that both saw null from each building one.
 */
package com.dorvetec.lend.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LendGson {

    private static Gson sGson;

    public static Gson gson() {
        if (sGson == null) {
            synchronized (LendGson.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder()
                            .setLenient()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .registerTypeAdapterFactory(LendTypeAdapterFactory.create())
                            .create();
                }
            }
        }
        return sGson;
    }

}
