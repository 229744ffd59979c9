/*
 * STAND-IN for the Pushwoosh push-service SDK (com.pushwoosh.Pushwoosh), which no registry here
 * serves. It has only what BankApp calls: getInstance(), registerForPushNotifications(callback)
 * and a result with isSuccess(), getData() and getException(). It talks to no push service:
 * registration always succeeds and hands back a push token of its own making.
 */
package com.pushwoosh;

import java.security.SecureRandom;

public class Pushwoosh {

    private static final Pushwoosh INSTANCE = new Pushwoosh();

    /** Made once per process, 32 random bytes in hex, the way a device push token looks. */
    private final String pushToken;

    private Pushwoosh() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        pushToken = hex.toString();
    }

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    /** Calls back at once, on the calling thread, with the push token. */
    public void registerForPushNotifications(Callback callback) {
        callback.process(new Result(pushToken, null));
    }

    public interface Callback {
        void process(Result result);
    }

    public static class Result {
        private final String data;
        private final Exception exception;

        Result(String data, Exception exception) {
            this.data = data;
            this.exception = exception;
        }

        public boolean isSuccess() {
            return exception == null;
        }

        public String getData() {
            return data;
        }

        public Exception getException() {
            return exception;
        }
    }
}
