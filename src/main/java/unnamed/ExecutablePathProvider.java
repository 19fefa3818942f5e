/*
 * Builds the absolute path of a file named encoder inside the app's private files directory; it
 * creates and checks nothing.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class ExecutablePathProvider {
    static final String EXECUTABLE_NAME = "encoder";

    /**
     * The path of the app's executable in its files folder.
     */
    public static String getExecutablePath(Context context) {
        return new File(context.getFilesDir(), EXECUTABLE_NAME).getAbsolutePath();
    }
}
