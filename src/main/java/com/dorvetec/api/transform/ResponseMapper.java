/*
 * Maps every Response to exactly one new CachedResponse, so a non-2xx code never becomes an Rx
 * error. The timestamp comes from System.currentTimeMillis when the map runs. A 2xx response fills
 * body and any other fills error; the other field stays unset.
 */
package com.dorvetec.api.transform;

import com.dorvetec.api.model.CachedResponse;
import com.dorvetec.api.model.Models;
import com.dorvetec.api.util.GsonProvider;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Response;
import rx.Observable;
import timber.log.Timber;

/**
 * Turns each Retrofit response into a CachedResponse: the HTTP code, the body of a 2xx response,
 * the ErrorInfo of an error body, and the time it arrived.
 *
 * @param <T> the response body type
 */
public class ResponseMapper<T> implements Observable.Transformer<Response<T>, CachedResponse<T>> {

    @Override
    public Observable<CachedResponse<T>> call(Observable<Response<T>> responses) {
        return responses.map(response -> {
            CachedResponse<T> cached = new CachedResponse<>();
            cached.httpCode = response.code();
            cached.timestamp = System.currentTimeMillis();
            // isSuccessful covers codes 200 through 299, so a 304 or a 404 takes the error branch.
            if (response.isSuccessful()) {
                cached.body = response.body();
            } else {
                // As in ResponseOperator, an error body that cannot be read gives an ErrorInfo
                // holding only the HTTP code.
                try {
                    cached.error = GsonProvider.getInstance()
                            .fromJson(response.errorBody().string(), Models.ErrorResponse.class)
                            .getError();
                } catch (IOException | JsonParseException | NullPointerException ex) {
                    Timber.e(ex, "Parse exception  (maybe no error response from server)");
                    cached.error = Models.ErrorInfo.create(response.code(), "", "");
                }
            }
            return cached;
        });
    }
}
