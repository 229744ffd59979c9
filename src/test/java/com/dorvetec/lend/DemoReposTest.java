/*
 * Checks that the demo repositories read their bundled JSON and deliver it as models through the
 * same calls as the live ones. LendRepoDemo is set up with the params the app sets and must then
 * build its service before any call. LendDaoDemo's calls are checked for completing within a
 * timeout, and DemoRepoApi needs all five headers before its verification and token login reach
 * DONE. The expected values are the ones in the demo data, so editing that data means editing
 * these assertions.
 */
package com.dorvetec.lend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.dorvetec.api.ApiHarness;
import com.dorvetec.api.model.CachedResponse;
import com.dorvetec.api.model.DemoRepoApi;
import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.Resource;
import com.dorvetec.api.model.Resource.ResourceState;
import com.dorvetec.api.model.ResourceRepository.HeaderKey;
import com.dorvetec.lend.data.LendDaoDemo;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.lend.data.LendRepo;
import com.dorvetec.lend.data.LendRepoDemo;
import com.dorvetec.tune.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/** Job 12: the demo repositories read their raw JSON and deliver the models through their own calls. */
@RunWith(RobolectricTestRunner.class)
public class DemoReposTest extends ApiHarness {

    /**
     * One number is shared by all the demo calls; the token claims below must carry it as subject.
     */
    private static final String MSISDN = "60123456789";

    @Test
    public void lendRepoDemoDeliversItsData() throws Exception {
        LendRepoDemo repo = new LendRepoDemo(RuntimeEnvironment.getApplication());
        // What RepoRegistry.init and the sign-in set on a repo.
        repo.setParam(LendRepo.PARAM.acceptLanguage, AppConfig.getLanguageTag());
        repo.setParam(LendRepo.PARAM.userAgent, AppConfig.getUserAgent());
        repo.setParam(LendRepo.PARAM.uri, AppConfig.getCarrierBaseUrl());
        repo.setParam(LendRepo.PARAM.packageName, AppConfig.getPackageName());
        repo.setParam(LendRepo.PARAM.msisdn, MSISDN);
        repo.setParam(LendRepo.PARAM.authToken, "demo");
        // Called after every param is set, so the service is built with them.
        repo.makeService();

        LendModels.Account account = awaitResource("account", repo.getAccount(false), ResourceState.DONE).getData();
        assertEquals("New", account.level().title());
        assertEquals(50f, account.points(), 0f);
        assertEquals(0.5f, account.percentage(), 0f);

        Map<String, LendModels.Balance> balances = awaitResource("balances", repo.getBalanceMap(false), ResourceState.DONE).getData();
        // BigDecimal.equals also compares scale, so the demo amount must parse as exactly 10.00;
        // 10.0 would fail.
        assertEquals(new BigDecimal("10.00"), balances.get(LendModels.Balance.CORE).amount());
        assertEquals("MYR", balances.get(LendModels.Balance.DUE).unit());
        assertTrue(awaitResource("details", repo.getBalanceDetails(false), ResourceState.DONE).getData().isEmpty());

        List<LendModels.ProductCategory> categories =
                awaitResource("products", repo.getProductCategories(false), ResourceState.DONE).getData();
        LendModels.LoanProduct product = categories.get(0).products().get(0);
        assertEquals("credit", categories.get(0).category());
        assertEquals("RM5 credit", product.title());
        assertEquals("Pay back within 7 days", product.description());
        assertEquals("Borrow RM5?", product.dialog_title());
        assertEquals("RM5.50 will be deducted at your next top-up.", product.dialog_text());
        // Equality here also needs the scale to match, so the fee must parse with two decimal
        // places.
        assertEquals(new BigDecimal("0.50"), product.fee());

        LendModels.Transaction transaction = awaitResource("history", repo.getTransactions(), ResourceState.DONE).getData().get(0);
        assertEquals("loan", transaction.type());
        assertEquals("plus", transaction.style().icon());

        LiveData<Resource<LendModels.LoanProduct, Void>> loan = repo.postLoan(product);
        // The loan resource's key is the product that was posted.
        assertEquals(product, awaitResource("loan", loan, ResourceState.DONE).getKey());
    }

    /** A caller that waits for a LendDaoDemo call to finish gets its one response, not a hang. */
    private static <T> T single(Observable<CachedResponse<T>> call) {
        // The timeout turns a call that never completes into a TimeoutException. single() throws
        // unless exactly one item arrives, and the body it returns may be null.
        return call.timeout(2, TimeUnit.SECONDS).toBlocking().single().body;
    }

    @Test
    public void lendDaoDemoStatusCallsComplete() {
        LendDaoDemo dao = new LendDaoDemo(RuntimeEnvironment.getApplication());
        // concat subscribes to each call only after the previous one completes, so a single call
        // that never completes makes the whole list time out.
        List<CachedResponse<Void>> responses = Observable.concat(dao.expireMsisdn(), dao.getLoan("1"),
                dao.postPoints(), dao.repayLoan(), dao.triggerLowBalance())
                .timeout(2, TimeUnit.SECONDS).toList().toBlocking().single();
        assertEquals(5, responses.size());
        // Only the last call's code is checked; it must be 201.
        assertEquals(201, responses.get(4).httpCode);
    }

    @Test
    public void lendDaoDemoDataCallsComplete() {
        LendDaoDemo dao = new LendDaoDemo(RuntimeEnvironment.getApplication());
        assertEquals("New", single(dao.getAccount()).level().title());
        assertTrue(single(dao.getBalanceDetails()).isEmpty());
        assertEquals("MYR", single(dao.getBalanceMap()).get(LendModels.Balance.DUE).unit());
        assertEquals("credit", single(dao.getProductCategories(false)).get(0).category());
        assertEquals("loan", single(dao.getTransactions()).get(0).type());
    }

    @Test
    public void demoRepoApiDeliversItsData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DemoRepoApi api = new DemoRepoApi(context);
        // The demo client waits for every header, msisdn too.
        api.setHeader(HeaderKey.acceptLanguage, AppConfig.getLanguageTag());
        api.setHeader(HeaderKey.userAgent, AppConfig.getUserAgent());
        api.setHeader(HeaderKey.uri, AppConfig.getApiBaseUrl());
        api.setHeader(HeaderKey.packageName, AppConfig.getPackageName());
        // This client waits for the msisdn header as well, so there are five headers here against
        // four for the live client.
        api.setHeader(HeaderKey.msisdn, MSISDN);

        api.requestVerification(MSISDN);
        Models.Profile profile = awaitResource("verification", api.observeVerification(), ResourceState.DONE).getData();
        assertEquals("sms", profile.getCode());
        assertEquals(Integer.valueOf(6), profile.getLength());

        // The demo answers a token login with a fresh token whatever old token is given.
        api.loginWithToken(MSISDN, "old");
        String token = awaitResource("token", api.observeTokenLogin(), ResourceState.DONE).getData().getToken();
        Models.JwtToken claims = Models.JwtToken.parse(token);
        assertEquals(MSISDN, claims.getSubject());
        // exp is in seconds and the clock in milliseconds; the 1000L makes the product a long, so
        // it cannot overflow as an int.
        assertTrue(claims.getExpiration() * 1000L > System.currentTimeMillis());
    }
}
