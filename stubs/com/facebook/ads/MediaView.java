/*
 * Stand-in for the ad network's media view: a plain view where the ad's media would play.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    private MediaViewListener listener;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; this stub never calls it, whereas the real view reports playback events.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
