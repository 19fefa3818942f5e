/*
 * Holds one static flag and passes ad start-up to AdNetwork.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the app's ads once the user may be shown them.
 */
public class AdLoader {
    // Set when the user asks to leave the app.
    public static boolean exitRequested;

    /**
     * The context is passed straight on to AdNetwork.start; nothing here keeps it.
     */
    public void loadAds(Context context) {
        AdNetwork.start(context);
    }
}
