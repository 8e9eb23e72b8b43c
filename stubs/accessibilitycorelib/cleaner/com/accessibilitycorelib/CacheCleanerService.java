// Stand-in for the cleaner.com.accessibilitycorelib library's CacheCleanerService (a private
// module, served by no registry): clears the given apps' caches one by one behind the subclass's
// overlay. On each app's settings page the library's accessibility service would press Storage and
// Clear cache; no public API clears another app's cache, so the stand-in only moves on.
package cleaner.com.accessibilitycorelib;

import cleaner.com.accessibilitycorelib.interfaces.ServiceResultCallback;
import cleaner.com.accessibilitycorelib.model.Application;

import java.util.List;

public abstract class CacheCleanerService extends AppWalkService {

    /**
     * Shows the overlay, calls onStart and onCleanStart, and opens the first app's page. Every app
     * then gets onCleanStop and onCleanRequested; the subclass ends the run with cancelCleaning,
     * which calls onSuccess. A cancel click calls onFailure.
     */
    public void cleanApplications(List<Application> applications, ServiceResultCallback callback) {
        run(applications, callback);
    }

    protected void cancelCleaning() {
        end(true);
    }

    protected abstract void onCleanStart();

    protected abstract void onCleanRequested();

    protected abstract void onCleanStop();

    @Override
    void act(Application application) {
    }

    @Override
    void started() {
        onCleanStart();
    }

    @Override
    void stopped() {
        onCleanStop();
    }

    @Override
    void requested() {
        onCleanRequested();
    }

    @Override
    void done(ServiceResultCallback callback) {
        callback.onSuccess();
    }
}
