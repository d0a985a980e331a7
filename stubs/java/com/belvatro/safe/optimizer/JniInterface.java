package com.belvatro.safe.optimizer;

/**
 * Stand-in for the app's native signature (licence) check, whose library is not here. It holds no
 * key and accepts no signature: every copy is refused, so the main page always closes.
 */
public class JniInterface {

    /** The native side turned the certificate into the value it checks; here it goes on as it is. */
    public static String getMyParam2(String signature) {
        return signature;
    }

    /** True only for a genuine copy; the stand-in never says so. */
    public static boolean getMyParam13(String value) {
        return false;
    }
}
