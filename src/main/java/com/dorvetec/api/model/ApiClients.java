/*
 * Holds process-wide request settings in static fields and builds OkHttp clients whose
 * interceptors read those fields on every call. Setters update a field, drop the cached client
 * observable and try to open a gate by emitting on the auth or non-auth BehaviorSubject once the
 * required values are known. getAuthClient maps that emission to a freshly built client, so
 * subscribers wait until the settings are complete.
 */
package com.dorvetec.api.model;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

public class ApiClients {

  /**
   * Adds the fixed and configured headers to every request; Authorization is sent only when this
   * instance was built with auth enabled and a token is set.
   */
  static final class HeaderInterceptor implements Interceptor {

    private boolean useAuth = false;

    public HeaderInterceptor(boolean auth) {
      this.useAuth = auth;
    }

    @Override public Response intercept(Chain chain) throws IOException {
      Request original = chain.request();

      // Values are read from the static volatile fields at request time, so a setter call also
      // affects later requests of clients already built; any caller-supplied User-Agent is
      // replaced by the configured one.
      Request.Builder requestBuilder =
          original.newBuilder().addHeader("Package", packageName).addHeader("Imsi", imsi)
              .addHeader("Accept", "application/json")
              .addHeader("Timezone", TimeZone.getDefault().getID())
              .addHeader("Accept-Language", getAcceptLanguage())
              .removeHeader("User-Agent")
              .header("User-Agent", userAgent);

      if (!TextUtils.isEmpty(authorization) && useAuth) {
        requestBuilder.addHeader("Authorization", authorization);
      }

      // Optional headers are left out rather than sent empty when their value is null or empty.
      if (!TextUtils.isEmpty(msisdn)) {
        requestBuilder.addHeader("Msisdn", msisdn);
      }

      if (!TextUtils.isEmpty(email)) {
        requestBuilder.addHeader("Email", email);
      }

      if (!TextUtils.isEmpty(apiVersion)) {
        requestBuilder.addHeader("Api-Version", apiVersion);
      }
      Request request = requestBuilder.build();
      return chain.proceed(request);
    }
  }

  /**
   * Logs each request and response; a Category header of exactly "logging" selects a compact
   * one-line form, all other requests get method, body and headers with the token masked.
   */
  static final class LoggingInterceptor implements Interceptor {

    private final String prefix;

    public LoggingInterceptor(String prefix) {
      this.prefix = prefix;
    }

    @Override public Response intercept(Chain chain) throws IOException {

      Request request = chain.request();
      String logging = request.headers().get("Category");
      boolean segment = !TextUtils.isEmpty(logging) && logging.equals("logging");
      // Holding the class lock keeps the lines of concurrent requests from interleaving.
      synchronized (ApiClients.class) {
        if (segment) {
          Timber.i("LOGGING REQUEST " + "%s on %s :: %s", request.url(), chain.connection(),
              requestBodyToString(request));
        } else {
          // the authorization token is masked before the headers are logged
          String headers = request.headers().toString()
              .replaceAll("(?i)(Authorization:)[^\n]*", "$1 ***")
              .replaceAll("\n", ",  ");
          Timber.i("%sREQUEST >>>>>>>>> %s %s on %s", prefix, request.method(), request.url(),
              chain.connection());

          Timber.i("%sREQUEST    body > %s", prefix, requestBodyToString(request));
          Timber.i("%sREQUEST headers > %s--------------%n^^^^^^^^^^^^^%n", prefix, headers);
        }
      }
      long startNs = System.nanoTime();
      Response response = chain.proceed(request);
      ResponseBody body = response.body();
      // Reading the body consumes it, so the text is rewrapped in a new in-memory body and the
      // response rebuilt, letting callers downstream still read it.
      String bodyString = response.body().string();
      ResponseBody bufferedBody = ResponseBody.create(body.contentType(), bodyString.getBytes());
      response = response.newBuilder().body(bufferedBody).build();
      // Elapsed time covers the network call and the body read; e.g. 5,000,000 ns logs as 5.0ms.
      long endNs = System.nanoTime();

      synchronized (ApiClients.class) {
        if (segment) {
          Timber.d("LOGGING RESPONSE " + "<<<<< %d for %s in %.1fms", response.code(),
              response.request().url(), (endNs - startNs) / 1e6d);
        } else {
          Timber.d("%sRESPONSE " + "<<<<< %d for %s %s in %.1fms", prefix, response.code(),
              response.request().url(), response.request().method(), (endNs - startNs) / 1e6d);
          Timber.i("%sRESPONSE     < %s%n^^^^^^^^^^^^^^", prefix, bodyString);
        }
      }

      return response;
    }
  }

  /**
   * Written by the synchronized setters and read without locking by interceptors on network
   * threads; volatile makes each write visible to them.
   */
  private static volatile String authorization;
  private static volatile String msisdn;
  private static volatile String email;
  private static volatile String packageName;
  private static volatile String apiVersion;
  private static volatile String userAgent;
  private static volatile String imsi = "unknown";
  private static Observable<OkHttpClient> authClient;
  private static Observable<OkHttpClient> nonAuthClient;
  private static Observable<OkHttpClient> authClientCache;
  private static Observable<OkHttpClient> nonAuthClientCache;
  /**
   * One-shot gates: once a subject holds a value the enable methods return early, and each new
   * subscriber gets that value at once.
   */
  private static final BehaviorSubject<String> nonAuthStream = BehaviorSubject.create();
  private static BehaviorSubject<String> authStream = BehaviorSubject.create();
  private static volatile String locale;

  /**
   * Emits on the non-auth subject when an msisdn or email, the package name and the user agent are
   * all set; later calls do nothing once it has emitted.
   */
  public static void enableNonAuthClientStream() {
    if (nonAuthStream.hasValue()) {
      return;
    }
    Timber.i("try to enableNonAuthClientStream msisdn:%s email:%s package:%s agent%s",
        msisdn,
        email,
        packageName,
        userAgent);
    if (msisdn != null || email != null) {
      if (packageName != null) {
        if (userAgent != null) {
          nonAuthStream.onNext("");
        }
      }
    }
  }

  /**
   * Clearing first makes the next getAuthClient call build a new observable; the enable calls then
   * open either gate if this value completed its set.
   */
  public static synchronized void setPackageName(String packageName) {
    ApiClients.clearClients();
    ApiClients.packageName = packageName;
    enableAuthClientStream();
    enableNonAuthClientStream();
  }

  /**
   * The header interceptor is added before the logging one and OkHttp runs application
   * interceptors in that order, so the logged headers include the added ones.
   */
  private static OkHttpClient.Builder createClient(boolean useAuth, String logHeader) {
    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
    Timber.d("Create new OkHttp client");
    builder.addInterceptor(new HeaderInterceptor(useAuth));
    builder.addInterceptor(new LoggingInterceptor(logHeader));
    builder.retryOnConnectionFailure(true);
    builder.connectTimeout(60L, TimeUnit.SECONDS);
    builder.readTimeout(60L, TimeUnit.SECONDS);
    builder.writeTimeout(60L, TimeUnit.SECONDS);
    return builder;
  }

  /**
   * Writes the body of a copied request into a buffer and decodes it as UTF-8; a request without a
   * body, such as a GET, throws NullPointerException and yields "null".
   */
  private static String requestBodyToString(Request request) {
    try {
      final Request copy = request.newBuilder().build();
      final Buffer buffer = new Buffer();
      copy.body().writeTo(buffer);
      return buffer.readUtf8();
    } catch (final IOException e) {
      return "did not work";
    } catch (final NullPointerException e) {
      return "null";
    }
  }

  /**
   * Same gate as the non-auth one, but an authorization token is also required; the token itself
   * is logged only as ***.
   */
  public static void enableAuthClientStream() {
    if (authStream.hasValue()) {
      return;
    }
    Timber.i("try to enableAuthClientStream msisdn:%s email:%s package:%s auth:%s agent%s",
        msisdn,
        email,
        packageName,
        authorization == null ? null : "***",
        userAgent);
    if (msisdn != null || email != null) {
      if (packageName != null) {
        if (authorization != null) {
          if (userAgent != null) {
            authStream.onNext("");
          }
        }
      }
    }
  }

  public static synchronized void setMsisdn(String msisdn) {
    ApiClients.clearClients();
    ApiClients.msisdn = msisdn;
    enableAuthClientStream();
    enableNonAuthClientStream();
  }

  public static String getMsisdn() {
    return msisdn;
  }

  public static synchronized void setAuthorization(String authorization) {
    ApiClients.clearAuthClient();
    ApiClients.authorization = authorization;
    enableAuthClientStream();
  }

  /**
   * Built lazily: each value from the auth subject becomes one new client with auth headers, and
   * cache() replays that client to every later subscriber instead of building again; building runs
   * on a new thread.
   */
  public static synchronized Observable<OkHttpClient> getAuthClient() {
    if (authClient == null) {
      authClient = authStream.asObservable()
          .map(ignored -> createClient(true, "#auth#").build())
          .cache()
          .subscribeOn(Schedulers.newThread())
          .observeOn(Schedulers.newThread())
          .unsubscribeOn(Schedulers.computation());
    }
    return authClient;
  }

  private static void clearAuthClient() {
    authClient = null;
  }

  private static void clearClients() {
    authClient = null;
    nonAuthClient = null;
  }

  /**
   * Computed once with double-checked locking; e.g. a default locale of en_US yields "en-US", and
   * later changes to the default locale are not picked up.
   */
  private static String getAcceptLanguage() {
    if (locale == null) {
      synchronized (ApiClients.class) {
        if (locale == null) {
          Locale current = Locale.getDefault();
          return locale = current.getLanguage().toLowerCase() + "-" + current.getCountry().toUpperCase();
        }
      }
    }
    return locale;
  }
}
