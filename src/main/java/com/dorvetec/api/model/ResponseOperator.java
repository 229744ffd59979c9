/*
 * Converts a Retrofit Response stream into Resource values, starting from an optional template
 * Resource that supplies earlier fields. Successful responses become DONE with the body as data;
 * HTTP errors and transport failures become error states and are emitted as ordinary values, so
 * downstream sees onNext and never onError from this operator.
 */
package com.dorvetec.api.model;

import com.google.gson.JsonParseException;
import com.dorvetec.api.util.GsonProvider;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import timber.log.Timber;

public class ResponseOperator<Q, R> implements Observable.Operator<Resource<Q, R>, Response<R>> {

  private final Resource<Q, R> resource;

  public ResponseOperator(Resource<Q, R> resource) {
    this.resource = resource;
  }

  public Subscriber<? super Response<R>> createSubscriber(final Subscriber<? super Resource<Q, R>> subscriber) {
    // Passing the downstream subscriber to the constructor links the two in RxJava 1, so
    // unsubscribing downstream also unsubscribes upstream.
    return new Subscriber<Response<R>>(subscriber) {
      @Override public void onCompleted() {
        subscriber.onCompleted();
      }

      // A failure is turned into a Resource instead of being passed on: an unknown host maps to
      // ERROR_NO_NETWORK, a socket timeout to ERROR_TIMEOUT and anything else to ERROR_UNKNOWN; no
      // onCompleted follows.
      @Override public void onError(Throwable e) {
        Timber.e(e, "~~~~~~~~ onError %s", e.toString());
        Resource.ResourceBuilder<Q, R> resBuilder;
        if (resource != null) {
          resBuilder = resource.toBuilder();
        } else {
          resBuilder = Resource.newBuilder();
        }
        // Both paths stamp the update time when the outcome arrives, before the template is
        // applied.
        resBuilder.setUpdatedAt(System.currentTimeMillis());

        Resource.applyTo(resBuilder, resource);

        Resource.ResourceState state;
        if (e instanceof UnknownHostException) {
          state = Resource.ResourceState.ERROR_NO_NETWORK;
        } else if (e instanceof SocketTimeoutException) {
          state = Resource.ResourceState.ERROR_TIMEOUT;
        } else {
          state = Resource.ResourceState.ERROR_UNKNOWN;
        }
        resBuilder.setState(state);
        subscriber.onNext(resBuilder.build());
      }

      @Override public void onNext(Response<R> response) {
        Timber.d("~~~~~~~~~~~   post to live data");
        Resource.ResourceBuilder<Q, R> resBuilder;
        if (resource != null) {
          resBuilder = resource.toBuilder();
        } else {
          resBuilder = Resource.newBuilder();
        }
        resBuilder.setUpdatedAt(System.currentTimeMillis());

        Resource.applyTo(resBuilder, resource);

        Timber.d("~~~~~~~~~~~ JuvoProcessResponse isSuccessful:%s", response.isSuccessful());
        Resource.ResourceState state = Resource.ResourceState.DONE;
        // The HTTP code is recorded for every response, successful or not.
        resBuilder.setCode(response.code());
        if (response.isSuccessful()) {
          resBuilder.setData(response.body());
          resBuilder.setState(state);
        } else {
          // 401 and 403 map to ERROR_UNAUTHORIZED, 503 to ERROR_MAINTENANCE and any other failing
          // code, e.g. 404 or 500, to ERROR_SERVER.
          switch (response.code()) {
            case 401:
            case 403:
              state = Resource.ResourceState.ERROR_UNAUTHORIZED;
              break;
            case 503:
              state = Resource.ResourceState.ERROR_MAINTENANCE;
              break;
            default:
              Timber.d("~~~~~~~~ Not successful... code is %d", response.code());
              state = Resource.ResourceState.ERROR_SERVER;
              break;
          }
          resBuilder.setState(state);
          try {
            String errorBody = response.errorBody().string();
            Timber.d("~~~~~~~~~~ errorbody:%s", errorBody);
            // An empty error body makes Gson return null, so getError throws NullPointerException
            // and lands in the catch below.
            final Models.ErrorResponse errorResponse = GsonProvider.getInstance().fromJson(errorBody, Models.ErrorResponse.class);
            resBuilder.setError(errorResponse.getError());
          } catch (IOException
              | JsonParseException
              | NullPointerException ex) {
            String logMessage = ex instanceof NullPointerException
                ? "NullPointerException (no error state assigned?)"
                : ex instanceof JsonParseException
                    ? "Parse exception  (maybe no error response from server)"
                    : "Parse exception  (maybe no error response from server?)";
            Timber.e(ex, logMessage);
            // The fallback keeps the HTTP code, e.g. ErrorInfo(502, "", ""), so callers still get
            // an error object.
            resBuilder.setError(Models.ErrorInfo.create(response.code(), "", ""));
          }
        }
        subscriber.onNext(resBuilder.build());
      }
    };
  }

  @Override public Subscriber<? super Response<R>> call(Subscriber<? super Resource<Q, R>> resourceSubscriber) {
    return createSubscriber(resourceSubscriber);
  }
}
