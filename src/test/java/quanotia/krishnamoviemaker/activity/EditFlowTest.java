/*
 * Robolectric tests of the editing flow: picking images, the text dialog and the bitmap it hands
 * back, the song screen's result, back on the text dialog, and the list of created movies. Empty
 * files are made in the emulated public storage folders so the screens find them there. Results
 * are fed back with ShadowActivity.receiveResult the way the framework would deliver them.
 */
package quanotia.krishnamoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import quanotia.krishnamoviemaker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFlowTest {

    /**
     * Makes parent folders first so nested names such as Camera/b.jpg work; createNewFile leaves
     * an existing file as it is.
     */
    private static File file(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void picturesAreChosenAndTheTextAndSongScreensHandBackTheirResults() throws Exception {
        file(Environment.DIRECTORY_PICTURES, "a.png");
        file(Environment.DIRECTORY_DCIM, "Camera/b.jpg");
        // One picture in Pictures and one under DCIM/Camera, so a count of 2 shows that both
        // folders are searched.
        ImageSelectionActivity selection = Robolectric.setupActivity(ImageSelectionActivity.class);
        ShadowActivity shadow = shadowOf(selection);
        GridView grid = selection.findViewById(R.id.gvImages);
        assertEquals(2, grid.getAdapter().getCount());
        // performItemClick with a null view still calls the grid's item listener, with position 1
        // and id 1.
        grid.performItemClick(null, 1, 1);
        assertEquals("1 selected", ((TextView) selection.findViewById(R.id.txtCount)).getText().toString());

        selection.findViewById(R.id.btnText).performClick();
        Intent textIntent = shadow.getNextStartedActivityForResult().intent;
        txtActivity text = Robolectric.buildActivity(txtActivity.class, textIntent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with nothing typed only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.edittext);
        // Hello is typed, then font 12 and colour 0 are picked; colour 0 is what the red-pixel
        // check below relies on.
        input.setText("Hello");
        ((GridView) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 12, 12);
        ((GridView) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        ImageView align = dialog.findViewById(R.id.iv_gravity);
        // One tap switches the text to right alignment and swaps the icon; the drawables are
        // compared by constant state because each getDrawable call returns a new instance.
        align.performClick();
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertSame(selection.getDrawable(R.drawable.ic_align_right).getConstantState(), align.getDrawable().getConstantState());
        dialog.findViewById(R.id.iv_done).performClick();
        assertTrue(text.isFinishing());
        // The rendered text is read from a static field of txtActivity, which is still set after
        // that activity finishes.
        Bitmap rendered = txtActivity.croppedBitmap;
        int[] pixels = new int[rendered.getWidth() * rendered.getHeight()];
        rendered.getPixels(pixels, 0, rendered.getWidth(), 0, 0, rendered.getWidth(), rendered.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.RED));

        // Passes the text screen's own result code and intent back to the selection screen, as the
        // framework would on return.
        shadow.receiveResult(textIntent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        ImageView shown = selection.findViewById(R.id.ivText);
        // The very same Bitmap instance, not an equal copy, must appear in ivText.
        assertSame(rendered, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        selection.findViewById(R.id.btnMusic).performClick();
        Intent songIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SongEditActivity.class.getName(), songIntent.getComponent().getClassName());
        // A file URI whose path need not exist; only its last segment is checked on screen.
        shadow.receiveResult(songIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/music/song.mp3"))));
        assertEquals("song.mp3", ((TextView) selection.findViewById(R.id.txtSong)).getText().toString());
    }

    @Test
    public void backClosesTheTextScreen() {
        txtActivity text = Robolectric.setupActivity(txtActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An ACTION_UP back key sent to the dialog both dismisses it and finishes the activity
        // behind it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(text.isFinishing());
    }

    @Test
    public void myCreationsListsTheMoviesAndOpensOne() throws Exception {
        // Both files sit in Movies/Movie Maker; row 1 opening second.mp4 shows the list places it
        // after first.mp4.
        file(Environment.DIRECTORY_MOVIES, "Movie Maker/first.mp4");
        File second = file(Environment.DIRECTORY_MOVIES, "Movie Maker/second.mp4");
        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        ListView list = creations.getListView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(second), open.getData());
    }
}
