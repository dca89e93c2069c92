/*
 * Android creates this Application before any activity or service, so onCreate stores the static
 * context and prepares Hawk before the pending-download list in "my_downloads_temp" is read or
 * written.
 */
package br.com.vallatro.streamplayer;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the application context for code that has none at hand (MyApplication.getContext()) and
 * initialises Hawk, which keeps the pending downloads.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Hawk.init(context).build();
    }

    public static Context getContext() {
        return context;
    }
}
