/*
 * Robolectric tests of SongEditActivity's song list: picking one song, handing it back only when
 * the screen was started for a result, and the error messages for songs it cannot use. setUp puts
 * four empty files in the Music folder and tells the media shadows how each one behaves. The
 * helpers tap list rows and wait for error dialogs.
 */
package quanotia.krishnamoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import quanotia.krishnamoviemaker.R;

@RunWith(RobolectricTestRunner.class)
public class SongEditActivityTest {
    private File music;

    @Before
    public void setUp() throws IOException {
        music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // The tests address rows 0 to 3 in this order: broken.mp3, notes.txt, song, song.mp3.
        for (String name : new String[]{"broken.mp3", "notes.txt", "song", "song.mp3"}) {
            new File(music, name).createNewFile();
        }
        // Every source reports a 1000 ms duration to ShadowMediaPlayer except broken.mp3, whose
        // data source throws IOException; song.mp3 also gets a duration in the metadata retriever.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(music, "broken.mp3").getPath()), new IOException());
        ShadowMediaMetadataRetriever.addMetadata(new File(music, "song.mp3").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    private SongEditActivity open(boolean forResult) {
        ActivityController<SongEditActivity> controller = Robolectric.buildActivity(SongEditActivity.class);
        if (forResult) {
            // The calling activity has to be set before setup; without one the screen finishes
            // with RESULT_CANCELED, as the second half of the first test shows.
            shadowOf(controller.get()).setCallingActivity(new ComponentName("quanotia.krishnamoviemaker", "Caller"));
        }
        return controller.setup().get();
    }

    /**
     * Clicks the row's view, so the list must already be laid out with that row on screen;
     * getChildAt counts visible rows, not adapter positions.
     */
    private static void tap(SongEditActivity screen, int row) {
        ((ListView) screen.findViewById(R.id.lvSongs)).getChildAt(row).performClick();
    }

    /**
     * The message of the error dialog that the tap, and done when asked, bring up.
     */
    private static String error(SongEditActivity screen, int row, boolean done) throws InterruptedException {
        // Remembers the current dialog so the wait below ends only when a newer one appears, since
        // the error can arrive after the tap returns.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(screen, row);
        if (done) {
            screen.findViewById(R.id.btnDone).performClick();
        }
        SplashActivityTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aTapSelectsOneSongAndDoneHandsItBack() throws Exception {
        SongEditActivity screen = open(true);
        tap(screen, 1);
        tap(screen, 3);
        // Tapping row 3 after row 1 leaves only row 3 selected.
        assertEquals("{3=true}", screen.selectedItems.toString());
        // The player is set up asynchronously, so the test waits for it before checking the chosen
        // file.
        SplashActivityTest.waitFor(() -> screen.mediaPlayer != null);
        assertEquals("song.mp3", screen.mediaFile.getName());
        screen.findViewById(R.id.btnDone).performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(new File(music, "song.mp3").getPath(), shadowOf(screen).getResultIntent().getData().getPath());

        SongEditActivity again = open(false);
        tap(again, 3);
        again.findViewById(R.id.btnDone).performClick();
        SplashActivityTest.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void doneExplainsWhyASongCannotBeUsed() throws Exception {
        SongEditActivity screen = open(true);
        // notes.txt fails on its extension, which is appended to the message; the file named song
        // fails for having none; broken.mp3 fails with a read error on the tap alone, before done.
        assertEquals(screen.getString(R.string.bad_extension_error) + " txt", error(screen, 1, true));
        assertEquals(screen.getString(R.string.no_extension_error), error(screen, 2, true));
        assertEquals(screen.getString(R.string.read_error), error(screen, 0, false));
        assertFalse(screen.isFinishing());
    }
}
