/*
 * Robolectric tests of HomeActivity and the helpers it uses: the served app list, the title bar
 * and online message, storage permission before the two main buttons, the menu, leaving, ads,
 * consent, push registration and ConfigLoader. AdIds fields are static and keep their values from
 * one test to the next, so setUp blanks the ad ids and stores a consent answer, letting Home start
 * without the consent dialog. Background work is awaited with SplashActivityTest.waitFor or a
 * sleep, and the paused main looper is then idled to run whatever was posted.
 */
package quanotia.krishnamoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdIds;
import unnamed.AdNetwork;
import unnamed.ConfigLoadListener;
import unnamed.ConfigLoader;

import quanotia.krishnamoviemaker.R;
import quanotia.krishnamoviemaker.notiOS.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The Robolectric application the activities run in; preferences, system services and their
     * shadows are all reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        AdIds.gInterstitial1Id = "";
        AdIds.fbNativeId = "";
        // A null privacy link is what makes the policy menu item show the offline toast.
        AdIds.privacyLink = null;
        answerConsent();
    }

    private void answerConsent() {
        // commit is used rather than apply so the value is written before the activity is built;
        // the key matches ConsentHelper.CONSENT_KEY, so needsConsent returns false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ads_consent", true).commit();
    }

    private HomeActivity home() {
        // setup takes the activity through to resumed, so everything started from onCreate to
        // onResume has already run.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String started(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The user's answer to a permission request, handed in as the framework hands it.
     */
    private static void answer(HomeActivity home, int requestCode, int result) throws Exception {
        // Called on Activity by reflection because the method is hidden; it reads the permission
        // names and results from these extras and routes them to onRequestPermissionsResult, the
        // path a real answer takes.
        java.lang.reflect.Method dispatch = android.app.Activity.class
                .getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(home, requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper, such as the dialog's
        // dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void goOffline() {
        // A null active network is what NetworkStatusChecker.isOnline treats as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void showsTheServedAppsAndOpensOneOnTap() throws Exception {
        try (TestAdServer server = new TestAdServer()) {
            server.json = server.config(false);
            HomeActivity home = home();
            RecyclerView list = home.findViewById(R.id.hvApplist);
            // The rows are bound from a background load, so the test polls until both exist, then
            // waits again for the icon, which arrives later still.
            SplashActivityTest.waitFor(() -> list.getChildCount() == 2);
            ImageView icon = list.getChildAt(1).findViewById(R.id.imgAppIcon);
            SplashActivityTest.waitFor(() -> icon.getDrawable() != null);
            assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.txtAppName)).getText().toString());
            // Tapping row 1 opens that app's link, and the same response has also filled
            // AdIds.moreAppsLink and privacyLink.
            list.getChildAt(1).performClick();
            assertEquals("https://example.org/Two", shadowOf(home).getNextStartedActivity().getDataString());
            assertEquals("https://example.org/more", AdIds.moreAppsLink);
            assertEquals("https://example.org/privacy", AdIds.privacyLink);
        }
    }

    @Test
    public void aResponseWithoutDataChangesNothing() throws Exception {
        try (TestAdServer server = new TestAdServer()) {
            // A response with ac_link, adsstatus and fnative but no data field: nothing from it is
            // applied, not even the native id.
            server.json = "{\"ac_link\":\"x\",\"adsstatus\":true,\"fnative\":\"n\"}";
            RecyclerView list = home().findViewById(R.id.hvApplist);
            // The sleep followed by idle gives the load time to finish and post back, so a null
            // adapter is the settled state rather than an early one.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(list.getAdapter());
            assertEquals("", AdIds.fbNativeId);
        }
    }

    @Test
    public void showsTheTitleBarAndTheMessageOnlyWhileOnline() {
        HomeActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The title is the action bar's custom view, while the toolbar carries the background.
        assertEquals("Movie Maker", ((TextView) home.getActionBar().getCustomView()).getText().toString());
        assertTrue(toolbar.getBackground() != null);
        View message = home.findViewById(R.id.txtMsg);
        assertEquals(View.VISIBLE, message.getVisibility());
        goOffline();
        // Home reacts to the connectivity broadcast, which idle delivers; a new Home built while
        // offline starts with the message already gone.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.GONE, home().findViewById(R.id.txtMsg).getVisibility());
    }

    @Test
    public void buttonsAskForStorageThenOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.loutCreation).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(99, asked.requestCode);
        // While the rationale flag is true, a denial makes Home ask again with code 99, as the new
        // request object shows.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        answer(home, 99, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(99, shadow.getLastRequestedPermission().requestCode);
        // Refused with "don't ask again": the system would answer at once, so Home asks no more.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        asked = shadow.getLastRequestedPermission();
        answer(home, 99, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadow.getLastRequestedPermission());
        // grantPermissions sets what permission checks report; the granted result then starts
        // MyCreationActivity.
        shadowOf(app).grantPermissions(STORAGE);
        answer(home, 99, PackageManager.PERMISSION_GRANTED);
        assertEquals(MyCreationActivity.class.getName(), started(shadow));
        // With storage already granted, Edit opens ImageSelectionActivity at once, using the
        // enter_transition animation.
        home.findViewById(R.id.loutEdit).performClick();
        assertEquals(ImageSelectionActivity.class.getName(), started(shadow));
        assertEquals(R.anim.enter_transition, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void menuRatesSharesOpensMoreAppsAndThePolicy() {
        HomeActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        android.view.Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // Menu actions are invoked by id on the toolbar's menu, as a tap on the item would invoke
        // them.
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("market://details?id=quanotia.krishnamoviemaker", shadow.getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.nav_share, 0);
        // Share starts a chooser, and the actual send intent is carried in its EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try out this amazing Movie Maker"));
        AdIds.moreAppsLink = "https://example.org/more";
        menu.performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(AdIds.moreAppsLink, shadow.getNextStartedActivity().getDataString());
        // With no privacy link set, the policy item only shows the connection toast.
        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals("Check your Internet connection..", ShadowToast.getTextOfLatestToast());
        AdIds.privacyLink = "https://example.org/privacy";
        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals(ShowPolicyActivity.class.getName(), started(shadow));
        ShowPolicyActivity policy = Robolectric.setupActivity(ShowPolicyActivity.class);
        // ShowPolicyActivity's WebView is the first child of the content frame, and the URL it
        // last loaded is the link.
        WebView page = (WebView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AdIds.privacyLink, shadowOf(page).getLastLoadedUrl());

        // checkActivities(true) makes startActivity throw when no activity handles the intent, and
        // Home turns that into the Play toast.
        shadowOf(app).checkActivities(true);
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToLeaveAndFinishesOnYesOnly() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posting notification 1001 first shows that pressing back cancels the app's
        // notifications.
        notifications.notify(1001, new Notification());
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals(0, shadowOf(notifications).size());
        ShadowActivity.IntentForResult leave = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(256, leave.requestCode);

        // Each LeaveActivity is built on its own; its dialog button sets its result code, which
        // the test then hands to Home itself.
        LeaveActivity noScreen = Robolectric.setupActivity(LeaveActivity.class);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(noScreen.isFinishing());
        shadowOf(home).receiveResult(leave.intent, shadowOf(noScreen).getResultCode(), null);
        // No leaves Home running; only the yes screen's result finishes it.
        assertFalse(home.isFinishing());

        LeaveActivity yesScreen = Robolectric.setupActivity(LeaveActivity.class);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(home).receiveResult(leave.intent, shadowOf(yesScreen).getResultCode(), null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void adsLoadOnlyWithIdsAndShowInsideTheirViews() throws Exception {
        HomeActivity noIds = home();
        // With blank ids no native unit is added and the interstitial field stays null, yet
        // AdNetwork is still started because consent is stored.
        assertEquals(0, ((LinearLayout) noIds.findViewById(R.id.nativeAdContainer)).getChildCount());
        assertNull(interstitial(noIds));
        assertTrue(AdNetwork.isStarted(app));

        AdIds.gInterstitial1Id = "gi";
        AdIds.fbNativeId = "fn";
        HomeActivity home = home();
        // Idling delivers the ad callbacks, so the native unit is inflated and the interstitial is
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        View unit = ((LinearLayout) home.findViewById(R.id.nativeAdContainer)).getChildAt(0);
        assertEquals("Stand-in ad", ((TextView) unit.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) unit.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        assertEquals(View.VISIBLE, unit.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertTrue(interstitial(home).isLoaded());
        shadowOf(app).grantPermissions(STORAGE);
        // Edit with storage granted shows the interstitial, which uses it up; after idling, a
        // fresh one has been loaded.
        home.findViewById(R.id.loutEdit).performClick();
        assertFalse(interstitial(home).isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial(home).isLoaded());

        goOffline();
        // A Home built while offline hides the native ad container entirely.
        assertEquals(View.GONE, home().findViewById(R.id.nativeAdContainer).getVisibility());
    }

    private static InterstitialAd interstitial(HomeActivity home) throws Exception {
        // Reads HomeActivity's private interstitialAd field, so renaming that field makes these
        // tests fail with NoSuchFieldException.
        java.lang.reflect.Field field = HomeActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(home);
    }

    @Test
    public void asksForConsentBeforeAnyAdsLoad() {
        // Clearing the preferences removes the stored consent, so Home has to ask before any ads
        // start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        HomeActivity home = home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(AdNetwork.isStarted(app));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Home then gets a permission result with request code 0 and no grants; after the answer
        // and this result, the ad network is started.
        home.onRequestPermissionsResult(0, STORAGE, new int[0]);
        assertTrue(AdNetwork.isStarted(app));
    }

    @Test
    public void registersForPushOnceAndTellsTheApp() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Setup starts RegistrationIntentService, and the captured intent is reused to run that
        // service directly.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        final List<String> heard = new ArrayList<>();
        // A local receiver collects broadcast actions; it is registered before the service runs so
        // no broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("registrationComplete"));
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        controller.pause().resume();
        // LocalBroadcastManager delivers through the main looper, so idle is needed before the
        // list holds the action.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[registrationComplete]", heard.toString());
        // The service also stores a non-empty value under token in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("token", "").length() > 0);
        controller.pause().stop().destroy();

        // A second Home, built after the first is destroyed, starts no service, so registration
        // happens only once.
        home();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void loadsTheConfigAndReportsIt() throws Exception {
        final List<String> events = new ArrayList<>();
        ConfigLoader.getInstance(app).loadConfig(new ConfigLoadListener() {
            public void onStart() { events.add("start"); }
            public void onSuccess(String result) { events.add(result.trim()); }
            public void onError(String errorMsg) { events.add("error"); }
            public void onCancel() { events.add("cancel"); }
            public void onComplete() { events.add("complete"); }
        });
        // The later callbacks reach the main looper from the reading thread, so the test polls
        // until complete appears.
        SplashActivityTest.waitFor(() -> events.contains("complete"));
        // trim drops the whitespace around the asset text, so the expected entry is the bare JSON.
        assertEquals("[start, {\"version\": 1}, complete]", events.toString());
    }
}
