/*
 * Holds what SongEditActivity's list works on: a SparseBooleanArray of selected rows, the adapter
 * and two row colors. The adapter colors each row from that state. It gives every row a
 * SelectionClickListener built from this activity and the row's position. The subclass supplies
 * selectItem and refresh.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The song list's state, kept by SongEditActivity as its base: the rows selected and the list's
 * adapter. selectItem(int) loads a row's song; refresh() redraws the list when it has changed.
 */
abstract class SongEditState extends Activity {
    /**
     * Rows in selectedItems get this color, and ImageSelectionActivity frames chosen pictures with
     * it too.
     */
    static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    static final int LAST_CHOSEN_COLOR = Color.rgb(0xBB, 0xDE, 0xFB);

    /**
     * Keyed by row position; a key that is missing reads as false.
     */
    final SparseBooleanArray selectedItems = new SparseBooleanArray();
    SongAdapter adapter;

    abstract void selectItem(int index);

    abstract void refresh();

    /**
     * The rows: each song's name, marked when selected; the row set with setSelection (the last
     * song chosen, until a tap) is marked more lightly.
     */
    class SongAdapter extends ArrayAdapter<File> {
        boolean changed;
        /**
         * -1 marks no row, which is the value setSelection receives when the saved song isn't
         * found.
         */
        private int selection = -1;

        SongAdapter(List<File> songs) {
            super(SongEditState.this, android.R.layout.simple_list_item_1, songs);
        }

        void setSelection(int position) {
            selection = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses simple_list_item_1, whose root is a TextView, so
            // the cast holds.
            TextView row = (TextView) super.getView(position, convertView, parent);
            // Shows only the file name instead of File.toString, which the base adapter would show
            // as the full path.
            row.setText(getItem(position).getName());
            // A selected row wins over the last-chosen mark. A row that is both selected and equal
            // to selection shows SELECTED_COLOR.
            row.setBackgroundColor(selectedItems.get(position) ? SELECTED_COLOR
                    : position == selection ? LAST_CHOSEN_COLOR : Color.TRANSPARENT);
            // A new listener on each bind keeps the position current when a row view is reused.
            row.setOnClickListener(new SelectionClickListener(SongEditState.this, position));
            return row;
        }
    }
}
