/*
 * Lists the shared Music folder and marks the song last chosen, as saved in preferences. Picking a
 * row releases any player and starts SongLoader, a thread that prepares a MediaPlayer for
 * mediaFile. Done starts SongValidator, which checks the file off the UI thread while a progress
 * dialog shows. Both threads read and write this activity's fields and post UI work through
 * handler. A valid song is saved as the last chosen and returned as a file URI when a caller asked
 * for a result.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AudioValidator;
import unnamed.PreferenceReader;
import unnamed.ValidationCallback;

import quanotia.krishnamoviemaker.R;

/**
 * The songs in the device's Music folder: a tap selects one and loads it (SongLoader);
 * done checks it (SongValidator) and hands it back to the caller.
 */
public class SongEditActivity extends SongEditState {
    /**
     * The song selected last. It is null until the first selectItem, and Done does nothing while
     * it is null.
     */
    File mediaFile;
    /**
     * Set only by SongLoader after a successful prepare. It is released and cleared before each
     * new selection and on destroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper so worker threads can post dialog work to the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shown by validateSong and dismissed by SongValidator on every outcome.
     */
    ProgressDialog progressDialog;
    // Whether the caller asked for a result.
    boolean resultRequested;
    // The song's duration in ms, once checked.
    Long audioInfo;
    // The last song chosen (PreferenceReader).
    String storedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult, as ImageSelectionActivity does.
        resultRequested = getCallingActivity() != null;
        storedValue = PreferenceReader.read(getPreferences(MODE_PRIVATE));

        List<File> songs = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        if (files != null) {
            // Files are sorted by path so positions stay stable. songs.indexOf then finds the
            // saved path through File equality.
            Arrays.sort(files);
            songs.addAll(Arrays.asList(files));
        }
        adapter = new SongAdapter(songs);
        // indexOf gives -1 when the saved song is no longer in the folder, the same value as no
        // saved song, so no row is marked.
        adapter.setSelection(storedValue == null ? -1 : songs.indexOf(new File(storedValue)));
        ((ListView) findViewById(R.id.lvSongs)).setAdapter(adapter);

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no song selected there is nothing to check.
                if (mediaFile != null) {
                    validateSong();
                }
            }
        });
    }

    @Override
    void selectItem(int index) {
        // The old player is released before loading, so at most one player is held at a time.
        releasePlayer();
        // mediaFile is set before the thread starts because run() reads it.
        mediaFile = adapter.getItem(index);
        new SongLoader(this).start();
    }

    @Override
    void refresh() {
        // The flag is cleared before the redraw, so each change causes exactly one
        // notifyDataSetChanged.
        if (adapter.changed) {
            adapter.changed = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void validateSong() {
        // The dialog is shown before the thread starts, so SongValidator always has a dialog to
        // dismiss.
        progressDialog = ProgressDialog.show(this, null, mediaFile.getName());
        new SongValidator(this, new ValidationCallback() {
            @Override
            public void onProgress(final String message) {
                // onProgress is called from the validator thread, so the message is posted to the
                // main thread before the dialog is touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Logs under the given tag and shows the message in a dialog with an OK button. It builds a
     * dialog, so the worker threads post their calls to it through handler.
     */
    void showError(String tag, CharSequence message, Exception e) {
        Log.e(tag, message.toString(), e);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Keeps the song as the last chosen and hands it back to the caller.
     */
    void proceed() {
        // The absolute path stored here is what PreferenceReader reads back and what onCreate
        // matches against the list.
        getPreferences(MODE_PRIVATE).edit().putString(PreferenceReader.LAST_SONG_KEY, mediaFile.getAbsolutePath()).apply();
        // The caller takes the song's file name from this URI's path.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(mediaFile)));
        finish();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so it does not outlive the activity.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Prepares a player for activity.mediaFile. An IOException releases the half-built player and
     * posts a read error.
     */
    static class SongLoader extends Thread {
        final SongEditActivity activity;

        SongLoader(final SongEditActivity songEditActivity) {
            this.activity = songEditActivity;
        }

        /**
         * Runs on a worker thread because prepare() blocks while the file is read.
         */
        public void run() {
            // storedValue is refreshed from preferences on every load, on this worker thread.
            activity.storedValue = PreferenceReader.read(activity.getPreferences(MODE_PRIVATE));
            final MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(activity.mediaFile.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                // Assigned only after prepare() succeeds, so a failed load leaves the field unchanged.
                activity.mediaPlayer = mediaPlayer;
            } catch (IOException ex) {
                // The failed player is released here because the field never held it.
                mediaPlayer.release();
                // The error is posted through the handler rather than shown from this worker thread.
                activity.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        activity.showError("ReadError", activity.getResources().getText(R.string.read_error), ex);
                    }

                });
            }
        }
    }

    /**
     * Runs AudioValidator on mediaFile and ends in one of three ways: a duration, a rejected
     * extension, or a thrown exception.
     */
    static class SongValidator extends Thread {

        final SongEditActivity activity;
        final ValidationCallback callback;

        SongValidator(final SongEditActivity songEditActivity,
                final ValidationCallback validationCallback) {
            this.activity = songEditActivity;
            this.callback = validationCallback;
        }

        public void run() {
            try {
                // audioInfo is written from this worker thread.
                activity.audioInfo = AudioValidator.validate(
                        activity.mediaFile.getAbsolutePath(), callback);
                // A null result means the validator rejected the file; the message then names its
                // extension.
                if (activity.audioInfo != null) {
                    activity.progressDialog.dismiss();
                    // With resultRequested set, proceed() runs via the handler; otherwise the activity
                    // simply finishes.
                    if (activity.resultRequested) {
                        activity.handler.post(new Runnable() {
                            public void run() {
                                activity.proceed();
                            }
                        });
                    } else {
                        // Without a caller the song is not saved as the last chosen; the activity
                        // just closes.
                        activity.finish();
                    }
                } else {
                    activity.progressDialog.dismiss();
                    // The last dot-separated part is the extension: "Song.MP3" gives "mp3". A name
                    // with no dot, or one ending in a dot like "song.", splits to one element because
                    // split drops trailing empty strings.
                    String[] split = activity.mediaFile.getName().toLowerCase()
                            .split("\\.");
                    String str;
                    // For example, "track" splits to ["track"] with length 1, so the no-extension
                    // message is used. "a.b.ogx" gives the bad-extension message followed by
                    // "ogx".
                    if (split.length < 2) {
                        str = activity.getResources().getString(
                                R.string.no_extension_error);
                    } else {
                        str = activity.getResources().getString(
                                R.string.bad_extension_error)
                                + " "
                                + split[split.length - 1];
                    }
                    // str is assigned in two branches, so it is copied into a final local the Runnable
                    // can capture.
                    final String str2 = str;
                    // A fresh Exception is passed so the log entry carries a stack trace.
                    activity.handler.post(new Runnable() {
                        public void run() {
                            activity.showError("UnsupportedExtension",
                                    str2, new Exception());
                        }
                    });
                }
            } catch (Exception ex) {
                // Any exception, including an IOException from an unreadable file or a bad
                // duration, dismisses the dialog and posts the read error.
                activity.progressDialog.dismiss();
                ex.printStackTrace();
                activity.handler.post(new Runnable() {
                    public void run() {
                        activity.showError("ReadError", activity.getResources()
                                .getText(R.string.read_error), ex);
                    }
                });
            }

        }

    }
}
