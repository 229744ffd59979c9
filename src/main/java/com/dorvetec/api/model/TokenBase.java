/*
 * Immutable base for Models.Msisdn holding one non-null string. Equality, hash and string form are
 * all derived from that string alone.
 */
package com.dorvetec.api.model;

abstract class TokenBase extends Models.Msisdn {
    private final String token;

    TokenBase(String token) {
        // Rejecting null here lets every other method dereference token without checks.
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any Models.Msisdn through getToken, the single field the hash below
        // also uses.
        if (o instanceof Models.Msisdn) {
            Models.Msisdn that = (Models.Msisdn) o;
            return (this.token.equals(that.getToken()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For token "a", whose hashCode is 97, the result is 1000003 ^ 97 = 999970.
        int h = 1;
        h *= 1000003;
        h ^= this.token.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Token{"
            + "token=" + token
            + "}";
    }
}
