/*
 * Defines the immutable value types that lending JSON is read into. Each nested class is an
 * AutoValue abstract class whose abstract accessors define its properties. Most also expose a
 * static typeAdapter(Gson) returning the generated Gson adapter, for use by a Gson configured with
 * these adapters. Types nest: a ProductCategory holds LoanProducts with a LoanProductStyle, an
 * Account holds a Notification and a UserLevel, and an ErrorContainer holds an Error.
 * ProductCategoryHeader has a builder instead of an adapter, and Account and Error have create
 * factories for building instances in code.
 */
package com.dorvetec.lend.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Google Auto-"Value" classes for GSON deserialization
 */
public abstract class LendModels {

    /**
     * Every property is a plain String, so color or shape text passes through unparsed. Being
     * Parcelable, an instance can go into an Android Bundle or Intent.
     */
    @AutoValue
    public static abstract class LoanProductStyle implements Parcelable {

        public static TypeAdapter<LoanProductStyle> typeAdapter(Gson gson) {
            // The Parcelable models take their adapter from a $AutoValue_-prefixed class and the
            // rest from AutoValue_. This reference has to match the class the generator emits for
            // this model.
            return new $AutoValue_LendModels_LoanProductStyle.GsonTypeAdapter(gson);
        }

        /**
         * Plain String constants; nothing in this class checks any property against them.
         */
        public static final String DISC = "disc";
        public static final String RING = "ring";

        public abstract String background_color();
        public abstract String background_shape();
        public abstract String icon_color();
        public abstract String button_text();
        public abstract String button_color();
        public abstract String icon();
    }

    @AutoValue
    public static abstract class LoanProduct implements Parcelable {

        public static TypeAdapter<LoanProduct> typeAdapter(Gson gson) {
            return new $AutoValue_LendModels_LoanProduct.GsonTypeAdapter(gson);
        }

        /**
         * status() stays a String, so a value outside these constants is not rejected here.
         */
        public static final String INACTIVE = "inactive";
        public static final String INELIGIBLE = "ineligible";
        public static final String ACTIVE = "active";
        public static final String OUTSTANDING = "outstanding";

        public abstract String id();
        public abstract BigDecimal amount();
        public abstract BigDecimal fee();
        public abstract String currency();
        /**
         * How the JSON text becomes a Date is decided by the Gson instance passed to typeAdapter,
         * not by this class.
         */
        public abstract Date payback_date();
        public abstract String title();
        public abstract String description();
        public abstract String status();
        public abstract String dialog_title();
        public abstract String dialog_text();
        public abstract LoanProductStyle style();
    }

    @AutoValue
    public static abstract class ProductCategoryHeader {

        public static Builder builder() {
            return new AutoValue_LendModels_ProductCategoryHeader.Builder();
        }

        public abstract String credit_label();
        public abstract String credit_text();
        public abstract String balance_label();
        public abstract String balance_text();

        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder credit_label(String creditLabel);
            public abstract Builder credit_text(String creditText);
            public abstract Builder balance_label(String balanceLabel);
            public abstract Builder balance_text(String balanceText);
            public abstract ProductCategoryHeader build();
        }
    }

    @AutoValue
    public static abstract class ProductCategory implements Parcelable {

        public static TypeAdapter<ProductCategory> typeAdapter(Gson gson) {
            return new $AutoValue_LendModels_ProductCategory.GsonTypeAdapter(gson);
        }

        public static final String INACTIVE = "inactive";
        public static final String INELIGIBLE = "ineligible";
        public static final String ACTIVE = "active";

        public abstract String category();
        public abstract String title();
        public abstract String status();
        public abstract String header();
        public abstract String related_balance();
        public abstract List<LoanProduct> products();
    }

    @AutoValue
    public static abstract class TransactionStyle {

        public static TypeAdapter<TransactionStyle> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_TransactionStyle.GsonTypeAdapter(gson);
        }

        public abstract String icon();
        public abstract String title_color();
        public abstract String text_color();
        public abstract String stem_color();
        public abstract String bulb_color();
    }

    @AutoValue
    public static abstract class Transaction {

        public static TypeAdapter<Transaction> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_Transaction.GsonTypeAdapter(gson);
        }

        public abstract Date datetime();
        public abstract BigDecimal amount();
        public abstract String title();
        public abstract String text();
        public abstract String type();
        public abstract TransactionStyle style();
    }

    @AutoValue
    public static abstract class NotificationStyle {

        public static TypeAdapter<NotificationStyle> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_NotificationStyle.GsonTypeAdapter(gson);
        }

        public abstract String background_color();
        public abstract String icon();
        public abstract String icon_color();
        public abstract String title_color();
        public abstract String text_color();
    }

    @AutoValue
    public static abstract class Notification {

        public static TypeAdapter<Notification> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_Notification.GsonTypeAdapter(gson);
        }

        public abstract String type();
        public abstract String title();
        public abstract String text();
        public abstract NotificationStyle style();
        public abstract String focus();
    }

    @AutoValue
    public static abstract class UserLevel {

        public static TypeAdapter<UserLevel> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_UserLevel.GsonTypeAdapter(gson);
        }

        public abstract String title();
        /**
         * rank is a primitive int, so it can never be null, unlike the String properties around
         * it.
         */
        public abstract int rank();
        @Deprecated
        public abstract String highlight_color();
        public abstract String main_icon();
        @Deprecated
        public abstract String shade_color();
        public abstract String goal_color();
        public abstract String goal_points_text();
        public abstract String gradient_start_color();
        public abstract String gradient_end_color();
        public abstract String main_color();
        public abstract String next_main_color();
        public abstract String progress_color();
        public abstract String next_award_text();
        public abstract String next_award_icon();
    }

    @AutoValue
    public static abstract class BalanceDetail {

        public static TypeAdapter<BalanceDetail> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_BalanceDetail.GsonTypeAdapter(gson);
        }

        public abstract String title();
        public abstract String subtitle();
        public abstract String remaining();
        public abstract String total();
        public abstract String used();
    }

    @AutoValue
    public static abstract class BalanceDetails {

        public static TypeAdapter<BalanceDetails> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_BalanceDetails.GsonTypeAdapter(gson);
        }

        public abstract String category();
        public abstract String name();
        public abstract List<BalanceDetail> balances();
    }

    @AutoValue
    public static abstract class Balance implements Parcelable {

        public static TypeAdapter<Balance> typeAdapter(Gson gson) {
            return new $AutoValue_LendModels_Balance.GsonTypeAdapter(gson);
        }

        public static final String DUE = "due";
        public static final String CORE = "core";

        public abstract String category();
        public abstract BigDecimal amount();
        public abstract String unit();
    }

    @AutoValue
    public static abstract class Account {

        public static TypeAdapter<Account> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_Account.GsonTypeAdapter(gson);
        }

        @SerializedName(value = "percentage")
        public abstract float percentage();

        @SerializedName(value = "points")
        public abstract float points();

        @SerializedName(value = "notification")
        public abstract Notification notification();

        @SerializedName(value = "level")
        public abstract UserLevel level();

        public static Account create(float percentage, float points, Notification notification, UserLevel level){
            // Arguments follow the accessor declaration order, which is the order of the generated
            // constructor: percentage, points, notification, level.
            return new AutoValue_LendModels_Account(percentage, points, notification, level);
        }
    }

    @AutoValue
    public static abstract class ErrorContainer {

        public static TypeAdapter<ErrorContainer> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_ErrorContainer.GsonTypeAdapter(gson);
        }

        public abstract Error error();
    }


    @AutoValue
    public static abstract class Error {

        public static TypeAdapter<Error> typeAdapter(Gson gson) {
            return new AutoValue_LendModels_Error.GsonTypeAdapter(gson);
        }

        public abstract int code();

        public abstract String message();

        public static Error create(int code, String message) {
            // Arguments go to the generated constructor in accessor order, code then message.
            return new AutoValue_LendModels_Error(code, message);
        }
    }
}
