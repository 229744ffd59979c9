package com.dorvetec.lend.util;

import com.google.gson.TypeAdapterFactory;

public abstract class LendTypeAdapterFactory implements TypeAdapterFactory {
    // Returns the generated factory holding the lend model adapters
    public static LendTypeAdapterFactory create() {
        // Each call builds a new factory; nothing is cached here.
        return new AutoValueGson_LendTypeAdapterFactory();
    }
}
