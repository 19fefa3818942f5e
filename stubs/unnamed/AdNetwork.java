/*
 * Stand-in for the ad network's start-up call, which the app makes once it may show ads.
 */
package unnamed;

import android.content.Context;

public final class AdNetwork {
    private static Context startedFor;

    private AdNetwork() {
    }

    public static void start(Context context) {
        startedFor = context.getApplicationContext();
    }

    public static boolean isStarted(Context context) {
        return startedFor == context.getApplicationContext();
    }
}
