/*
 * Hosts a full-screen dialog that turns typed text into a bitmap. A font grid, a colour grid, an
 * alignment toggle and a keyboard button each apply their choice to the EditText and to an
 * unattached preview TextView, and keep it in the typeface, selectedColor and alignment fields. On
 * done, non-empty text is copied with those settings into the dialog's txtEnteredText view. That
 * view's drawing cache is rendered by captureView and trimmed by cropToContent into the static
 * croppedBitmap, and the activity then finishes with RESULT_OK. Back cancels the dialog and
 * finishes without setting a result.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.FontListAdapter;

import quanotia.krishnamoviemaker.R;

public class txtActivity extends Activity

{
    /**
     * Null until a font is picked in the grid.
     */
    private Typeface typeface;
    private EditText textInput;
    ImageView colorButton;

    GridView fontGrid;
    GridView colorGrid;
    /**
     * Asset file names; the font grid shows them in this order, so a grid position indexes this
     * array directly.
     */
    String[] fontFiles = {"fontv1.ttf", "font2.ttf", "font3.ttf", "vfont4.TTF", "font5.ttf", "font6.TTF", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "kfont16.TTF", "font37.ttf", "font20.ttf"};
    ImageView keyboardButton;

    ImageView fontStyleButton;

    /**
     * Overwritten by every captureView call, together with previewCanvas.
     */
    public static Bitmap previewBitmap;
    private LinearLayout fontListLayout;
    private LinearLayout colorListLayout;

    private ImageView gravityButton;
    private int selectedColor = Color.WHITE;
    public static Canvas previewCanvas;
    private Dialog dialog;

    ImageView doneButton;
    /**
     * Width and height in pixels of each colour swatch in the colour grid.
     */
    static int cellSize = 80;
    /**
     * Output of the last successful done press; null when the rendered text had no pixel with
     * alpha above 0.
     */
    public static Bitmap croppedBitmap;

    // Alignment cycle state: 0 centre, 1 right, 2 left
    private int alignment = 0;
    InputMethodManager inputMethodManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog();
    }

    protected void setupDialog() {
        final txtActivity activity = this;


        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.addme);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );


        // SHOW_FORCED opens the keyboard as soon as the dialog is built, before the user taps the
        // field.
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                0
        );


        // Never added to a layout here; it only mirrors the font, colour and alignment choices.
        final TextView previewView = new TextView(activity);


        textInput = (EditText) dialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        // Both option panels start hidden; the font, colour and keyboard buttons decide which one,
        // if any, is visible.
        fontListLayout = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        fontGrid = (GridView) dialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new FontListAdapter(this, fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the font for the tapped cell from assets on each tap; a name missing from
                // assets makes createFromAsset throw.
                activity.typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(activity.typeface);
                previewView.setTypeface(activity.typeface);
            }
        });


        colorListLayout = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = (GridView) dialog.findViewById(R.id.gvcolorlist);

        final ArrayList<Integer> list = buildColorList();
        // Each cell is a simple_list_item_1 TextView whose text is cleared and whose background is
        // the cell's colour, sized cellSize by cellSize.
        ArrayAdapter<Integer> colorAdapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setBackgroundColor(list.get(position));
                textView.setText("");
                textView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                // The cast holds because GridView.LayoutParams extends AbsListView.LayoutParams.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) textView.getLayoutParams();
                params.width = cellSize;
                params.height = cellSize;
                textView.setLayoutParams(params);
                textView.requestLayout();
                return textView;
            }
        };
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter item is the Integer colour from list, so the tapped swatch's colour
                // is stored unchanged.
                activity.selectedColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(activity.selectedColor);
                previewView.setTextColor(activity.selectedColor);
            }
        });


        keyboardButton = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the keyboard also hides both panels, so only one input aid is visible at
                // a time.
                InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);

                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);

            }
        });

        fontStyleButton = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Font and colour panels are shown one at a time, and the keyboard is closed while
                // either is open.
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });

        colorButton = (ImageView) dialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);

            }
        });

        gravityButton = (ImageView) dialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alignment cycles centre, right, left, centre, and each step swaps the button
                // icon to the alignment now in use. For example, from 0 one tap gives 1 and
                // Gravity.RIGHT.
                if (activity.alignment == 0) {
                    activity.alignment = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    textInput.setGravity(Gravity.RIGHT);
                    previewView.setGravity(Gravity.RIGHT);

                } else if (activity.alignment == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    textInput.setGravity(Gravity.LEFT);
                    previewView.setGravity(Gravity.LEFT);

                    activity.alignment = 2;
                } else if (activity.alignment == 2) {
                    activity.alignment = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_center));
                    textInput.setGravity(Gravity.CENTER);
                    previewView.setGravity(Gravity.CENTER);
                }
            }
        });


        doneButton = (ImageView) dialog.findViewById(R.id.iv_done);

        final TextView view = (TextView) dialog.findViewById(R.id.txtEnteredText);
        // getDrawingCache returns null while caching is disabled, so caching is switched on before
        // the done handler reads it.
        view.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                String input = textInput.getText().toString();

                // Empty input skips all of this, shows a toast and leaves the dialog open for more
                // typing.
                if (!input.isEmpty()) {
                    view.setText(input);
                    view.setTypeface(activity.typeface);
                    view.setTextColor(activity.selectedColor);
                    // Copying the EditText's gravity carries over the alignment chosen with the
                    // toggle.
                    view.setGravity(textInput.getGravity());

                    // The cache bitmap is wrapped in a fresh ImageView that has never been laid
                    // out. captureView therefore takes its measuring branch and redraws it into a
                    // new ARGB_8888 bitmap.
                    ImageView imageView = new ImageView(activity);
                    view.buildDrawingCache();
                    imageView.setImageBitmap(view.getDrawingCache());
                    croppedBitmap = captureView(imageView);
                    // Cropping trims the transparent margin around the glyphs; a null result is
                    // stored in croppedBitmap as it is.
                    croppedBitmap = cropToContent(croppedBitmap);

                    view.setDrawingCacheEnabled(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

                    // The result is set before finish so the caller receives RESULT_OK.
                    activity.setResult(RESULT_OK);
                    activity.dialog.dismiss();
                    activity.finish();
                    return;
                }
                Toast.makeText(activity, "text empty", Toast.LENGTH_SHORT).show();
            }
        });


        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Reacting only to a non-canceled ACTION_UP handles one back press once, and
                // returning true stops the dialog's own back handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                    finish();
                    return true;
                }
                return false;
            }
        });

        dialog.show();
        // Sizing is applied after show and copies the window's current attributes, so only width
        // and height change and the dialog fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Hues step 20 degrees from 0 to 360 inclusive, giving 19 per row: 19 full colours, 57 tints
     * and 38 shades, then a grey ramp in 0.1 steps from black to white.
     */
    public static ArrayList<Integer> buildColorList() {
        // Builds 19 + 57 + 38 + 11 = 125 colours, in the order the colour grid shows them.
        ArrayList<Integer> list = new ArrayList<>();
        int angle = 0;
        int increment = 20;
        while (angle <= 360) {
            list.add(hsvToColor(angle, 1, 1));
            angle = angle + increment;
        }
        angle = 0;
        while (angle <= 360) {
            list.add(hsvToColor(angle, 0.25f, 1));
            list.add(hsvToColor(angle, 0.5f, 1));
            list.add(hsvToColor(angle, 0.75f, 1));
            angle = angle + increment;
        }
        angle = 0;
        while (angle <= 360) {
            list.add(hsvToColor(angle, 1, 0.5f));
            list.add(hsvToColor(angle, 1, 0.75f));
            angle = angle + increment;
        }
        float i = 0;
        // The float sum of ten 0.1 steps comes out just above 1, so half a step more keeps white.
        while (i <= 1.05f) {
            list.add(hsvToColor(0, 0, i));
            i = i + 0.1f;
        }
        return list;
    }

    /**
     * h is in degrees, s and v in 0 to 1; alpha 255 makes every swatch opaque.
     */
    public static int hsvToColor(float h, float s, float v) {
        float[] hsv = new float[3];
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
        return Color.HSVToColor(255, hsv);

    }

    // Renders the view into a new bitmap, measuring and laying it out first if it has no size yet
    public static Bitmap captureView(View v) {
        // A view that has never been laid out, such as the ImageView from the done handler, has
        // measured height 0 and takes this branch. createBitmap throws if the measured width or
        // height is still 0.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            previewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            previewCanvas = new Canvas(previewBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(previewCanvas);
            return previewBitmap;
        }
        // An already laid out view is drawn at its current size, after re-laying it out at its
        // existing bounds.
        previewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBitmap);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(previewCanvas);
        return previewBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if it has none
    Bitmap cropToContent(Bitmap bitmap) {
        // top and left start past the last row and column, and bottom and right before the first,
        // so the first visible pixel sets all four. If there is none, right stays below left and
        // null is returned.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Bits 24 to 31 of the ARGB pixel are alpha; any alpha above 0 counts as content,
                // even nearly transparent pixels.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        if (right < left || bottom < top) {
            return null;
        }
        // For example, visible pixels only at (2,1) and (4,3) give left 2, right 4, top 1 and
        // bottom 3, so the crop is 3 by 3 starting at (2,1).
        return Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }
}
