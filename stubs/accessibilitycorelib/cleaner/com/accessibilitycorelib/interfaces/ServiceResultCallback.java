// Stand-in for the cleaner.com.accessibilitycorelib library's ServiceResultCallback (a private
// module, served by no registry): how a run of ForceStopService or CacheCleanerService reports.
// Callers override the pair they need, so all four do nothing by default.
package cleaner.com.accessibilitycorelib.interfaces;

public interface ServiceResultCallback {

    /**
     * The run began: its overlay is up.
     */
    default void onStart() {
    }

    /**
     * ForceStopService went through every app.
     */
    default void onFinish() {
    }

    /**
     * CacheCleanerService went through every app.
     */
    default void onSuccess() {
    }

    /**
     * The user cancelled the run from its overlay.
     */
    default void onFailure() {
    }
}
