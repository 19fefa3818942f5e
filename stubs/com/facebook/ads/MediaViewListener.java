/*
 * Stand-in for the ad network's listener of media playback events, named as the app calls them.
 */
package com.facebook.ads;

public interface MediaViewListener {

    void onVolumeChange(MediaView mediaView, float volume);

    void $(MediaView mediaView);

    void ___3(MediaView mediaView);

    void c(MediaView mediaView);

    void d(MediaView mediaView);

    void b(MediaView mediaView);

    void a(MediaView mediaView);

    void G(MediaView mediaView);
}
