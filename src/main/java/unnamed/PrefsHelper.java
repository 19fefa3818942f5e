/*
 * Static lookups on the default preferences: one boolean flag and one presence test.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default preferences.
 */
public class PrefsHelper {
    static final String PUSH_ENABLED_KEY = "push_enabled";

    /**
     * Push registration is needed unless the user has turned push messages off.
     */
    public static boolean needsRegistration(Context context) {
        // A missing key defaults to true, so a fresh install asks for registration.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PUSH_ENABLED_KEY, true);
    }

    public static boolean isPrefSet(Context context, String key) {
        // Only presence counts, so a key stored as false still returns true.
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }
}
