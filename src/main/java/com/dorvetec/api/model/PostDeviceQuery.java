/*
 * Immutable pair of two non-null strings exposed as Models.KeyValue, with the first argument as
 * the key and the second as the value. Both arguments are checked at construction, so equals,
 * hashCode and toString use the fields without null guards.
 */
package com.dorvetec.api.model;

final class PostDeviceQuery extends Models.KeyValue {
    private final String pushwooshToken;
    private final String juvoAuthToken;

    PostDeviceQuery(String pushwooshToken, String juvoAuthToken) {
        // Each argument is checked before it is stored. A null in either one throws
        // NullPointerException whose message names that argument.
        if (pushwooshToken == null) {
            throw new NullPointerException("Null pushwoosh_token");
        }
        this.pushwooshToken = pushwooshToken;
        if (juvoAuthToken == null) {
            throw new NullPointerException("Null juvo_auth_token");
        }
        this.juvoAuthToken = juvoAuthToken;
    }

    @Override
    public String getKey() {
        return pushwooshToken;
    }

    @Override
    public String getValue() {
        return juvoAuthToken;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any Models.KeyValue and compares through its getKey and getValue. A
        // null key or value on the other side gives false, because equals is called on this side's
        // non-null field.
        if (o instanceof Models.KeyValue) {
            Models.KeyValue that = (Models.KeyValue) o;
            return (this.pushwooshToken.equals(that.getKey()))
                 && (this.juvoAuthToken.equals(that.getValue()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then multiplies by 1000003 and XORs in each field in turn. The result
        // therefore depends on field order, so swapping key and value generally changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= this.pushwooshToken.hashCode();
        h *= 1000003;
        h ^= this.juvoAuthToken.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "PostDeviceQuery{"
            + "pushwoosh_token=" + pushwooshToken + ", "
            + "juvo_auth_token=" + juvoAuthToken
            + "}";
    }
}
