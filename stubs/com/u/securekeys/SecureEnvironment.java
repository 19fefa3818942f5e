/*
 * Stand-in for the SecureEnvironment library, which keeps the app's secret strings hidden in
 * native code. It holds no key and decodes nothing: every string asked for is empty.
 */
package com.u.securekeys;

public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    public static String getString(String key) {
        return "";
    }
}
