package quanotia.krishnamoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdIds;

import quanotia.krishnamoviemaker.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsTheServedAppsAndOpensOneOnTap() throws Exception {
        try (TestAdServer server = new TestAdServer()) {
            server.json = server.config(false);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView list = home.findViewById(R.id.hvApplist);
            SplashActivityTest.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
            ImageView icon = list.getChildAt(1).findViewById(R.id.imgAppIcon);
            SplashActivityTest.waitFor(() -> icon.getDrawable() != null);
            assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.txtAppName)).getText().toString());
            list.getChildAt(1).performClick();
            assertEquals("https://example.org/Two", shadowOf(home).getNextStartedActivity().getDataString());
            assertEquals("https://example.org/more", AdIds.moreAppsLink);
            assertEquals("https://example.org/privacy", AdIds.privacyLink);
        }
    }
}
