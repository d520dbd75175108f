/*
 * A singleton that holds one overlay at a time. show() inflates brk_overlay, adds it through the
 * WindowManager and runs tick once; tick then posts itself again on a main-thread handler every
 * second. The context, view and left fields are shared by show, tick and hide, so hide must see
 * the same view that show added.
 */
package com.pelrizo.clock.app.autonomy;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrizo.clock.R;

/**
 * The lock view of the phone break: a full-screen overlay showing the time left as hh:mm:ss,
 * counted down each second. At 0 it opens RawActivity; hide() stops the count and removes the
 * overlay.
 */
public class DuckAssistManager {
    private static final DuckAssistManager inst = new DuckAssistManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    WindowManager windowManager;
    View view;
    TextView tv_time;
    long left;

    public static DuckAssistManager getInst() {
        return inst;
    }

    public void show(Context context, long time) {
        this.context = context;
        // Milliseconds become whole seconds and the remainder is dropped: 90500 gives 90.
        left = time / 1000;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.brk_overlay, null);
        tv_time = view.findViewById(R.id.tv_time);
        // TYPE_APPLICATION_OVERLAY draws over other apps, which Android allows only once the
        // overlay permission is granted.
        windowManager.addView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.OPAQUE));
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // For left 3725 this shows 01:02:05, since 3725/3600 is 1, 3725/60%60 is 2 and 3725%60
            // is 5.
            tv_time.setText(String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            // At 0 the tick is not posted again, so the count stops; the overlay stays until
            // hide() runs.
            if (left == 0) {
                context.startActivity(new Intent(context, RawActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                left--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void hide() {
        // The pending tick is removed first, so it cannot write to a view that has already been
        // taken away.
        handler.removeCallbacks(tick);
        // The null check makes a second hide(), or a hide() before any show(), do nothing.
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }
}
