/*
 * Robolectric tests of SplashActivity. One test moves the paused main looper forward in virtual
 * time to check that HomeActivity starts exactly at the five-second mark and that the splash
 * finishes. The other test runs a loopback ad server and checks the ad ids that a launch copies
 * into the static AdIds fields. Every launch goes through launch(). waitFor() polls in real time
 * while draining the main looper, because the server's answer arrives over a real socket, not on
 * looper time.
 */
package quanotia.krishnamoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AdIds;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Checks the condition up to 200 times, sleeping 25 ms and draining the main looper between
     * tries, so it gives up after about five seconds of real time. The last idle and check then
     * turn a timeout into a failed assertion rather than a silent pass.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // setup() runs create, start, postCreate, resume and visible, so any start-up work the
        // activity posts is already queued when this returns.
        return controller.setup().get();
    }

    @Test
    public void opensHomeAfterFiveSecondsAndFinishes() {
        SplashActivity splash = launch();
        // 4900 ms of looper time is just short of the delay, so nothing may have started yet. The
        // next 100 ms brings the clock to exactly 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void copiesServedIdsOrClearsThemWhenAdsAreOff() throws Exception {
        try (TestAdServer server = new TestAdServer()) {
            server.json = server.config(true);
            // AdIds is static and outlives earlier tests, so it is blanked first. The wait can
            // then only pass once this launch copies in a fresh value.
            AdIds.gInterstitial1Id = "";
            launch();
            waitFor(() -> "gi1".equals(AdIds.gInterstitial1Id));
            assertEquals("fn1", AdIds.fbNativeId);
            assertEquals("gi2", AdIds.gInterstitial2Id);

            // Same server, now with ads off: the second launch must blank the ids that the first
            // launch filled.
            server.json = server.config(false);
            launch();
            waitFor(() -> "".equals(AdIds.gInterstitial1Id));
            assertEquals("", AdIds.fbNativeId);
            assertEquals("", AdIds.fbBannerId);
        }
    }
}
