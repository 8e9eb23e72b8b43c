/*
 * Deletes the cache files of the selected packages on a background executor and sums how many
 * bytes were removed. The constructor starts the work itself: it keeps only the entries with
 * selected set, then calculateCacheSize walks each package's cache directory through
 * clearDirectory. Each directory path is derived from this app's external cache path.
 */
package com.soldaro.goodcleaner.device.storage;

import android.content.Context;
import android.net.Uri;

import com.soldaro.goodcleaner.device.helper.ExecutorController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanCacheTask {

    public static final String CLASS_NAME = CleanCacheTask.class.getName();
    private Context context;

    public CleanCacheTask(Context context, final List<PackageInfo> packages) {
        this.context = context;

        // Runs off the calling thread, so the constructor returns before any file is touched.
        ExecutorController.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<PackageInfo> list = new ArrayList<>();

                for (PackageInfo packageInfo : packages) {
                    if (packageInfo.selected) {
                        list.add(packageInfo);
                    }
                }
                calculateCacheSize(list);
            }
        });
    }

    /**
     * A package whose directory cannot be derived (null) adds nothing; the sum is in bytes, so
     * three files of 1000 bytes give 3000.
     */
    protected Long calculateCacheSize(List<PackageInfo> packages) {
        long totalCacheSize = 0;
        for (PackageInfo packageInfo : packages) {
            File cacheDir = getPackageCacheDir(context, packageInfo.packageName);

            if (cacheDir != null) {
                totalCacheSize += clearDirectory(cacheDir);
            }
        }
        return totalCacheSize;
    }

    /**
     * Recurses into subdirectories and deletes only files, so directories are emptied but kept.
     * Each file's length is read before the delete because it would be 0 afterwards.
     */
    private long clearDirectory(File dir) {
        long size = 0;

        if (dir.length() == 0) {
            return 0;
        }

        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory; in that case the method
        // returns 0.
        if (files != null && dir.exists()) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                    file.delete();
                } else {
                    size += clearDirectory(file);
                }
            }
        }
        return size;
    }

    /**
     * Goes two levels up from this app's external cache dir and appends packageName and cache. For
     * example, .../Android/data/<this app>/cache becomes .../Android/data/<packageName>/cache.
     * Returns null when there is no external cache dir, because the resulting exception is caught.
     */
    private File getPackageCacheDir(Context ctx, String packageName) {
        File file = null;
        Uri uri;
        try {
            Uri.Builder buildUri = Uri.fromFile(ctx.getExternalCacheDir().getParentFile().getParentFile())
                    .buildUpon();
            buildUri.appendPath(packageName).appendPath("cache");
            uri = buildUri.build();
        } catch (Exception e) {
            return file;
        }
        file = new File(uri.getPath());
        return file;
    }
}
