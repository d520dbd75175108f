/*
 * A static helper that reads the device's ANDROID_ID from the secure settings through the content
 * resolver.
 */
package com.pelrizo.clock.app.utils;

import android.content.Context;
import android.provider.Settings;

public class Utils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
