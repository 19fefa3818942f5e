/*
 * Keeps the user's yes or no to personalised ads as a boolean under ads_consent in the default
 * preferences, written by the button listeners that answer builds. needsConsent only checks that
 * the key exists, so a "No" ends the asking just as a "Yes" does.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's consent to ads, asked in a dialog and kept in the app's preferences.
 */
public class ConsentHelper {
    static final String CONSENT_KEY = "ads_consent";
    private final Activity activity;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True until the user has answered the consent dialog.
     */
    public boolean needsConsent() {
        return !preferences().contains(CONSENT_KEY);
    }

    public void showConsentDialog() {
        // Not cancelable, so back or a tap outside cannot close the dialog without one of the two
        // answers being stored.
        new AlertDialog.Builder(activity)
                .setMessage("May we show you ads picked for you?")
                .setPositiveButton("Yes", answer(true))
                .setNegativeButton("No", answer(false))
                .setCancelable(false)
                .show();
    }

    private DialogInterface.OnClickListener answer(final boolean consent) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // apply updates the in-memory preferences at once and writes to disk later, so
                // needsConsent sees the answer immediately.
                preferences().edit().putBoolean(CONSENT_KEY, consent).apply();
            }
        };
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
