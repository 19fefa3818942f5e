/*
 * Opens the bundled config.json asset on the calling thread, so a missing file fails at once with
 * ConfigLoadException and no callback fires. After that it reads the stream on a new thread and
 * hands the text or the error back through a Handler on the main looper. The listener sees onStart
 * first, then exactly one of onSuccess or onError, and onComplete last.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the app's config, the file config.json shipped in its assets, off the UI thread.
 */
public class ConfigLoader {
    static final String CONFIG_FILE = "config.json";
    private final Context context;

    private ConfigLoader(Context context) {
        this.context = context;
    }

    public static ConfigLoader getInstance(Context context) {
        // Each call builds a new loader holding only the application context, so the reading
        // thread never keeps an activity alive.
        return new ConfigLoader(context.getApplicationContext());
    }

    /**
     * Throws when the app has no config; otherwise reads it on a thread of its own and reports
     * to the listener on the main thread.
     */
    public void loadConfig(final ConfigLoadListener listener) throws ConfigLoadException {
        final InputStream in;
        try {
            in = context.getAssets().open(CONFIG_FILE);
        } catch (IOException e) {
            throw new ConfigLoadException("No config " + CONFIG_FILE, e);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the caller's thread before the reader thread starts, so it always comes before
        // every other callback.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String config = null;
                String error = null;
                try {
                    config = AdApi.read(in);
                } catch (IOException e) {
                    error = e.toString();
                }
                // Copied into finals so the posted Runnable can capture them; a null errorMsg is
                // what selects onSuccess.
                final String result = config;
                final String errorMsg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMsg == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(errorMsg);
                        }
                        listener.onComplete();
                    }
                });
            }
        }).start();
    }
}
