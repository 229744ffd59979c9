/*
 * Implements Resource as an immutable value of nine fields, created by a builder that can start
 * empty or copy any existing Resource. The lastValid and lastValidEpoch fields back getErrorData
 * and getFailedAt. equals and hashCode cover all nine fields, so two resources with the same
 * state, key, data, timestamps, error and code compare equal.
 */
package com.dorvetec.api.model;

final class JuvoResource<Q, R> extends Resource<Q, R> {
  /**
   * State is the only field sure to be non-null, because both the builder setter and build reject
   * a missing one; all others may be null.
   */
  private final Resource.ResourceState state;
  private final Q query;
  /**
   * Epochs are boxed, so an unset time can be null instead of 0.
   */
  private final Long queryEpoch;
  private final R data;
  private final Long dataEpoch;
  private final R lastValid;
  private final Long lastValidEpoch;
  private final Models.ErrorInfo error;
  private final Integer status;

  /**
   * Reached only through Builder.build, which has already checked state; references are stored as
   * given.
   */
  private JuvoResource(
      ResourceState state,
      Q query,
      Long queryEpoch,
      R data,
      Long dataEpoch,
      R lastValid,
      Long lastValidEpoch,
      Models.ErrorInfo error,
      Integer status) {
    this.state = state;
    this.query = query;
    this.queryEpoch = queryEpoch;
    this.data = data;
    this.dataEpoch = dataEpoch;
    this.lastValid = lastValid;
    this.lastValidEpoch = lastValidEpoch;
    this.error = error;
    this.status = status;
  }

  @Override
  public ResourceState getState() {
    return state;
  }

  @Override
  public Q getKey() {
    return query;
  }

  @Override
  public Long getRequestedAt() {
    return queryEpoch;
  }

  @Override
  public R getData() {
    return data;
  }

  @Override
  public Long getUpdatedAt() {
    return dataEpoch;
  }

  /**
   * Compares against any Resource through its getters, not only this class, and treats two nulls
   * as equal field by field.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Resource) {
      Resource<?, ?> that = (Resource<?, ?>) o;
      return (this.state.equals(that.getState()))
          && (this.query == null ? that.getKey() == null : this.query.equals(that.getKey()))
          && (this.queryEpoch == null
          ? that.getRequestedAt() == null
          : this.queryEpoch.equals(that.getRequestedAt()))
          && (this.data == null ? that.getData() == null : this.data.equals(that.getData()))
          && (this.dataEpoch == null
          ? that.getUpdatedAt() == null
          : this.dataEpoch.equals(that.getUpdatedAt()))
          && (this.lastValid == null
          ? that.getErrorData() == null
          : this.lastValid.equals(that.getErrorData()))
          && (this.lastValidEpoch == null
          ? that.getFailedAt() == null
          : this.lastValidEpoch.equals(that.getFailedAt()))
          && (this.error == null ? that.getError() == null : this.error.equals(that.getError()))
          && (this.status == null ? that.getCode() == null : this.status.equals(that.getCode()));
    }
    return false;
  }

  @Override
  public R getErrorData() {
    return lastValid;
  }

  @Override
  public Long getFailedAt() {
    return lastValidEpoch;
  }

  @Override
  public Models.ErrorInfo getError() {
    return error;
  }

  /**
   * Multiply-then-XOR over every field with null counting as 0; e.g. after the first round h is
   * 1000003 ^ state.hashCode(), which is multiplied again before the query is mixed in, and int
   * overflow simply wraps.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= state.hashCode();
    h *= 1000003;
    h ^= (query == null) ? 0 : query.hashCode();
    h *= 1000003;
    h ^= (queryEpoch == null) ? 0 : queryEpoch.hashCode();
    h *= 1000003;
    h ^= (data == null) ? 0 : data.hashCode();
    h *= 1000003;
    h ^= (dataEpoch == null) ? 0 : dataEpoch.hashCode();
    h *= 1000003;
    h ^= (lastValid == null) ? 0 : lastValid.hashCode();
    h *= 1000003;
    h ^= (lastValidEpoch == null) ? 0 : lastValidEpoch.hashCode();
    h *= 1000003;
    h ^= (error == null) ? 0 : error.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : status.hashCode();
    return h;
  }

  @Override
  public Integer getCode() {
    return status;
  }

  /**
   * Starts a builder pre-filled with every field of this resource, so callers set only what
   * differs.
   */
  @Override
  public ResourceBuilder<Q, R> toBuilder() {
    return new Builder<Q, R>(this);
  }

  /**
   * Lists every field under its internal name, e.g. lastValid for the error data.
   */
  @Override
  public String toString() {
    return "JuvoResource{"
        + "state="
        + state
        + ", "
        + "query="
        + query
        + ", "
        + "queryEpoch="
        + queryEpoch
        + ", "
        + "data="
        + data
        + ", "
        + "dataEpoch="
        + dataEpoch
        + ", "
        + "lastValid="
        + lastValid
        + ", "
        + "lastValidEpoch="
        + lastValidEpoch
        + ", "
        + "error="
        + error
        + ", "
        + "status="
        + status
        + "}";
  }

  /**
   * Mutable counterpart used to create and copy resources; setters return the builder for chaining
   * and only state is checked.
   */
  static final class Builder<Q, R> extends ResourceBuilder<Q, R> {
    private ResourceState state;
    private Q query;
    private Long queryEpoch;
    private R data;
    private Long dataEpoch;
    private R lastValid;
    private Long lastValidEpoch;
    private Models.ErrorInfo error;
    private Integer status;

    Builder() {
    }

    /**
     * Copies through the Resource getters, so any implementation can serve as source.
     */
    private Builder(Resource<Q, R> source) {
      this.state = source.getState();
      this.query = source.getKey();
      this.queryEpoch = source.getRequestedAt();
      this.data = source.getData();
      this.dataEpoch = source.getUpdatedAt();
      this.lastValid = source.getErrorData();
      this.lastValidEpoch = source.getFailedAt();
      this.error = source.getError();
      this.status = source.getCode();
    }

    @Override
    public ResourceBuilder<Q, R> setState(ResourceState state) {
      // Rejecting null here fails at the call site rather than later in build.
      if (state == null) {
        throw new NullPointerException("Null state");
      }
      this.state = state;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setError(Models.ErrorInfo error) {
      this.error = error;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setCode(Integer status) {
      this.status = status;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setRequestedAt(Long queryEpoch) {
      this.queryEpoch = queryEpoch;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setKey(Q query) {
      this.query = query;
      return this;
    }

    @Override
    public Resource<Q, R> build() {
      // Collects the names of unset required fields; with only state required, the message reads
      // "Missing required properties: state".
      String missing = "";
      if (this.state == null) {
        missing += " state";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new JuvoResource<Q, R>(
          this.state,
          this.query,
          this.queryEpoch,
          this.data,
          this.dataEpoch,
          this.lastValid,
          this.lastValidEpoch,
          this.error,
          this.status);
    }

    @Override
    public ResourceBuilder<Q, R> setUpdatedAt(Long dataEpoch) {
      this.dataEpoch = dataEpoch;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setData(R data) {
      this.data = data;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setFailedAt(Long lastValidEpoch) {
      this.lastValidEpoch = lastValidEpoch;
      return this;
    }

    @Override
    public ResourceBuilder<Q, R> setErrorData(R lastValid) {
      this.lastValid = lastValid;
      return this;
    }
  }
}
