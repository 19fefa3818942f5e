/*
 * Reads the creations folder once at creation and sorts its entries by path. The File list and the
 * displayed name list are filled together, so one list position indexes both. A tap hands the file
 * to whatever app views video.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quanotia.krishnamoviemaker.R;

/**
 * Lists the movies in the app's creations folder, a folder named after the app in the shared
 * Movies folder; a tap opens one.
 */
public class MyCreationActivity extends ListActivity {
    private final List<File> movies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The folder name comes from the app_name string resource.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                getString(R.string.app_name));
        File[] files = folder.listFiles();
        List<String> names = new ArrayList<>();
        // A missing or unreadable folder gives null, which leaves the list empty.
        if (files != null) {
            Arrays.sort(files);
            // Every entry is listed, including folders and files that are not video.
            for (File file : files) {
                movies.add(file);
                names.add(file.getName());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(movies.get(position)), "video/*");
        startActivity(intent);
    }
}
