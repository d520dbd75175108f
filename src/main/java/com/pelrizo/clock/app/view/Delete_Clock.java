/*
 * Builds one CheckBox per clock in findAll order and keeps that list, so the i-th child of
 * ll_clocks and the i-th clock are the same row; the click handler depends on this pairing. The
 * reload goes through LocalBroadcastManager, so only receivers inside this app get it.
 */
package com.pelrizo.clock.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import java.util.List;

import org.litepal.LitePal;

/**
 * Lists every clock with a CheckBox; the delete button deletes the ticked ones, tells the list to
 * reload ("com.auto98.cccc") and closes. Nothing ticked is refused with a toast.
 */
public class Delete_Clock extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_clock);
        LinearLayout ll_clocks = findViewById(R.id.ll_clocks);
        List<Clock> clocks = LitePal.findAll(Clock.class);
        for (Clock c : clocks) {
            CheckBox box = new CheckBox(this);
            // For hour 7 and minute 5 this shows 07:05 followed by the clock name.
            box.setText(String.format("%02d:%02d %s", c.getHour(), c.getMinute(), c.getClockname()));
            // ll_clocks must hold only these boxes, or the indexes in the click handler would
            // point at the wrong clock.
            ll_clocks.addView(box);
        }
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            int deleted = 0;
            for (int i = 0; i < clocks.size(); i++) {
                if (((CheckBox) ll_clocks.getChildAt(i)).isChecked()) {
                    // Each row is deleted by id; the clocks list itself is left as it is, so the
                    // indexes stay valid through the loop.
                    LitePal.delete(Clock.class, clocks.get(i).getId());
                    deleted++;
                }
            }
            // No broadcast is sent when nothing was ticked.
            if (deleted == 0) {
                Toast.makeText(this, "请选择要删除的闹钟", Toast.LENGTH_SHORT).show();
                return;
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.auto98.cccc"));
            finish();
        });
    }
}
