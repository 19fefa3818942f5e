/*
 * Stand-in for the ad network's interstitial ad. A load makes the ad loaded and tells the
 * listener; loading an ad that is already loaded does nothing; show() uses it up and tells
 * the listener it was dismissed.
 */
package unnamed;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (loaded) {
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdDismissed();
        }
    }
}
