// Stand-in for the accessibility service of the cleaner.com.accessibilitycorelib library (a
// private module, served by no registry). On a device the library's service presses the Settings
// app's buttons (Force stop, Storage, Clear cache) for ForceStopService and CacheCleanerService;
// that belongs to the device. The stand-in does nothing but exist, so the user can switch the
// app's accessibility service on and the app's accessibility check sees it.
package cleaner.com.accessibilitycorelib;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class CleanerAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
