/*
 * Subclasses call setFeature before setContentView and getActionBarCompat after it, because the
 * toolbar is looked up in the content.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toolbar;

import quanotia.krishnamoviemaker.R;

/**
 * The base of the app's screens: window features and an action bar made from the layout's
 * toolbar, for screens whose window has no title bar of its own.
 */
public class BaseActivity extends Activity {
    /**
     * Created lazily, and only once, in getActionBarCompat.
     */
    private ActionBarCompat actionBarCompat;

    /**
     * Requests a window feature; like requestWindowFeature, it must come before the content is
     * set.
     */
    public void setFeature(int featureId) {
        getWindow().requestFeature(featureId);
    }

    /**
     * The layout's R.id.toolbar, set as this activity's action bar on first use.
     */
    public ActionBarCompat getActionBarCompat() {
        if (actionBarCompat == null) {
            // The layout must hold a Toolbar with the id toolbar. setActionBar also throws when
            // the window already has its own action bar.
            setActionBar((Toolbar) findViewById(R.id.toolbar));
            actionBarCompat = new ActionBarCompat(getActionBar());
        }
        return actionBarCompat;
    }
}
