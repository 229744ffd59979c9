/*
 * Builds a single Gson at class load, with one factory placed ahead of Gson's built-in adapters,
 * and hands it out from getInstance. When Gson needs an adapter for a type, it asks this factory
 * first. The factory returns the model's own adapter, or null, which makes Gson fall back to its
 * reflective handling. Callers such as ResponseMapper share this instance, which Gson supports
 * across threads.
 */
package com.dorvetec.api.util;

import com.dorvetec.api.model.Models;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * The one Gson of the api models. Each model is read and written by its own typeAdapter(Gson);
 * any other type, such as a LendModels.Account stored by PrefStore, goes through Gson's own
 * adapters.
 */
public final class GsonProvider {

    /**
     * Created once and final, so any new model adapter has to be wired in through this factory.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new ApiTypeAdapterFactory())
            .create();

    private GsonProvider() {
    }

    public static Gson getInstance() {
        return GSON;
    }

    /**
     * Maps each api model class to its own adapter; any other type gets null here.
     */
    private static final class ApiTypeAdapterFactory implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // isAssignableFrom matches the model class and any subclass of it, so a concrete
            // implementation of Models.Profile still gets Profile's adapter. The checks run top to
            // bottom and the first match wins.
            Class<? super T> rawType = type.getRawType();
            if (Models.ErrorInfo.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.ErrorInfo.typeAdapter(gson);
            }
            if (Models.ErrorResponse.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.ErrorResponse.typeAdapter(gson);
            }
            if (Models.Profile.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.Profile.typeAdapter(gson);
            }
            if (Models.Msisdn.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.Msisdn.typeAdapter(gson);
            }
            if (Models.JwtToken.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.JwtToken.typeAdapter(gson);
            }
            if (Models.EventEnvelope.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.EventEnvelope.typeAdapter(gson);
            }
            if (Models.AnalyticsEvent.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.AnalyticsEvent.typeAdapter(gson);
            }
            if (Models.SmsMessage.class.isAssignableFrom(rawType)) {
                return (TypeAdapter<T>) Models.SmsMessage.typeAdapter(gson);
            }
            // Returning null tells Gson this factory does not handle the type, so Gson goes on to
            // its remaining factories.
            return null;
        }
    }
}
