/*
 * Application subclass that sets the recording directory, creates and starts its modules, and
 * tracks the resumed Activity. onCreate stores the singleton first, so get() and getContext()
 * return null until it has run. It then listens for Activity lifecycle events and, for each module
 * in list order, calls register and then afterSDKInit. currentActivity follows resume and pause
 * events, and PermissionUtils shows permission requests on it.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.recordnew.PluginRecordNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: creates and registers the modules, and keeps the resumed Activity.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    private static App instance;
    private final List<AppModule<?>> modules = new ArrayList<>();
    private Activity currentActivity;

    public static App get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before any module is built, so modules can already read the path; it has no trailing
        // slash, and callers append names such as "/aaa.3gp".
        AppPaths.Storage.recordDir = getFilesDir().getPath() + "/record";
        // Registered in Application.onCreate, before any Activity exists, so the first resume is
        // already caught.
        registerActivityLifecycleCallbacks(this);
        modules.add(new PluginRecordNew(this));
        for (AppModule<?> module : modules) {
            module.register();
            module.afterSDKInit();
        }
    }

    /**
     * Returns the live list; MainActivity walks it to hand permission results to every module.
     */
    public List<AppModule<?>> getModules() {
        return modules;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing Activity is the stored one, so a late pause from an older
        // Activity cannot wipe a newer resumed one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
