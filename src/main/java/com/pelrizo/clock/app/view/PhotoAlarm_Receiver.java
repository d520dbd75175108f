/*
 * Ignores what the incoming intent carries; the close type it hands to Ring_Clock.start is always
 * 照片.
 */
package com.pelrizo.clock.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the alarm of the clocks closed by a photo (照片) and starts the ring screen for them.
 */
public class PhotoAlarm_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Ring_Clock.start(context, "照片");
    }
}
