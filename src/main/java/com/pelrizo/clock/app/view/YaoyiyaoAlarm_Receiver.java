package com.pelrizo.clock.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YaoyiyaoAlarm_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
