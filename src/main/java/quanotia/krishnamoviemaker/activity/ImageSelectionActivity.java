/*
 * Walks the shared Pictures and DCIM folders once at creation and shows the files found in a grid.
 * Taps toggle a picture in a chosen set, and a count shows the set's size. The list pictures and
 * the set chosen are the shared state: the adapter reads both, and the click listener changes
 * chosen and then redraws the grid and the count. Two buttons start the text and song screens for
 * a result, and onActivityResult shows what comes back.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quanotia.krishnamoviemaker.R;

/**
 * The pictures in the device's Pictures and DCIM folders, to choose from; from here the text
 * screen and the song screen open, and what they hand back shows.
 */
public class ImageSelectionActivity extends Activity {
    /**
     * Request codes that onActivityResult uses to tell the two returning screens apart, so they
     * must differ.
     */
    static final int REQUEST_TEXT = 1;
    static final int REQUEST_SONG = 2;
    /**
     * Compared against the lowercased text after the last dot, so case is ignored: "IMG.JPG" gives
     * "jpg".
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    /**
     * Filled once in onCreate, sorted within each folder. Grid positions index straight into this
     * list.
     */
    private final List<File> pictures = new ArrayList<>();
    /**
     * Holds the pictures tapped an odd number of times. File equality goes by path, so one path is
     * held at most once.
     */
    private final Set<File> chosen = new HashSet<>();
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        countView = (TextView) findViewById(R.id.txtCount);
        // countView must be set before showCount runs. Here it shows the starting count of zero.
        showCount();

        final PictureAdapter adapter = new PictureAdapter();
        GridView grid = (GridView) findViewById(R.id.gvImages);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File picture = pictures.get(position);
                // remove returns false when the picture wasn't chosen, so one tap adds it and the
                // next tap removes it.
                if (!chosen.remove(picture)) {
                    chosen.add(picture);
                }
                // Redraws every cell so the tapped one gains or loses its frame.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ImageSelectionActivity.this, txtActivity.class), REQUEST_TEXT);
            }
        });
        findViewById(R.id.btnMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ImageSelectionActivity.this, SongEditActivity.class), REQUEST_SONG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that was cancelled, or finished without RESULT_OK, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The text screen hands its image back through txtActivity's static croppedBitmap, not
        // through the intent. The song screen's intent data is a file URI, and its path gives the
        // name shown.
        if (requestCode == REQUEST_TEXT) {
            ((ImageView) findViewById(R.id.ivText)).setImageBitmap(txtActivity.croppedBitmap);
        } else if (requestCode == REQUEST_SONG) {
            ((TextView) findViewById(R.id.txtSong)).setText(new File(data.getData().getPath()).getName());
        }
    }

    private void showCount() {
        // Formats R.string.selected_count with the set's size as its argument.
        countView.setText(getString(R.string.selected_count, chosen.size()));
    }

    /**
     * Adds the pictures in the folder and the folders below it.
     */
    private void addPictures(File folder) {
        // listFiles returns null when the folder is missing or unreadable, which ends this branch
        // quietly.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // File sorts by path name, so the grid order stays the same between runs.
        Arrays.sort(files);
        for (File file : files) {
            // A name with no dot gives lastIndexOf of -1, so the whole name is tested. "photo" is
            // therefore skipped, since it is not one of the listed words.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Recursion goes as deep as the folder tree. A subfolder's pictures come at the
                // place where the subfolder sorts.
                addPictures(file);
            } else if (IMAGE_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1))) {
                pictures.add(file);
            }
        }
    }

    /**
     * Each cell a small copy of the picture, framed when it is chosen.
     */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one. The cast holds because only this
            // method makes cells, and they are ImageViews.
            ImageView cell = convertView == null ? new ImageView(ImageSelectionActivity.this) : (ImageView) convertView;
            cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 240));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 4 decodes a quarter of the width and height, one sixteenth of the
            // pixels. A 4000x3000 photo decodes at 1000x750.
            options.inSampleSize = 4;
            cell.setImageBitmap(BitmapFactory.decodeFile(pictures.get(position).getPath(), options));
            boolean isChosen = chosen.contains(pictures.get(position));
            // A chosen cell gets 12 px of padding on every side, so the background color shows as
            // a frame around the picture.
            cell.setPadding(isChosen ? 12 : 0, isChosen ? 12 : 0, isChosen ? 12 : 0, isChosen ? 12 : 0);
            // Uses the same color that SongEditState gives selected song rows.
            cell.setBackgroundColor(isChosen ? SongEditState.SELECTED_COLOR : Color.TRANSPARENT);
            return cell;
        }
    }
}
