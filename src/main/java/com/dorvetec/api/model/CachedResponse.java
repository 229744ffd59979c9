package com.dorvetec.api.model;

/**
 * CachedResponse holds a single response used in the SimpleCache
 *
 * @param <T> - response body you want returned
 */
public class CachedResponse<T> {
  public T value = null;
  public T body = null;
  public Models.ErrorInfo error;
  public long timestamp = 0;
  public int httpCode = 0;

  /**
   * True only for 200 through 299, so the default code of 0 counts as unsuccessful.
   */
  public boolean isSuccessful() {
    return (httpCode >= 200 && httpCode <= 299);
  }
}
