/*
 * Builds the home screen: a fullscreen action bar with a custom title, two entry buttons guarded
 * by a storage-read permission check, a three-column grid of promoted apps, and Google
 * interstitial plus Facebook native ads. onCreate wires everything in a fixed order, and a
 * background thread later fills the shared AdIds lists and ad unit ids from an AdApi JSON response
 * before handing them to the grid on the UI thread. Receivers are registered in onResume and
 * released in onPause. Pressing back opens a leave screen and finishes only when that screen
 * returns RESULT_OK.
 */
package quanotia.krishnamoviemaker.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.u.securekeys.SecureEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdApi;
import unnamed.AdIds;
import unnamed.AdLoader;
import unnamed.AppListAdapter;
import unnamed.ActionBarCompat;
import unnamed.BaseActivity;
import unnamed.ConfigLoadException;
import unnamed.ConfigLoadListener;
import unnamed.ConfigLoader;
import unnamed.ConsentHelper;
import unnamed.ExecutablePathProvider;
import unnamed.NetworkStatusChecker;
import unnamed.PrefsHelper;

import quanotia.krishnamoviemaker.Glob.ConnectivityChangeReceiver;
import quanotia.krishnamoviemaker.R;
import quanotia.krishnamoviemaker.notiOS.RegistrationIntentService;

/**
 * Implements NativeAdListener so this activity receives the callbacks of the NativeAd that
 * loadNativeAd creates; onAdLoaded is the only callback that does any work.
 */
public class HomeActivity extends BaseActivity implements NativeAdListener {
    RecyclerView appListView;
    LinearLayout editButton, creationButton;
    AppListAdapter appListAdapter;
    /**
     * Listens for the local action "registrationComplete" only between onResume and onPause.
     */
    private BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RegistrationIntentService has already stored the token; Home has nothing to update.
        }
    };
    /**
     * A new ConnectivityChangeReceiver is created on each onResume and kept here so that onPause
     * unregisters that same instance.
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * Assigned in initConsent during onCreate and read again in onRequestPermissionsResult, so
     * permission results depend on onCreate having run first.
     */
    ConsentHelper consentHelper;
    /**
     * Stays null when no Google interstitial id was available in onCreate, which is why
     * showInterstitialIfLoaded checks for null.
     */
    private InterstitialAd interstitialAd;
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and setContentView
        // because Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        getActionBarCompat().setBackground(getResources().getDrawable(R.drawable.actionbar_bg));
        ActionBarCompat toolbar = getActionBarCompat();
        if (PrefsHelper.needsRegistration(this)) {
            startRegistration(); // register for push notifications
        }
        // The title TextView copies the action bar's title text, is styled white at 16dip, and
        // replaces the default title as the custom view.
        TextView title = new TextView(getApplicationContext());
        title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        title.setText(toolbar.getTitleText());

        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toolbar.setElevation(16);
        toolbar.setCustomView(title);
        appListView = (RecyclerView) findViewById(R.id.hvApplist);
        editButton = (LinearLayout) findViewById(R.id.loutEdit);
        creationButton = (LinearLayout) findViewById(R.id.loutCreation);
        // The txtMsg view is shown when NetworkStatusChecker reports the device online and hidden
        // otherwise.
        if (NetworkStatusChecker.isOnline(this)) {
            findViewById(R.id.txtMsg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txtMsg).setVisibility(View.GONE);
        }
        // A null or empty id skips the ad. These checks read whatever AdIds holds at this moment;
        // ids set by fetchAppList arrive later on a background thread, and its "adsstatus" false
        // branch writes "" so later checks also skip.
        if (AdIds.gInterstitial1Id != null && !AdIds.gInterstitial1Id.equals("")) {
            interstitialAd = createInterstitial();
            loadInterstitial();
        }
        if (AdIds.fbNativeId != null && !AdIds.fbNativeId.equals("")) {
            loadNativeAd();
        }
        // A config load failure is only printed; the rest of onCreate continues.
        try {
            loadAppConfig();
        } catch (ConfigLoadException e) {
            e.printStackTrace();
        }
        try {
            // Runs chmod 755 (owner read/write/execute, others read/execute) on the file
            // ExecutablePathProvider returns, waits for it to exit, then frees the process; an
            // IOException or interruption is printed and ignored.
            Process ps = new ProcessBuilder("/system/bin/chmod", "755", ExecutablePathProvider.getExecutablePath(this)).start();
            try {
                ps.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ps.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // adLoader must exist before initConsent, because initConsent calls adLoader.loadAds when
        // no consent dialog is needed.
        adLoader = new AdLoader();
        initConsent();
        // On Android 6.0 and later the edit screen opens only once storage read permission is
        // granted; otherwise it is requested with code 45, which onRequestPermissionsResult maps
        // back to openImageSelection.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openImageSelection();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 45);
                    }
                } else {
                    openImageSelection();
                }

            }
        });
        // Same permission flow as the edit button, but with request code 99, which leads to
        // openMyCreations once granted.
        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openMyCreations();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
                    }
                } else {
                    openMyCreations();
                }
            }
        });
        // Empties the shared lists that AppListAdapter is built on, so the grid is filled from a
        // fresh fetchAppList response.
        AdIds.appIcons.clear();
        AdIds.appNames.clear();
        AdIds.appLinks.clear();
        if (AdIds.appNames.size() > 0) {
            showAppList();
        } else {
            fetchAppList();
        }
        // Three columns, scrolling vertically.
        appListView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appListView.setLayoutManager(layoutManager);
    }

    /**
     * All listener callbacks are empty, so nothing on this screen reacts to the config result;
     * only a ConfigLoadException thrown by loadConfig reaches the caller.
     */
    private void loadAppConfig() throws ConfigLoadException {
        ConfigLoader.getInstance(this).loadConfig(new ConfigLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Either shows the consent dialog or, when consent is not needed, starts loading ads through
     * adLoader with the application context.
     */
    private void initConsent() {
        consentHelper = new ConsentHelper(this);
        if (consentHelper.needsConsent()) {
            consentHelper.showConsentDialog();
        } else {
            adLoader.loadAds(this.getApplicationContext());
        }
    }

    /**
     * The interstitial is shown right after the next activity is started, and the enter animation
     * is applied with no exit animation for this screen.
     */
    private void openImageSelection() {
        startActivity(new Intent(this, ImageSelectionActivity.class));
        showInterstitialIfLoaded();
        overridePendingTransition(R.anim.enter_transition, 0);
    }

    private void openMyCreations() {
        startActivity(new Intent(this, MyCreationActivity.class));
        showInterstitialIfLoaded();
        overridePendingTransition(R.anim.enter_transition, 0);
    }

    public void noOp() {
    }

    /**
     * Starts RegistrationIntentService only when no "token" preference is stored, so a device that
     * already holds a token is not registered again.
     */
    private void startRegistration() {
        // register device
        if (!PrefsHelper.isPrefSet(this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
 /*
 * Step to start the IntentService for registration.
 */
            startService(intent);
        }
    }

    /**
     * Both receivers are registered here and removed in onPause, keeping them active only while
     * the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityChangeReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));
    }

    /**
     * Unregisters the exact receiver instances registered in the matching onResume;
     * unregisterReceiver throws if the receiver was never registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    /**
     * Called from the fetchAppList worker thread; the adapter is built there on the shared AdIds
     * lists, but setAdapter is posted to the UI thread because views may only be touched there.
     */
    private void showAppList() {
        appListAdapter = new AppListAdapter(this, AdIds.appLinks, AdIds.appIcons, AdIds.appNames);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appListView.setAdapter(appListAdapter);
            }
        });
    }


    /**
     * Sends plain text holding the app name and its Play Store page for this package, letting the
     * user pick the target app from a chooser.
     */
    private void shareApp() {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/*");
        String shareBody = "Try out this amazing " + getResources().getString(R.string.app_name) +
                " https://play.google.com/store/apps/details?id=" + getPackageName();
        waIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(waIntent, "Share app using"));
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens AdIds.moreAppsLink, which fetchAppList fills from the "ac_link" field, with the same
     * toast fallback as rateApp.
     */
    private void openMoreApps() {

        Uri uri = Uri.parse(AdIds.moreAppsLink);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_drawer_drawer, menu);
        return true;
    }

    /**
     * Handled items return true; any other id goes to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case R.id.nav_rate_us:
                rateApp();
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_more_apps:
                openMoreApps();
                break;
            case R.id.nav_privacy_policy:
                // The policy screen opens only when isNetworkAvailable passes and fetchAppList has
                // stored a privacy link; otherwise a toast asks the user to check the connection.
                if (!isNetworkAvailable() || AdIds.privacyLink == null) {
                    Toast.makeText(this, "Check your Internet connection..", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ShowPolicyActivity.class));
                }
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    /**
     * Runs the network request on a new thread so the UI thread is never blocked; each list is
     * cleared first so a repeated call does not append duplicates.
     */
    private void fetchAppList() {
        AdIds.appIcons.clear();
        AdIds.appNames.clear();
        AdIds.appLinks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The last argument is a value read from SecureEnvironment; the response is
                // handled inside the callback.
                AdApi.request("", "", false, new AdApi.AdApiCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        try {
                            // The response must be a JSON object with "data", "ac_link",
                            // "privacy_link" and "adsstatus"; a missing key throws JSONException,
                            // skipping all later steps, while fields assigned before it keep their
                            // new values.
                            JSONObject obj = new JSONObject(response);
                            JSONArray applist = obj.getJSONArray("data");
                            AdIds.moreAppsLink = obj.getString("ac_link");
                            AdIds.privacyLink = obj.getString("privacy_link");
                            // When ads are enabled, all nine Facebook and Google ids are read from
                            // the response; when disabled, each is set to "", which the emptiness
                            // checks in onCreate treat the same as no id.
                            if (obj.getBoolean("adsstatus")) {
                                AdIds.fbBannerId = obj.getString("fbanner");
                                AdIds.fbNativeId = obj.getString("fnative");
                                AdIds.fbInterstitial1Id = obj.getString("finterstitial1");
                                AdIds.fbInterstitial2Id = obj.getString("finterstitial2");
                                AdIds.fbInterstitial3Id = obj.getString("finterstitial3");

                                AdIds.gNativeId = obj.getString("gnative");
                                AdIds.gBannerId = obj.getString("gbanner");
                                AdIds.gInterstitial1Id = obj.getString("ginterstitial1");
                                AdIds.gInterstitial2Id = obj.getString("ginterstitial2");
                            } else {
                                AdIds.fbBannerId = "";
                                AdIds.fbNativeId = "";
                                AdIds.fbInterstitial1Id = "";
                                AdIds.fbInterstitial2Id = "";
                                AdIds.fbInterstitial3Id = "";

                                AdIds.gNativeId = "";
                                AdIds.gBannerId = "";
                                AdIds.gInterstitial1Id = "";
                                AdIds.gInterstitial2Id = "";
                            }
                            // The three lists are appended together for each entry, so index i in
                            // each refers to the same app; for example, two entries give three
                            // lists of size 2.
                            for (int i = 0; i < applist.length(); i++) {
                                JSONObject jsonObject = applist.getJSONObject(i);
                                String name = jsonObject.getString("application_name");
                                String link = jsonObject.getString("application_link");
                                String icon = jsonObject.getString("icon_link");
                                AdIds.appIcons.add(icon);
                                AdIds.appNames.add(name);
                                AdIds.appLinks.add(link);
                            }
                            // Runs only after every entry has parsed; a JSONException partway
                            // through leaves the grid without an adapter.
                            showAppList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing is done, so the lists stay empty and no adapter is set.
                    @Override
                    public void onFailure(int statusCode, String response) {
                    }
                }, SecureEnvironment.getString("client-secret"));
            }
        }).start();
    }


    /**
     * Returns true only when the active network is connected or connecting and the Wi-Fi or mobile
     * network is too; for example, an active network with both of those absent or disconnected
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
// Network is present and connected
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((dataNetInfo != null && dataNetInfo.isConnectedOrConnecting()) || (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not close the screen directly: it sets AdLoader.exitRequested, cancels notification
     * 1001, and opens LeaveActivity with request code 256.
     */
    @Override
    public void onBackPressed() {
        AdLoader.exitRequested = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1001); // cancel notification
        startActivityForResult(new Intent(this, LeaveActivity.class), 256);
    }

    /**
     * Finishes this activity only when LeaveActivity, launched with code 256, returns RESULT_OK;
     * any other result keeps the home screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 256) {
            finish();
        }
    }

    /**
     * Request codes 45 and 99 match the edit and creations buttons; any other code only triggers
     * the ad load below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result also starts loading ads through adLoader when no consent is
        // needed, whatever the outcome of the permission.
        if (!consentHelper.needsConsent()) adLoader.loadAds(this.getApplicationContext());
        switch (requestCode) {
            case 45:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImageSelection();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // A denial is asked again only while Android still allows a rationale; once
                    // the user picks "don't ask again", shouldShowRequestPermissionRationale
                    // returns false and nothing more happens.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 45);
                }
                break;
            case 99:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMyCreations();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
                }
                break;
        }
    }

    /**
     * Builds the Google interstitial for gInterstitial1Id; only the close callback does work.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(AdIds.gInterstitial1Id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Loading a new ad as soon as one closes keeps an ad ready for the next screen
                // change.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        return interstitialAd;
    }

    private void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only if one was created and has finished loading; otherwise
     * navigation continues with no ad.
     */
    private void showInterstitialIfLoaded() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Views and ad state for the Facebook native ad, set up in loadNativeAd and bound in
     * onAdLoaded.
     */
    private LinearLayout adChoicesContainer;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdUnit;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;

    /**
     * Offline, the container is hidden and no ad is requested; online, the ad unit layout is
     * inflated into the container before the request so onAdLoaded has views to bind to.
     */
    public void loadNativeAd() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        if (isNetworkAvailable()) {
            nativeAdUnit = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_unit, nativeAdContainer, false);
            nativeAdContainer.addView(nativeAdUnit);

            // Find the Ad Choices container
            adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
            // The listener is this activity, so the result arrives in onAdLoaded or onError.
            nativeAd = new NativeAd(this, AdIds.fbNativeId);
            nativeAd.setAdListener(this);

            // Request an ad
            nativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (nativeAd != ad) {
            return;
        }
    }

    /**
     * Ignores callbacks for any ad other than the current one, or when no ad unit view was
     * inflated, then releases the views of the previous binding before binding again.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeAd == null || nativeAd != ad || nativeAdUnit == null) {
            return;
        }
        // Unregister last ad
        nativeAd.unregisterView();
        // The AdChoicesView is created once and added at position 0 of its container; later loads
        // reuse it.
        if (adChoicesView == null && adChoicesContainer != null) {
            adChoicesView = new AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }
        bindNativeAdViews(nativeAd, nativeAdUnit, this);

        // The listener returns false, so touches are not consumed and still reach the ad's own
        // click handling.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getId();
                }
                return false;
            }
        });
    }

    /**
     * Looks up each ad view by id inside adView, so adView must be inflated from a layout holding
     * all the native_ad_* ids; it fills the text, registers the clickable views, and tags each
     * part with its role for the SDK.
     */
    public static void bindNativeAdViews(NativeAd nativeAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);

        // The media listener only logs playback and fullscreen events under this class's name.
        nativeAdMedia.setListener(new MediaViewListener() {

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Volume " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Completed");
            }
        });

        // Setting the Text.
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(R.string.sponsored);

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, media and call-to-action button are clickable; the title, body and social
        // text are not.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tags mark which view shows the icon, title, body, social context and call to action.
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdIcon,
                NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdTitle,
                NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdBody,
                NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdSocialContext,
                NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdCallToAction,
                NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Unregisters and destroys the native ad before the superclass teardown so its views and
     * resources are released with the activity.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
