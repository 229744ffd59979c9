/*
 * Immutable value holding the three status Resources (account, balance map and balance details)
 * that StatusFragViewModel combines. Instances come only from the nested builder. Its setters
 * reject null, and its build refuses to finish until all three are set, so every instance has
 * three non-null fields. To change one field, call toBuilder, then a setter, then build; this
 * yields a new instance and leaves the old one as it was.
 */
package com.dorvetec.tune.ui.home;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels;

import java.util.List;
import java.util.Map;

final class AutoValueStatusBundle extends StatusFragViewModel.StatusBundle {
    private final Resource<Void, LendModels.Account> account;
    private final Resource<Void,Map<String, LendModels.Balance>> balanceMap;
    private final Resource<Void, List<LendModels.BalanceDetails>> balanceDetails;

    /**
     * Private so that build is the only way in, which keeps the non-null rule that equals,
     * hashCode and toString rely on.
     */
    private AutoValueStatusBundle(Resource<Void, LendModels.Account> account, Resource<Void,Map<String, LendModels.Balance>> balanceMap, Resource<Void, List<LendModels.BalanceDetails>> balanceDetails) {
        this.account = account;
        this.balanceMap = balanceMap;
        this.balanceDetails = balanceDetails;
    }

    @Override
    public Resource<Void, LendModels.Account> account() {
        return this.account;
    }

    @Override
    public Resource<Void,Map<String, LendModels.Balance>> balanceMap() {
        return this.balanceMap;
    }

    @Override
    public Resource<Void, List<LendModels.BalanceDetails>> balanceDetails() {
        return this.balanceDetails;
    }

    @Override
    public StatusFragViewModel.StatusBundle.StatusBundleBuilder toBuilder() {
        return new AutoValueStatusBundle.AutoValueStatusBundleBuilder(this);
    }

    /**
     * Compares against any StatusBundle through its accessors, not just this class. Fields are
     * dereferenced directly because the builder never lets them be null.
     */
    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(o instanceof StatusFragViewModel.StatusBundle) {
            StatusFragViewModel.StatusBundle that = (StatusFragViewModel.StatusBundle)o;
            return this.account.equals(that.account()) && this.balanceMap.equals(that.balanceMap()) && this.balanceDetails.equals(that.balanceDetails());
        } else {
            return false;
        }
    }

    /**
     * Multiplies by 1000003 before each XOR, so field order matters: swapping the account and
     * balanceMap hashes gives a different result. Int overflow wraps silently. Equal bundles give
     * equal values because the same three fields feed both this method and equals.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.account.hashCode();
        h *= 1000003;
        h ^= this.balanceMap.hashCode();
        h *= 1000003;
        h ^= this.balanceDetails.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "StatusFragBundle{account=" + this.account + ", balanceMap=" + this.balanceMap + ", balanceDetails=" + this.balanceDetails + "}";
    }

    static final class AutoValueStatusBundleBuilder extends StatusFragViewModel.StatusBundle.StatusBundleBuilder {
        private Resource<Void, LendModels.Account> account;
        private Resource<Void,Map<String, LendModels.Balance>> balanceMap;
        private Resource<Void, List<LendModels.BalanceDetails>> balanceDetails;

        /**
         * Leaves all fields null, so build fails unless every setter has been called first, as
         * createDefault does.
         */
        AutoValueStatusBundleBuilder() {}

        /**
         * Copies the three Resource references from any StatusBundle, so toBuilder starts from the
         * current values and a single setter changes only one field.
         */
        private AutoValueStatusBundleBuilder(StatusFragViewModel.StatusBundle source) {
            this.account = source.account();
            this.balanceMap = source.balanceMap();
            this.balanceDetails = source.balanceDetails();
        }

        @Override
        public StatusFragViewModel.StatusBundle.StatusBundleBuilder setAccount(Resource<Void, LendModels.Account> account) {
            if(account == null) {
                throw new NullPointerException("Null account");
            } else {
                this.account = account;
                return this;
            }
        }

        /**
         * Collects every missing name, each prefixed by a space, before failing. For example, with
         * balanceMap and balanceDetails unset the message is "Missing required properties:
         * balanceMap balanceDetails".
         */
        @Override
        public StatusFragViewModel.StatusBundle build() {
            String missing = "";
            if(this.account == null) {
                missing = missing + " account";
            }

            if(this.balanceMap == null) {
                missing = missing + " balanceMap";
            }

            if(this.balanceDetails == null) {
                missing = missing + " balanceDetails";
            }

            if(!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            } else {
                return new AutoValueStatusBundle(this.account, this.balanceMap, this.balanceDetails);
            }
        }

        @Override
        public StatusFragViewModel.StatusBundle.StatusBundleBuilder setBalanceMap(Resource<Void,Map<String, LendModels.Balance>> balanceMap) {
            if(balanceMap == null) {
                throw new NullPointerException("Null balanceMap");
            } else {
                this.balanceMap = balanceMap;
                return this;
            }
        }

        @Override
        public StatusFragViewModel.StatusBundle.StatusBundleBuilder setBalanceDetails(Resource<Void, List<LendModels.BalanceDetails>> balanceDetails) {
            if(balanceDetails == null) {
                throw new NullPointerException("Null balanceDetails");
            } else {
                this.balanceDetails = balanceDetails;
                return this;
            }
        }
    }
}
