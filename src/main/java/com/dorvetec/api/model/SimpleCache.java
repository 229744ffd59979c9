package com.dorvetec.api.model;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

public class SimpleCache<T> {
  private BehaviorSubject<CachedResponse<T>> latest = BehaviorSubject.create();
  private Observable<CachedResponse<T>> network;
  private boolean fetching = false;
  /**
   * The constructor sets this to 10 * 60 * 1000 = 600000 ms, which is ten minutes.
   */
  private long ttlMillis = 0;

  /**
   * Create a new cache with a ten minute ttl and the given network call.
   *
   * @param network the network call to use to populate cache if it's empty
   */
  public SimpleCache(Observable<CachedResponse<T>> network) {
    this.network = network;
    this.ttlMillis = 10 * 60 * 1000;
  }

  /**
   * Usable only for codes 200 through 299 with a non-null body. Null, codes under 200, and codes
   * of 300 or more are rejected.
   */
  private boolean isUsable(CachedResponse cached) {
    if (cached == null) {
      return false;
    }
    if (cached.httpCode >= 300) {
      return false;
    }
    if (cached.httpCode >= 200) {
      return cached.body != null;
    }

    return false;
  }

  /**
   * A null entry counts as not expired; isUsable already forces a reload for it.
   */
  private boolean isExpired(CachedResponse cached) {
    if (cached == null) {
      return false;
    }
    return cached.timestamp + this.ttlMillis < System.currentTimeMillis();
  }

  /**
   * Returns the cache.
   *
   * @param force if true, a new network call will be created regardless
   *                    of any current or cached response data.
   */
  public Observable<CachedResponse<T>> load(boolean force) {
    // Reload unless latest already holds a response that is both usable and within the ttl.
    boolean reload =
            (latest.hasValue() && isUsable(latest.getValue())
                    && !isExpired(latest.getValue()))
                    ? false
                    : true;

    // While a call is in flight, no second one starts, even when force is true; callers get latest
    // as it stands.
    if (!fetching && (force || reload)) {
      fetching = true;
      network
              .take(1)
              .observeOn(Schedulers.io())
              .subscribeOn(Schedulers.newThread())
              .subscribe(
                      new Subscriber<CachedResponse<T>>() {
                        @Override
                        public void onCompleted() {
                          fetching = false;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                          Timber.e(throwable, "NET SimpleCache errror");
                          fetching = false;
                        }

                        @Override
                        public void onNext(CachedResponse<T> response) {
                          // The flag is cleared on every outcome so a later load can fetch again.
                          fetching = false;
                          Timber.d("NET SimpleCache onNext");
                          if (latest.hasValue()) {
                            // carry the previous usable body over as the new response's value
                            CachedResponse<T> previous = latest.getValue();
                            // The last usable body is kept in value, so callers still have earlier
                            // data when the new response failed, however many failures follow it.
                            if (isUsable(previous)) {
                              response.value = previous.body;
                            } else {
                              response.value = previous.value;
                            }
                          }
                          latest.onNext(response);
                        }
                      });
    }

    return latest;
  }
}
