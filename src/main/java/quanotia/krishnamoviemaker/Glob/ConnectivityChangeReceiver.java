/*
 * Toggles the txtMsg view from a broadcast. Each received intent rechecks connectivity with
 * NetworkStatusChecker, whatever the intent carries.
 */
package quanotia.krishnamoviemaker.Glob;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import unnamed.NetworkStatusChecker;

import quanotia.krishnamoviemaker.R;

/**
 * Follows connectivity changes on the home screen: its message view shows only while online.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    /**
     * Must be the Activity whose layout holds R.id.txtMsg, because onReceive casts it. Any other
     * Context throws ClassCastException.
     */
    private final Context context;

    public ConnectivityChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The view comes from the stored context, but the online check below uses the context the
        // broadcast passes in.
        View message = ((Activity) this.context).findViewById(R.id.txtMsg);
        message.setVisibility(NetworkStatusChecker.isOnline(context) ? View.VISIBLE : View.GONE);
    }
}
