/*
 * Callbacks that ConfigLoader.loadConfig drives: it calls onStart on the caller's thread and the
 * rest through a main-looper Handler.
 */
package unnamed;

/**
 * Told, on the main thread, how a config load goes: onStart, then onSuccess with the config's
 * text or onError with the reason, then onComplete.
 */
public interface ConfigLoadListener {
    void onStart();

    void onSuccess(String result);

    void onError(String errorMsg);

    void onCancel();

    void onComplete();
}
