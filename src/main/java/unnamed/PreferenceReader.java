/*
 * Reads the string under last_song from whatever preferences the caller passes; with nothing
 * stored the result is null.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The song screen's own preference: the path of the last song chosen, null before the first.
 */
public class PreferenceReader {
    public static final String LAST_SONG_KEY = "last_song";

    public static String read(SharedPreferences preferences) {
        return preferences.getString(LAST_SONG_KEY, null);
    }
}
