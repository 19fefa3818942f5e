/*
 * Runs on IntentService's background thread, one intent at a time, so the blocking token call
 * stays off the UI thread.
 */
package quanotia.krishnamoviemaker.notiOS;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import unnamed.PushService;

/**
 * Registers the app with the push service: keeps its token under "token" in the app's
 * preferences, then tells the app with the local broadcast "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = PushService.getToken(this);
        // The token is stored before the broadcast, so receivers of registrationComplete can
        // already read it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("token", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
