/*
 * Keeps the running Application in a static field for getInst and initializes LitePal before any
 * screen touches the database.
 */
package com.pelrizo.clock.app;

import android.app.Application;

import org.litepal.LitePal;

public class MyApp extends Application {

    private static MyApp inst;
    public boolean isShowAd;
    public static int load;
    public static boolean isClick;

    public static MyApp getInst() {
        return inst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInst returns null until this line has run.
        inst = this;
        LitePal.initialize(this);
    }
}
