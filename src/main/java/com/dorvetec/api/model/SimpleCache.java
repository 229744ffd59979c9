package com.dorvetec.api.model;

import d.j_2;

public class SimpleCache<T> {
  private d.i.a_2<CachedResponse<T>> latest = d.i.a_2.g();
  private d.d_2<CachedResponse<T>> network;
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
  public SimpleCache(d.d_2<CachedResponse<T>> network) {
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
  public d.d_2<CachedResponse<T>> load(boolean force) {
    // Reload unless latest already holds a response that is both usable and within the ttl.
    boolean reload =
            (latest.h() && isUsable(latest.i())
                    && !isExpired(latest.i()))
                    ? false
                    : true;

    // While a call is in flight, no second one starts, even when force is true; callers get latest
    // as it stands.
    if (!fetching && (force || reload)) {
      fetching = true;
      network
              .b(1)
              .a(d.h.a_2.c())
              .b(d.h.a_2.a())
              .b(
                      new j_2<CachedResponse<T>>() {
                        @Override
                        public void onCompleted() {
                          fetching = false;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                          e.a.a_2.b(throwable, "NET SimpleCache errror");
                          fetching = false;
                        }

                        @Override
                        public void onNext(CachedResponse<T> response) {
                          // The flag is cleared on every outcome so a later load can fetch again.
                          fetching = false;
                          e.a.a_2.a("NET SimpleCache onNext");
                          if (latest.h()) {
                            // carry the previous usable body over as the new response's value
                            CachedResponse<T> out = latest.i();
                            // The last usable body is kept in value, so callers still have earlier
                            // data when the new response failed.
                            if (isUsable(out)) {
                              response.value = out.body;
                            }
                          }
                          latest.onNext(response);
                        }
                      });
    }

    return latest;
  }
}
