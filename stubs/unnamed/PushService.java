/*
 * Stand-in for the push service, which hands each installation a token to send messages to.
 * It makes a new random token on each call.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class PushService {

    private PushService() {
    }

    public static String getToken(Context context) {
        return UUID.randomUUID().toString();
    }
}
