/*
 * Wraps a platform ActionBar and forwards each call to it, keeping no state beyond the bar itself.
 */
package unnamed;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The few action bar calls the screens make.
 */
public class ActionBarCompat {
    private final ActionBar actionBar;

    /**
     * The bar must be non-null, since every method dereferences it.
     */
    public ActionBarCompat(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setBackground(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }

    public CharSequence getTitleText() {
        return actionBar.getTitle();
    }

    public void setElevation(float elevation) {
        actionBar.setElevation(elevation);
    }

    /**
     * Shows the view in place of the title.
     */
    public void setCustomView(View view) {
        // Title display is turned off and custom display turned on before the view is set;
        // otherwise the custom view would not show.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view);
    }
}
