/*
 * Stand-in for the ad network's NativeAd, its members named as the app calls them. A load
 * (f()) hands the ad to the listener as loaded on the main thread; s() unregisters its views and
 * g() destroys it. Its texts are the stand-in's own.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private View registeredView;
    private View.OnTouchListener touchListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.___8(NativeAd.this);
                }
            }
        });
    }

    public void s() {
        if (registeredView != null) {
            registeredView.setOnTouchListener(null);
            registeredView = null;
        }
    }

    public void g() {
        listener = null;
    }

    public String n() {
        return "Ad network stand-in";
    }

    public String m() {
        return "Learn more";
    }

    public boolean i() {
        return !m().isEmpty();
    }

    public String k() {
        return "Stand-in ad";
    }

    public String l() {
        return "Placement " + placementId;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        registeredView = view;
        view.setOnTouchListener(touchListener);
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        if (registeredView != null) {
            registeredView.setOnTouchListener(touchListener);
        }
    }
}
