/*
 * Validates in two stages: a quick extension check on the lowercased file name, then a metadata
 * read that needs a real audio track. The callback hears one progress message before the read, and
 * the finally block always releases the retriever.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that a file is a song the app can use.
 */
public class AudioValidator {
    /**
     * Compared with the text after the last dot; the check ignores case because the name is
     * lowercased first.
     */
    static final List<String> SUPPORTED_EXTENSIONS =
            Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "3gp", "mid");

    /**
     * Null when the file's extension is not a supported audio type; otherwise the song's
     * duration in milliseconds. Throws when the file can't be read as audio.
     */
    public static Long validate(String path, ValidationCallback callback) throws IOException {
        String name = new File(path).getName().toLowerCase();
        int dot = name.lastIndexOf('.');
        // For example, "Song.MP3" gives "mp3" and passes, while "readme" has no dot and returns
        // null before any read.
        if (dot < 0 || !SUPPORTED_EXTENSIONS.contains(name.substring(dot + 1))) {
            return null;
        }
        callback.onProgress("Reading " + name);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                throw new IOException("No audio in " + name);
            }
            // Long.valueOf throws NumberFormatException on text that isn't a number, and
            // SongValidator's catch treats that as a read error.
            return Long.valueOf(duration);
        } finally {
            retriever.release();
        }
    }
}
