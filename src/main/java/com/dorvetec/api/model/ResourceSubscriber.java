package com.dorvetec.api.model;

import android.arch.lifecycle.MutableLiveData;

import rx.Subscriber;
import timber.log.Timber;

/**
 * ResourceSubscriber merges each received Resource with the current value of the supplied live
 * data and passes the result to it, which emits it to any subscribers of the live data.
 *
 * @param <Q> query type of the resource
 * @param <R> data object type of the resource
 */
public class ResourceSubscriber<Q, R> extends Subscriber<Object> {
  private final MutableLiveData<Resource<Q, R>> liveData;

  public ResourceSubscriber(MutableLiveData<Resource<Q, R>> liveData) {
    Timber.d("~~~~~~~~ JuvoResourceSubscriber constructor");
    this.liveData = liveData;
  }

  /** after an api response comes in, put it on the live data for any subscribers */
  public void postResource(Resource<Q, R> resource) {
    Timber.d("~~~~~~~~~~~   post to live data");
    Resource.ResourceBuilder<Q, R> builder = resource.toBuilder();
    Resource.applyTo(builder, liveData.getValue());
    liveData.postValue(builder.build());
  }

  @Override
  public void onCompleted() {
    Timber.d("~~~~~~~~~~~   onCompleted");
  }

  @Override
  public void onError(Throwable throwable) {
    // Errors are only logged; nothing is posted to the live data.
    Timber.d("~~~~~~~~ JuvoResourceSubscriber fatal failure (onError) %s", throwable.toString());
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onNext(Object resource) {
    // The cast is unchecked, so an item that is not a Resource fails with ClassCastException.
    this.postResource((Resource<Q, R>) resource);
  }
}
