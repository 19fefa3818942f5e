package quanotia.krishnamoviemaker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PreferenceReader;
import unnamed.ValidationCallback;

import quanotia.krishnamoviemaker.R;

/**
 * The songs in the device's Music folder: a tap selects one and loads it (SongEditActivity$6);
 * done checks it (SongEditActivity$7) and hands it back to the caller.
 */
public class SongEditActivity extends SongEditState {
    File mediaFile;
    MediaPlayer mediaPlayer;
    final Handler handler = new Handler(Looper.getMainLooper());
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
        resultRequested = getCallingActivity() != null;
        storedValue = PreferenceReader.read(getPreferences(0));

        List<File> songs = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        if (files != null) {
            Arrays.sort(files);
            songs.addAll(Arrays.asList(files));
        }
        adapter = new SongAdapter(songs);
        adapter.setSelection(storedValue == null ? -1 : songs.indexOf(new File(storedValue)));
        ((ListView) findViewById(R.id.lvSongs)).setAdapter(adapter);

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaFile != null) {
                    validateSong();
                }
            }
        });
    }

    @Override
    void selectItem(int index) {
        releasePlayer();
        mediaFile = adapter.getItem(index);
        new SongEditActivity$6(this).start();
    }

    @Override
    void refresh() {
        if (adapter.changed) {
            adapter.changed = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void validateSong() {
        progressDialog = ProgressDialog.show(this, null, mediaFile.getName());
        new SongEditActivity$7(this, new ValidationCallback() {
            @Override
            public void onProgress(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage(message);
                    }
                });
            }
        }).start();
    }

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
        getPreferences(0).edit().putString(PreferenceReader.LAST_SONG_KEY, mediaFile.getAbsolutePath()).apply();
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
        releasePlayer();
        super.onDestroy();
    }
}
