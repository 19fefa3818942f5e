/*
 * A single-method interface, so a lambda or method reference can implement it.
 */
package unnamed;

/**
 * Told by AudioValidator what it is doing, from the validating thread.
 */
public interface ValidationCallback {
    void onProgress(String message);
}
