// Stand-in for the cleaner.com.accessibilitycorelib library's AccessibilityUtils (a private
// module, served by no registry).
package cleaner.com.accessibilitycorelib;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AccessibilityUtils {

    /**
     * The system settings page of the app, where Force stop and Storage are. It opens in a task of
     * its own, since the library's services start it.
     */
    public static Intent getAppSettingsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
