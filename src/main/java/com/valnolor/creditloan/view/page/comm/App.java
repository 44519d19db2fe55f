/*
 * Keeps a process-wide reference, set in onCreate, and registers itself for activity lifecycle
 * callbacks. Each activity created after that is added to a list and removed when it is destroyed.
 * The last entry is therefore the most recently created activity still alive. The device id lives
 * in the private "device" preferences, and the folder getters create their directories on each
 * call.
 */
package com.valnolor.creditloan.view.page.comm;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: device id, cache folders, screen density and the stack of open activities.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    private static App instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * This returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    /** A random id made on first use and kept for this installation. */
    public String getUuid() {
        SharedPreferences prefs = getSharedPreferences("device", MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes at once rather than in the background, so later calls read this same
            // id back instead of making a new one.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public String getCachePath() {
        return dir(getCacheDir(), "data");
    }

    public String getImageCacheDir() {
        return dir(getCacheDir(), "images");
    }

    public String getForeverCacheDir() {
        // This folder sits under the files folder, which lasts longer than the two folders above
        // under the cache folder, which the system may clear.
        return dir(getFilesDir(), "images");
    }

    /** A folder's path with its trailing separator, as FileUtil and BitmapCache join names to it. */
    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        // mkdirs also creates missing parent folders, and it does nothing when the folder already
        // exists.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 rather than 4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getTopActivityName() {
        // This is the activity created most recently that is still alive, which need not be the
        // one in front. It gives an empty string when no activity is alive.
        return activities.isEmpty() ? "" : activities.get(activities.size() - 1).getClass().getName();
    }

    public int getActivityCount() {
        return activities.size();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
