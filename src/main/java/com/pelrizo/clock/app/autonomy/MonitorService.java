package com.pelrizo.clock.app.autonomy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MonitorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
