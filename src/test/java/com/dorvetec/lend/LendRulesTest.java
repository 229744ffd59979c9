/*
 * Checks the lend rules under the home and products screens. One test round-trips a full Account
 * through PrefStore and compares it by value. The other signs a number in, points the shared lend
 * repo at it, posts the first active credit product and then waits for the balances to rise by the
 * loan's amount and fee. A second loan must then be refused with the server's error.
 */
package com.dorvetec.lend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.arch.lifecycle.LiveData;

import com.dorvetec.api.ApiHarness;
import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.Resource;
import com.dorvetec.api.model.Resource.ResourceState;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.lend.data.LendRepo;
import com.dorvetec.lend.util.LendGson;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** The lend rules under the home and products screens (jobs 5 and 7). */
@RunWith(RobolectricTestRunner.class)
public class LendRulesTest extends ApiHarness {

    /** HomeStatusFrag stores the last account with GsonProvider and reads it back with LendGson. */
    @Test
    public void lastAccountReadsBackWhole() {
        // Every nested field is filled in, so the equality check below fails if the store drops or
        // renames any of them.
        LendModels.Account account = LendGson.gson().fromJson("{\"percentage\":0.25,\"points\":120,"
                + "\"notification\":{\"type\":\"loan\",\"title\":\"T\",\"text\":\"X\",\"focus\":\"F\","
                + "\"style\":{\"icon\":\"i\",\"title_color\":\"c1\",\"text_color\":\"c2\",\"background_color\":\"c3\",\"icon_color\":\"c4\"}},"
                + "\"level\":{\"title\":\"Bronze\",\"rank\":1,\"main_color\":\"m\",\"shade_color\":\"s\",\"highlight_color\":\"h\","
                + "\"goal_color\":\"g\",\"main_icon\":\"mi\",\"progress_color\":\"p\",\"gradient_start_color\":\"gs\","
                + "\"gradient_end_color\":\"ge\",\"next_award_icon\":\"na\",\"next_award_text\":\"nt\",\"next_main_color\":\"nm\","
                + "\"goal_points_text\":\"130 points to Silver\"}}", LendModels.Account.class);
        PrefStore.saveLastAccount(account);
        // The check uses Account's equals, so a value copy passes and the same instance is not
        // needed.
        assertEquals(account, PrefStore.getLastAccount());
    }

    /** A loan posted through the app's lend repo shows in the balances it fetches next; a second one is refused. */
    @Test
    public void loanThenBalances() throws Exception {
        String msisdn = "60123450401";
        String token = signInApi(msisdn);
        LendRepo repo = RepoRegistry.getRepo();
        repo.setParam(LendRepo.PARAM.msisdn, msisdn);
        repo.setParam(LendRepo.PARAM.authToken, token);
        // Must follow the two params, so the service uses this number and token.
        repo.makeService();

        // This LiveData is kept, and the later forced refresh is expected to update this same
        // instance.
        LiveData<Resource<Void, Map<String, LendModels.Balance>>> balances = repo.getBalanceMap(false);
        Map<String, LendModels.Balance> before = awaitResource("balances", balances, ResourceState.DONE).getData();
        List<LendModels.ProductCategory> categories =
                awaitResource("products", repo.getProductCategories(false), ResourceState.DONE).getData();
        LendModels.LoanProduct loan = null;
        for (LendModels.ProductCategory category : categories) {
            for (LendModels.LoanProduct product : category.products()) {
                // The loan == null test keeps the first active credit product found.
                if (loan == null && "credit".equals(category.category()) && LendModels.LoanProduct.ACTIVE.equals(product.status())) {
                    loan = product;
                }
            }
        }
        assertNotNull("an active credit product", loan);

        LiveData<Resource<LendModels.LoanProduct, Void>> state = repo.postLoan(loan);
        assertEquals(loan, awaitResource("loan", state, ResourceState.DONE).getKey());
        // The expected core balance is the earlier core plus the loan amount. compareTo is used
        // below, so scale does not matter.
        BigDecimal core = before.get(LendModels.Balance.CORE).amount().add(loan.amount());
        repo.getBalanceMap(true);
        waitFor("the core balance after the loan",
                () -> balances.getValue().getData().get(LendModels.Balance.CORE).amount().compareTo(core) == 0);
        // The amount due grows by the loan amount plus its fee.
        BigDecimal due = before.get(LendModels.Balance.DUE).amount().add(loan.amount()).add(loan.fee());
        // Read once, after the wait has seen the new core balance.
        assertEquals(0, balances.getValue().getData().get(LendModels.Balance.DUE).amount().compareTo(due));

        repo.postLoan(loan);
        // The refusal is read from the first loan's LiveData, so postLoan must report on the same
        // instance for the same product.
        Resource<LendModels.LoanProduct, Void> refused = awaitResource("second loan", state, ResourceState.ERROR_SERVER);
        assertEquals(Models.ErrorInfo.create(400, "Pay back your credit first", "loan_outstanding"), refused.getError());
    }
}
