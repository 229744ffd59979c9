package com.dorvetec.api.model;

import timber.log.Timber;

/**
 * Resource represents the result of a network attempt with the API service and encapsulates status
 * of the fetch, result from the API service or error object.
 *
 * @param <Q> the Query object
 * @param <R> the Resource object
 */
public abstract class Resource<Q, R> {

  /**
   * Copies from the earlier resource into the builder and returns that same builder. For DONE, its
   * data becomes error data and its updatedAt becomes failedAt. For the four listed states, error
   * data and failedAt carry over unchanged. Null and all other states leave the builder untouched.
   */
  public static <Q, R> ResourceBuilder<Q, R> applyTo(
          ResourceBuilder<Q, R> builder, Resource<Q, R> resource) {
    if (resource != null) {
      switch (resource.getState()) {
        case DONE:
          builder.setErrorData(resource.getData());
          builder.setFailedAt(resource.getUpdatedAt());
          break;
        case ERROR_NO_NETWORK:
        case ERROR_SERVER:
        case PREFETCH:
        case FETCHING:
          builder.setErrorData(resource.getErrorData());
          builder.setFailedAt(resource.getFailedAt());
          break;
        default:
      }
    }
    return builder;
  }

  /**
   * Returns the resource whose state comes first in ResourceState order, or a resource in state
   * NONE if none is given.
   *
   * @param resources - the resources to compare
   */
  public static Resource lowestCommonState(Resource... resources) {
    ResourceState state = ResourceState.NONE;
    // setState(NONE) replaces the NEW state that newBuilder() presets. An empty or null argument
    // therefore returns this fresh NONE resource.
    Resource stateResource = newBuilder().setState(state).build();
    if (resources != null && resources.length > 0) {
      // Each element must be non-null, because getState() is called on it.
      for (Resource resourceCheck : resources) {
        Timber.d("~~~~~~ LowestCommonState current:%s  checkagainst:%s",
                state.name(), resourceCheck.getState().name());
        // The comparison is strict, so among equal states the first one given wins. Since NONE is
        // last, any other state replaces the default.
        if (resourceCheck.getState().ordinal() < state.ordinal()) {
          state = resourceCheck.getState();
          stateResource = resourceCheck;
        }
      }
    }

    return stateResource;
  }

  /**
   * Retrieve a ResourceBuilder prefilled for a new resource.
   *
   * @param <Q>    the Query type
   * @param <R>    the Resource type
   * @return the builder representing a new resource
   */
  public static <Q, R> ResourceBuilder<Q, R> newBuilder() {
    ResourceBuilder<Q, R> builder = new JuvoResource.Builder<>();
    // Every builder from here starts in NEW unless the caller overrides it.
    builder.setState(ResourceState.NEW);
    return builder;
  }

  public abstract ResourceState getState();

  public abstract Q getKey();

  public abstract R getData();

  /** Error related data. It may be null (no error) */
  public abstract Models.ErrorInfo getError();

  public abstract Long getRequestedAt();

  public abstract Long getUpdatedAt();

  public abstract Long getFailedAt();

  public abstract Integer getCode();

  public abstract R getErrorData();

  public abstract ResourceBuilder<Q, R> toBuilder();

  /** ResourceBuilder used in generating Resource objects. */
  @SuppressWarnings("unused")
  public abstract static class ResourceBuilder<Q, R> {
    public abstract ResourceBuilder<Q, R> setState(ResourceState state);

    public abstract ResourceBuilder<Q, R> setKey(Q query);

    public abstract ResourceBuilder<Q, R> setError(Models.ErrorInfo error);

    /** Sets the state, as setState does. */
    public ResourceBuilder<Q, R> setError(ResourceState state) {
      return setState(state);
    }

    public abstract ResourceBuilder<Q, R> setRequestedAt(Long timestamp);

    public abstract ResourceBuilder<Q, R> setUpdatedAt(Long timestamp);

    public abstract ResourceBuilder<Q, R> setFailedAt(Long timestamp);

    public abstract ResourceBuilder<Q, R> setCode(Integer code);

    public abstract ResourceBuilder<Q, R> setData(R data);

    public abstract ResourceBuilder<Q, R> setErrorData(R data);

    public abstract Resource<Q, R> build();
  }

  /** Enum defining the allowed states for a resource */
  @SuppressWarnings("unused")
  public enum ResourceState {
    PREFETCH,
    FETCHING,
    NEW,
    WAITING_FOR_INIT,
    INVALID,
    ERROR_UNKNOWN,
    ERROR_TIMEOUT,
    ERROR_NO_NETWORK,
    ERROR_SERVER,
    ERROR_UNAUTHORIZED,
    ERROR_MAINTENANCE,
    DONE,
    NONE
  }
}
