/*
 * A screen with no layout of its own. onCreate saves a default clock straight away so it has an
 * id, then hands every field to UpdataActivity. onActivityResult keeps or deletes that row and
 * finishes. The id field is the only link between the two callbacks.
 */
package com.pelrizo.clock.app.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import java.util.Calendar;

import org.litepal.LitePal;

/**
 * Adds a clock through the edit screen: saves a new Clock with default values, opens UpdataActivity
 * on it and deletes it again unless UpdataActivity saved it (result 1005).
 */
public class Add_Clock extends AppCompatActivity {

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        Clock clock = new Clock();
        // The default time is now: at 07:45 this gives hour 7 and minute 45.
        clock.setHour(now.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(now.get(Calendar.MINUTE));
        clock.setClockname("");
        clock.setRepeat("不重复");
        clock.setCloseclock("默认");
        // Rings for 3 minutes by default; volume and clocktype are left at 0.
        clock.setClocktime(3);
        clock.setMusic("铃声一");
        clock.setBendi_music("非本地");
        clock.setMusic_slid(R.raw.ring_one);
        // Saving before the edit screen opens gives the row the id that UpdataActivity receives as
        // the id extra.
        clock.save();
        id = clock.getId();
        // The same extras as a tap on a row of the list.
        Intent intent = new Intent(this, UpdataActivity.class)
                .putExtra("closetype", clock.getCloseclock())
                .putExtra("clockname", clock.getClockname())
                .putExtra("hour", clock.getHour())
                .putExtra("minute", clock.getMinute())
                .putExtra("volume", clock.getVolume())
                .putExtra("clocktime", clock.getClocktime())
                .putExtra("repeat", clock.getRepeat())
                .putExtra("shock", clock.isShock())
                .putExtra("id", id)
                .putExtra("music", clock.getMusic())
                .putExtra("bendi_music", clock.getBendi_music())
                .putExtra("music_slid", clock.getMusic_slid());
        // Request code 1 is not checked in onActivityResult, so any result ends this screen.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, such as RESULT_CANCELED, removes the row saved in onCreate, so an
        // abandoned add leaves nothing stored.
        if (resultCode != 1005) {
            LitePal.delete(Clock.class, id);
        }
        finish();
    }
}
