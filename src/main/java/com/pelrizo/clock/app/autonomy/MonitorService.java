/*
 * A started service with no binding. Each start command calls show() again with the duration it is
 * given.
 */
package com.pelrizo.clock.app.autonomy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the phone break: on start it shows DuckAssistManager's lock view for the duration given as
 * the extra "time" (milliseconds).
 */
public class MonitorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0, which shows 00:00:00 and opens RawActivity at once.
        DuckAssistManager.getInst().show(this, intent.getLongExtra("time", 0));
        // NOT_STICKY: the system does not restart the service after the process is killed, so the
        // break is not resumed.
        return START_NOT_STICKY;
    }
}
