/*
 * Offers one shared static Logger, usable without an Application instance; LivePresenter reports
 * the end of its UDP receive loop through it.
 */
package com.selroto.finance;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application class. Its static logger writes to the Android log.
 */
public class MyApplication extends Application {

    public static final Logger logger = new Logger();

    public static class Logger {
        public void log(String message) {
            Log.d("selroto", message);
        }
    }
}
