package com.dorvetec.api.model;

import d.j_2;

/**
 * ResourceSubscriber merges each received Resource with the current value of the supplied live
 * data and passes the result to it, which emits it to any subscribers of the live data.
 *
 * @param <Q> query type of the resource
 * @param <R> data object type of the resource
 */
public class ResourceSubscriber<Q, R> extends j_2<Object> {
  private final android.arch.lifecycle.n<Resource<Q, R>> liveData;

  public ResourceSubscriber(android.arch.lifecycle.n<Resource<Q, R>> liveData) {
    e.a.a_2.a("~~~~~~~~ JuvoResourceSubscriber constructor");
    this.liveData = liveData;
  }

  /** after an api response comes in, put it on the live data for any subscribers */
  public void postResource(Resource<Q, R> resource) {
    e.a.a_2.a("~~~~~~~~~~~   post to live data");
    Resource.ResourceBuilder<Q, R> builder = resource.toBuilder();
    Resource.applyTo(builder, liveData.a());
    liveData.a(builder.build());
  }

  @Override
  public void onCompleted() {
    e.a.a_2.a("~~~~~~~~~~~   onCompleted");
  }

  @Override
  public void onError(Throwable throwable) {
    // Errors are only logged; nothing is posted to the live data.
    e.a.a_2.a("~~~~~~~~ JuvoResourceSubscriber fatal failure (onError) %s", throwable.toString());
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onNext(Object resource) {
    // The cast is unchecked, so an item that is not a Resource fails with ClassCastException.
    this.postResource((Resource<Q, R>) resource);
  }
}
