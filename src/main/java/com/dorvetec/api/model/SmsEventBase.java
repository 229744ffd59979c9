/*
 * Immutable value base for Models.SmsMessage holding five fields, of which only emailFrom may be
 * null. equals, hashCode and toString are built from all five fields, with null handling for
 * emailFrom alone. The keys named in the @SerializedName annotations match the ones SmsEvent's
 * adapter writes by hand.
 */
package com.dorvetec.api.model;

import com.google.gson.annotations.SerializedName;

abstract class SmsEventBase extends Models.SmsMessage {
    private final String origAddress;
    private final String emailFrom;
    private final String displayMessageBody;
    private final long timestampMillis;
    private final String messageBody;

    SmsEventBase(String origAddress, String emailFrom,
        String displayMessageBody, long timestampMillis, String messageBody) {
        // The checks run in field order, so when several arguments are null the exception names
        // origAddress first.
        if (origAddress == null) {
            throw new NullPointerException("Null origAddress");
        }
        this.origAddress = origAddress;
        this.emailFrom = emailFrom;
        if (displayMessageBody == null) {
            throw new NullPointerException("Null displayMessageBody");
        }
        this.displayMessageBody = displayMessageBody;
        this.timestampMillis = timestampMillis;
        if (messageBody == null) {
            throw new NullPointerException("Null messageBody");
        }
        this.messageBody = messageBody;
    }

    @Override
    @SerializedName("orig_address")
    String getOrigAddress() {
        return origAddress;
    }

    @Override
    @SerializedName("email_from")
    String getEmailFrom() {
        return emailFrom;
    }

    @Override
    @SerializedName("display_message_body")
    String getDisplayMessageBody() {
        return displayMessageBody;
    }

    @Override
    @SerializedName("timestamp_millis")
    long getTimestampMillis() {
        return timestampMillis;
    }

    @Override
    @SerializedName("message_body")
    String getMessageBody() {
        return messageBody;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares with any Models.SmsMessage through its getters. emailFrom is compared
        // null-safely, and the other strings through equals on this side's non-null field.
        if (o instanceof Models.SmsMessage) {
            Models.SmsMessage that = (Models.SmsMessage) o;
            return (this.origAddress.equals(that.getOrigAddress()))
                 && ((this.emailFrom == null) ? (that.getEmailFrom() == null) : this.emailFrom.equals(that.getEmailFrom()))
                 && (this.displayMessageBody.equals(that.getDisplayMessageBody()))
                 && (this.timestampMillis == that.getTimestampMillis())
                 && (this.messageBody.equals(that.getMessageBody()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Alternates a multiply by 1000003 with an XOR for each field, in declaration order, so
        // field order affects the result.
        int h = 1;
        h *= 1000003;
        h ^= this.origAddress.hashCode();
        h *= 1000003;
        // A null emailFrom contributes 0, consistent with equals treating two null emailFrom
        // values as equal.
        h ^= (this.emailFrom == null) ? 0 : this.emailFrom.hashCode();
        h *= 1000003;
        h ^= this.displayMessageBody.hashCode();
        h *= 1000003;
        // Folds the long into an int by XORing its high and low halves. For 0x0000000100000002,
        // the high half 1 XORed in gives 0x0000000100000003, and the cast keeps 3.
        h ^= (int) ((this.timestampMillis >>> 32) ^ this.timestampMillis);
        h *= 1000003;
        h ^= this.messageBody.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The string form is labelled SmsEvent and includes both message bodies in full.
        return "SmsEvent{"
            + "origAddress=" + origAddress + ", "
            + "emailFrom=" + emailFrom + ", "
            + "displayMessageBody=" + displayMessageBody + ", "
            + "timestampMillis=" + timestampMillis + ", "
            + "messageBody=" + messageBody
            + "}";
    }
}
