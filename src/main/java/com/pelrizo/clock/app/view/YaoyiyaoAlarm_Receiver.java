/*
 * Reacts to any broadcast it receives by calling Ring_Clock.start with the context and the close
 * type "摇晃". It never reads the intent.
 */
package com.pelrizo.clock.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the alarm of the clocks closed by shaking (摇晃) and starts the ring screen for them.
 */
public class YaoyiyaoAlarm_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Ring_Clock.start(context, "摇晃");
    }
}
