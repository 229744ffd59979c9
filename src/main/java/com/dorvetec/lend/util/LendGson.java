package com.dorvetec.lend.util;

import com.google.b.f;
import com.google.b.g;

public class LendGson {

    private static f sGson;

    /**
     * Built on the first call; every later call returns that same instance.
     */
    public static f gson() {
        if (sGson == null) {
            synchronized (LendGson.class) {
                if (sGson == null) {
                    sGson = new g()
                            .a()
                            .a("yyyy-MM-dd'T'HH:mm:ss")
                            .a(LendTypeAdapterFactory.create())
                            .b();
                }
            }
        }
        return sGson;
    }

}
