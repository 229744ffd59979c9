/*
 * Checks the rules under the api client with Robolectric. Token parsing and re-serialisation,
 * SimpleCache's kept value, ResponseOperator's mapping from status codes and exceptions to states,
 * and lowestCommonState's ordering are checked directly, without the server. The repeated request,
 * error-body and device-registration tests go through the test server and the shared client,
 * signing numbers in with the harness helpers. Each server test uses its own number, so state kept
 * by the server for one test does not leak into another.
 */
package com.dorvetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvetec.api.model.CachedResponse;
import com.dorvetec.api.model.JuvoRepoApi;
import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.Resource;
import com.dorvetec.api.model.Resource.ResourceState;
import com.dorvetec.api.model.ResourceRepository;
import com.dorvetec.api.model.ResourceRepository.HeaderKey;
import com.dorvetec.api.model.ResponseOperator;
import com.dorvetec.api.model.SimpleCache;
import com.dorvetec.api.util.GsonProvider;
import com.dorvetec.tune.AppConfig;
import com.dorvetec.tune.repo.RepoRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Queue;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;

/** The rules under sign-in, stay-signed-in, the error dialogs and device registration (jobs 2-4, 8, 11). */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest extends ApiHarness {

    /** JWT parts are base64url, unpadded: '-' and '_' must decode (issue 4). */
    @Test
    public void tokenPayloadIsReadAsBase64url() throws Exception {
        // The claims mix string fields with numeric iat and exp, so the parse and the write-back
        // are both checked for type.
        String claims = "{\"msisdn\":\"60123456789\",\"email\":\"a?>a??@x.my\",\"iat\":1700000000,\"exp\":4102444800}";
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        // This guards the test itself: if the payload held neither '-' nor '_', a standard base64
        // decoder would pass too.
        assertTrue(payload.contains("-") && payload.contains("_"));

        // Only the middle part is built here; the first and last parts are fixed and unchecked.
        Models.JwtToken token = Models.JwtToken.parse("eyJhbGciOiJIUzI1NiJ9." + payload + ".c2ln");
        assertEquals("60123456789", token.getSubject());
        assertEquals("a?>a??@x.my", token.getEmail());
        assertEquals(1700000000L, token.getIssuedAt());
        assertEquals(4102444800L, token.getExpiration());
        String written = GsonProvider.getInstance().toJson(token, Models.JwtToken.class);
        // The written JSON must still carry iat and exp as bare numbers, so the names and types
        // survive a round trip through the app's Gson. The JSON is passed as the assertion
        // message.
        assertTrue(written, written.contains("\"iat\":1700000000") && written.contains("\"exp\":4102444800"));
    }

    /** A request repeated after an answer shows FETCHING at once, so observers see it load again. */
    @Test
    public void repeatedRequestIsFetchingAgain() throws Exception {
        String msisdn = "60123450302";
        ResourceRepository api = RepoRegistry.getApiClient();
        api.requestVerification(msisdn);
        awaitResource("verification", api.observeVerification(), ResourceState.DONE);
        api.requestVerification(msisdn);
        // The state is read at once, with no wait, so the client must switch to FETCHING before
        // requestVerification returns.
        assertEquals(ResourceState.FETCHING, api.observeVerification().getValue().getState());
        awaitResource("the second verification", api.observeVerification(), ResourceState.DONE);
    }

    /** Job 11: a device registration asked for before the client's headers are set is sent once they are. */
    @Test
    public void deviceRegistrationWaitsForTheHeaders() throws Exception {
        String msisdn = "60123450303";
        String token = signInApi(msisdn);
        // A new client with no headers at all, so the registration is requested before any header
        // exists.
        JuvoRepoApi api = new JuvoRepoApi();
        api.registerDevice("push-303", token);
        api.setHeader(HeaderKey.acceptLanguage, AppConfig.getLanguageTag());
        api.setHeader(HeaderKey.userAgent, AppConfig.getUserAgent());
        api.setHeader(HeaderKey.uri, AppConfig.getApiBaseUrl());
        api.setHeader(HeaderKey.packageName, AppConfig.getPackageName());
        // The request comes after all four headers are set. The wait then polls the server until
        // it has stored the push token for this number.
        api.requestVerification(msisdn);
        waitFor("the device token", () -> "push-303".equals(server.deviceToken(msisdn)));
    }

    /** SimpleCache keeps the last usable body in value through any number of failed answers. */
    @Test
    public void cacheKeepsTheLastBodyThroughFailures() {
        Queue<CachedResponse<String>> answers = new ArrayDeque<>();
        // The answers are 200 with a body, then 500 and 503 with none.
        for (int code : new int[]{200, 500, 503}) {
            CachedResponse<String> answer = new CachedResponse<>();
            answer.httpCode = code;
            answer.body = code == 200 ? "body" : null;
            answers.add(answer);
        }
        // defer removes the next queued answer on every subscription, so each load(true) gets one
        // answer in order; a fourth load would make remove throw.
        SimpleCache<String> cache = new SimpleCache<>(Observable.defer(() -> Observable.just(answers.remove())));
        for (int code : new int[]{200, 500, 503}) {
            // filter keeps the emission for the code being tested, so other items load emits are
            // skipped.
            CachedResponse<String> latest = cache.load(true).filter(answer -> answer.httpCode == code).toBlocking().first();
            // On the 200 answer value is still null; on the 500 and 503 answers it is still "body"
            // although their own body is null.
            assertEquals(code == 200 ? null : "body", latest.value);
        }
    }

    /** The server's error answers become the error state and the ErrorInfo of its body. */
    @Test
    public void errorAnswersBecomeErrorStates() throws Exception {
        String msisdn = "60123450301";
        ResourceRepository api = RepoRegistry.getApiClient();
        api.requestVerification(msisdn);
        awaitResource("verification", api.observeVerification(), ResourceState.DONE);
        // Whatever the real code is, this picks a different one: "111111" when it is "000000", and
        // "000000" otherwise.
        String wrong = smsCode(msisdn).equals("000000") ? "111111" : "000000";
        api.loginWithCode(msisdn, wrong);
        Resource<String, Models.Msisdn> login = awaitResource("login", api.observeCodeLogin(), ResourceState.ERROR_SERVER);
        assertEquals(Integer.valueOf(400), login.getCode());
        assertEquals(Models.ErrorInfo.create(400, "The code is not right", "wrong_code"), login.getError());
        // The error resource keeps the request key, so observers can tell which number failed.
        assertEquals(msisdn, login.getKey());

        // Three dot-separated parts, but not a token the server accepts, so it answers 401.
        api.loginWithToken(msisdn, "not.a.token");
        Resource<Void, Models.Msisdn> refresh = awaitResource("refresh", api.observeTokenLogin(), ResourceState.ERROR_UNAUTHORIZED);
        assertEquals(Models.ErrorInfo.create(401, "The token is not valid", "invalid_token"), refresh.getError());
    }

    /** Each status code and failure the operator meets maps to its state; an unreadable body keeps the code. */
    @Test
    public void responseOperatorBranches() {
        // The start resource carries a key and request time, which the DONE result below must copy
        // over.
        Resource<String, String> start = Resource.<String, String>newBuilder().setKey("60123456789").setRequestedAt(5L).build();
        Resource<String, String> ok = operate(start, Observable.just(Response.success("body")));
        assertEquals(ResourceState.DONE, ok.getState());
        assertEquals("body", ok.getData());
        assertEquals("60123456789", ok.getKey());
        assertEquals(Long.valueOf(5L), ok.getRequestedAt());

        assertEquals(ResourceState.ERROR_UNAUTHORIZED, operate(start, error(401)).getState());
        // Both 401 and 403 map to the same unauthorized state.
        assertEquals(ResourceState.ERROR_UNAUTHORIZED, operate(start, error(403)).getState());
        assertEquals(ResourceState.ERROR_MAINTENANCE, operate(start, error(503)).getState());
        Resource<String, String> server = operate(start, error(500));
        assertEquals(ResourceState.ERROR_SERVER, server.getState());
        // The HTML body cannot be read as an ErrorInfo, so the error keeps the status code with
        // empty text fields.
        assertEquals(Models.ErrorInfo.create(500, "", ""), server.getError());

        // These exceptions are mapped with a null start resource, so the error path must not need
        // one.
        assertEquals(ResourceState.ERROR_NO_NETWORK, operate(null, Observable.error(new UnknownHostException())).getState());
        assertEquals(ResourceState.ERROR_TIMEOUT, operate(null, Observable.error(new SocketTimeoutException())).getState());
        assertEquals(ResourceState.ERROR_UNKNOWN, operate(null, Observable.error(new IOException())).getState());
    }

    /** The home screen shows the state that comes first in ResourceState order; none given is NONE. */
    @Test
    public void lowestCommonStateTakesTheFirstState() {
        Resource<Void, String> done = Resource.<Void, String>newBuilder().setState(ResourceState.DONE).build();
        Resource<Void, String> fetching = Resource.<Void, String>newBuilder().setState(ResourceState.FETCHING).build();
        Resource<Void, String> unauthorized = Resource.<Void, String>newBuilder().setState(ResourceState.ERROR_UNAUTHORIZED).build();
        // Between DONE and ERROR_UNAUTHORIZED the error wins, and the same instance is returned,
        // not a copy.
        assertSame(unauthorized, Resource.lowestCommonState(done, unauthorized, done));
        // FETCHING wins over ERROR_UNAUTHORIZED, so it comes earlier in the enum order.
        assertSame(fetching, Resource.lowestCommonState(done, unauthorized, fetching));
        assertSame(done, Resource.lowestCommonState(done, done));
        // With no arguments a new resource in state NONE is returned.
        assertEquals(ResourceState.NONE, Resource.lowestCommonState().getState());
    }

    private static Observable<Response<String>> error(int code) {
        // The body is HTML, so no ErrorInfo can be read from it.
        return Observable.just(Response.error(code, ResponseBody.create(MediaType.parse("text/html"), "<html>no</html>")));
    }

    private static Resource<String, String> operate(Resource<String, String> start, Observable<Response<String>> responses) {
        // The first emitted resource is taken; a stream that ended with no item would make first()
        // throw.
        return responses.lift(new ResponseOperator<>(start)).toBlocking().first();
    }
}
