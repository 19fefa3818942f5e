/*
 * Binds three parallel lists (links, icons and names) to RecyclerView cells, with position i
 * reading index i of each. The item count comes from names, so the other two lists must be at
 * least as long. Each bind sets the name, starts a thread that fetches the icon, and sets a tap
 * that opens the link with ACTION_VIEW. Icon threads post their results back through the view and
 * drop them when the cell was rebound in the meantime.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import quanotia.krishnamoviemaker.R;

/**
 * The app list's cells: each app's icon, fetched from its link off the UI thread, and its name;
 * a tap opens the app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    private final Context context;
    /**
     * The lists are held by reference, so changes to them show after notifyDataSetChanged.
     */
    private final List<String> links;
    private final List<String> icons;
    private final List<String> names;

    public AppListAdapter(Context context, List<String> links, List<String> icons, List<String> names) {
        this.context = context;
        this.links = links;
        this.icons = icons;
        this.names = names;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            name = (TextView) itemView.findViewById(R.id.txtAppName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture it.
        final String link = links.get(position);
        holder.name.setText(names.get(position));
        loadIcon(holder.icon, icons.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * The view's tag names the icon it waits for, so a recycled cell never shows an old one.
     */
    private void loadIcon(final ImageView view, final String iconLink) {
        // Clearing first keeps a reused cell from showing the previous app's icon while the new
        // one loads.
        view.setImageDrawable(null);
        view.setTag(iconLink);
        // Starts one thread per bind with no cache, so scrolling back to a cell fetches its icon
        // again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(iconLink).openStream()) {
                    // decodeStream returns null for data that isn't an image, which then leaves
                    // the view empty.
                    final Bitmap icon = BitmapFactory.decodeStream(in);
                    // view.post runs the update on the UI thread, the only thread that may set the
                    // image.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a cell bound to icon A and then to icon B has tag B, so
                            // A's late result is dropped.
                            if (iconLink.equals(view.getTag())) {
                                view.setImageBitmap(icon);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed fetch leaves the cell blank.
                    Log.w("AppListAdapter", "No icon from " + iconLink, e);
                }
            }
        }).start();
    }
}
