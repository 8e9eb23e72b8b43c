// Stand-in for the cleaner.com.accessibilitycorelib library's RateThisAppService (a private
// module, served by no registry): once started, it opens this app's page in the store and lays the
// subclass's overlay over it, letting touches through to the page; when the page was opened the
// subclass hears onRatingShown. The overlay goes when the service stops.
package cleaner.com.accessibilitycorelib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

public abstract class RateThisAppService extends OverlayService {

    protected abstract void onRatingShown();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(store);
        } catch (ActivityNotFoundException e) {
            stopSelf();
            return START_NOT_STICKY;
        }
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        showOverlay();
        mainHandler.post(this::onRatingShown);
        return START_NOT_STICKY;
    }
}
