// Part of the stand-in for the cleaner.com.accessibilitycorelib library (a private module, served
// by no registry): the run ForceStopService and CacheCleanerService share. It walks the given apps
// one at a time behind the overlay: the current app is the last of `applications`, its settings
// page is opened, and once a page was opened the step the device owes is taken (the library's
// accessibility service would press the Settings app's buttons; this stand-in moves on at once)
// and the subclass is told, which animates, skips to the next app and opens its page itself, or
// ends the run.
package cleaner.com.accessibilitycorelib;

import android.content.Intent;
import android.view.View;

import cleaner.com.accessibilitycorelib.interfaces.ServiceResultCallback;
import cleaner.com.accessibilitycorelib.model.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class AppWalkService extends OverlayService {

    /**
     * The apps still to do; the last one is the current app.
     */
    protected List<Application> applications = new ArrayList<>();
    /**
     * Apps in the run, and apps not done yet.
     */
    protected int totalCount;
    protected int pendingIndex;

    private ServiceResultCallback callback;
    private boolean running;

    /**
     * What public APIs allow of the settings page's job, for the app on show.
     */
    abstract void act(Application application);

    abstract void started();

    abstract void stopped();

    abstract void requested();

    abstract void done(ServiceResultCallback callback);

    void run(List<Application> apps, ServiceResultCallback callback) {
        this.callback = callback;
        applications = new ArrayList<>(apps);
        // The given order is kept: the first app is the last element, the current one.
        Collections.reverse(applications);
        totalCount = applications.size();
        pendingIndex = totalCount;
        callback.onStart();
        if (applications.isEmpty()) {
            end(true);
            return;
        }
        running = true;
        showOverlay();
        started();
        startActivity(AccessibilityUtils.getAppSettingsIntent(current().getPackageName()));
    }

    /**
     * Every page the run opens, the first by this class and the next ones by the subclass, passes
     * here; the step for the current app follows once it was opened.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (running) {
            mainHandler.post(this::pageOpened);
        }
    }

    private void pageOpened() {
        if (!running || applications.isEmpty()) {
            return;
        }
        act(current());
        stopped();
        requested();
    }

    private Application current() {
        return applications.get(applications.size() - 1);
    }

    /**
     * A click on the view cancels the run.
     */
    protected void bindCancelClick(View view) {
        view.setOnClickListener(v -> {
            if (running) {
                end(false);
            }
        });
    }

    /**
     * Drops the current app; the one before it in the list becomes current.
     */
    protected void skipCurrentApp() {
        if (!applications.isEmpty()) {
            applications.remove(applications.size() - 1);
        }
        pendingIndex = applications.size();
    }

    /**
     * Ends the run: the overlay goes, the app comes back to the front, the callback hears how it
     * ended, and the service stops once no client is bound. A run ends once: what its animations
     * still call after a cancel is ignored.
     */
    void end(boolean completed) {
        if (callback == null) {
            return;
        }
        ServiceResultCallback ended = callback;
        callback = null;
        boolean shown = running;
        running = false;
        hideOverlay();
        if (shown) {
            Intent app = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (app != null) {
                startActivity(app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        if (completed) {
            done(ended);
        } else {
            ended.onFailure();
        }
        stopSelf();
    }
}
