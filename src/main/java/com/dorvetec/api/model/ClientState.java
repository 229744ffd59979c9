/*
 * Provides a public body-logging interceptor that behaves like the one in ApiClients, plus its own
 * set of static client settings and a helper that turns a request body into text.
 */
package com.dorvetec.api.model;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

public class ClientState {


  /**
   * Logs requests and responses for any OkHttp client it is added to; a Category header of
   * "logging" selects the compact one-line format.
   */
  public static final class BodyLoggingInterceptor implements Interceptor {

    private final String prefix;

    public BodyLoggingInterceptor(String prefix) {
      this.prefix = prefix;
    }

    @Override public Response intercept(Chain chain) throws IOException {

      Request request = chain.request();
      String logging = request.headers().get("Category");
      boolean segment = !TextUtils.isEmpty(logging) && logging.equals("logging");
      // Locks on ApiClients.class rather than this class, so its log lines also never interleave
      // with those of the ApiClients interceptor.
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
      // Timing starts after the request is logged, so log writing is not counted.
      long startNs = System.nanoTime();
      Response response = chain.proceed(request);
      ResponseBody body = response.body();
      // A response body can be read only once, so it is turned into a string and replaced by a new
      // in-memory body before the response is returned.
      String bodyString = response.body().string();
      ResponseBody bufferedBody = ResponseBody.create(body.contentType(), bodyString.getBytes());
      response = response.newBuilder().body(bufferedBody).build();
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

  private static volatile String authorization;
  private static volatile String msisdn;
  private static volatile String email;
  private static volatile String packageName;
  /**
   * Unlike in ApiClients, the API version here starts as "unknown" rather than null.
   */
  private static volatile String apiVersion = "unknown";
  private static volatile String userAgent;
  private static Observable<OkHttpClient> authClient;
  private static Observable<OkHttpClient> nonAuthClient;
  private static Observable<OkHttpClient> authClientCache;
  private static Observable<OkHttpClient> nonAuthClientCache;
  private static final BehaviorSubject<String> nonAuthStream = BehaviorSubject.create();
  private static BehaviorSubject<String> authStream = BehaviorSubject.create();
  private static volatile String locale;

  /**
   * Returns the body as UTF-8 text, "null" when the request has no body and "did not work" when
   * writing it fails.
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

}
