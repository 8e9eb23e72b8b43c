// Part of the stand-in for the cleaner.com.accessibilitycorelib library (a private module, served
// by no registry): the full-screen overlay its services show over other apps.
package cleaner.com.accessibilitycorelib;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

abstract class OverlayService extends Service {

    protected View overlayView;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager.LayoutParams windowParams;
    private View windowView;

    /**
     * Makes the view the overlay: the whole screen, status bar included, without taking the keys.
     */
    protected void initWindow(View view) {
        windowView = view;
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    protected void initWindow() {
        initWindow(overlayView);
    }

    void showOverlay() {
        if (windowView != null && windowView.getParent() == null) {
            getWindowManager().addView(windowView, windowParams);
        }
    }

    void hideOverlay() {
        if (windowView != null && windowView.getParent() != null) {
            getWindowManager().removeView(windowView);
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onDestroy() {
        hideOverlay();
        super.onDestroy();
    }
}
