// Stand-in for the cleaner.com.accessibilitycorelib library's ForceStopService (a private module,
// served by no registry): stops the given apps one by one behind the subclass's overlay. On each
// app's settings page the library's accessibility service would press Force stop; the stand-in
// does what public APIs allow, ActivityManager.killBackgroundProcesses, and moves on.
package cleaner.com.accessibilitycorelib;

import android.app.ActivityManager;
import android.content.Context;

import cleaner.com.accessibilitycorelib.interfaces.ServiceResultCallback;
import cleaner.com.accessibilitycorelib.model.Application;

import java.util.List;

public abstract class ForceStopService extends AppWalkService {

    /**
     * Shows the overlay, calls onStart and onBoostStart, and opens the first app's page. Every app
     * then gets onBoostStop (it was stopped) and onBoostRequested; the subclass ends the run with
     * cancelBoosting, which calls onFinish. A cancel click calls onFailure.
     */
    public void boostApplications(List<Application> applications, ServiceResultCallback callback) {
        run(applications, callback);
    }

    protected void cancelBoosting() {
        end(true);
    }

    protected abstract void onBoostStart();

    protected abstract void onBoostRequested();

    protected abstract void onBoostStop();

    @Override
    void act(Application application) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(application.getPackageName());
    }

    @Override
    void started() {
        onBoostStart();
    }

    @Override
    void stopped() {
        onBoostStop();
    }

    @Override
    void requested() {
        onBoostRequested();
    }

    @Override
    void done(ServiceResultCallback callback) {
        callback.onFinish();
    }
}
