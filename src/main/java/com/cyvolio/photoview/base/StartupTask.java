/*
 * Runnable that builds a ConfigLoadTask for the GlobalConfig singleton and runs it inline, so the
 * loading happens on whichever thread executes this task.
 */
package com.cyvolio.photoview.base;

import android.app.Application;

import app.config.GlobalConfig;
import app.config2.ConfigLoadTask;

/**
 * Startup work that must stay off the main thread: loads the remote config (cached copy, then
 * the server).
 */
public class StartupTask implements Runnable {

    public final Application application;

    public StartupTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        new ConfigLoadTask(GlobalConfig.getInstance()).run();
    }
}
