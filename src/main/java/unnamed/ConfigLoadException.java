/*
 * A checked exception that carries a message and its cause, so callers must catch it or declare
 * it.
 */
package unnamed;

/**
 * Thrown when the app's config can't be loaded at all.
 */
public class ConfigLoadException extends Exception {

    public ConfigLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
