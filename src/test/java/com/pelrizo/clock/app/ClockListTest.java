/*
 * Seeds clocks straight into LitePal and checks how MainActivity's list fragment shows, switches,
 * adds and deletes them. Its static helpers are shared with ClockEditTest. clock saves a row. main
 * records the agreement, then opens MainActivity. rows idles the main looper and renders the
 * on-screen rows as text. tap clicks a view, then views inside the newest dialog. Alarms are read
 * back from ShadowAlarmManager keyed by receiver class, so switching is checked both by what is
 * scheduled and by clocktype in the table.
 */
package com.pelrizo.clock.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.view.*;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClockListTest {

    /**
     * Every seeded clock uses 不重复. Type 1 shows the switch on, and 0 shows it off under the grey
     * cover.
     */
    static void clock(int hour, int minute, String name, String close, int volume, int type) {
        Clock c = new Clock();
        c.setHour(hour);
        c.setMinute(minute);
        c.setClockname(name);
        c.setRepeat("不重复");
        c.setCloseclock(close);
        c.setVolume(volume);
        c.setClocktype(type);
        c.save();
    }

    static MainActivity main() {
        // The same agreement flag StartTest clears, so no first-start dialog covers the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putBoolean("agreed", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The rows as "time message[ on][ grey];". */
    static String rows(Activity a) {
        // One second of looper time lets queued broadcasts and the RecyclerView layout run before
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = a.findViewById(R.id.rcyview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            s.append(((TextView) v.findViewById(R.id.text_time)).getText()).append(' ')
                    .append(((TextView) v.findViewById(R.id.meeage)).getText())
                    .append(((Switch) v.findViewById(R.id.switch_clock)).isChecked() ? " on" : "")
                    .append(v.findViewById(R.id.layou_bj).getVisibility() == View.VISIBLE ? " grey;" : ";");
        }
        return s.toString();
    }

    static View row(Activity a, int i) {
        // rows is called for its idling, so the children are laid out before one is picked.
        rows(a);
        return ((RecyclerView) a.findViewById(R.id.rcyview)).getChildAt(i);
    }

    /** Clicks the view, then the given views of the dialog it opens. */
    static void tap(Activity a, int id, int... inDialog) {
        a.findViewById(id).performClick();
        // Each id is looked up in the newest dialog at that moment, so a tap that opens another
        // dialog sends the following taps there.
        for (int i : inDialog) ShadowDialog.getLatestDialog().findViewById(i).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    @Test
    public void listShowsClocksAndReloadsOnBroadcast() {
        MainActivity a = main();
        // With an empty table, the empty-list text shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nodata).getVisibility());
        clock(7, 5, "早起", "默认", 0, 1);
        clock(22, 30, "睡觉", "默认", 0, 0);
        // The clocks were saved without the list knowing. This local broadcast is what makes it
        // reload.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.auto98.cccc"));
        assertEquals("07:05 早起,不重复 on;22:30 睡觉,不重复 grey;", rows(a));
        // A positive height shows the grey cover is really laid out, not merely marked visible.
        assertTrue(row(a, 1).findViewById(R.id.layou_bj).getHeight() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.tv_nodata).getVisibility());

        // A new view of the same fragment lists each clock once, and only its receiver stays registered.
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        // The first view's receiver is kept so the test can check it is unregistered once the view
        // is rebuilt.
        Object old = ReflectionHelpers.getField(f, "receiver");
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(2, ((RecyclerView) f.getView().findViewById(R.id.rcyview)).getAdapter().getItemCount());
        // LocalBroadcastManager's map of registered receivers is private, so it is read by
        // reflection.
        Map<?, ?> registered = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(a), "mReceivers");
        assertFalse(registered.containsKey(old));
        assertTrue(registered.containsKey(ReflectionHelpers.getField(f, "receiver")));
    }

    @Test
    public void scrollingRebindsRowsWithoutSwitchingAnyClock() {
        // Twelve clocks at 6:00–6:11, the first six switched on, more than one screen holds.
        for (int i = 0; i < 12; i++) clock(6, i, "", "默认", 0, i < 6 ? 1 : 0);
        MainActivity a = main();
        rows(a);
        ((RecyclerView) a.findViewById(R.id.rcyview)).scrollBy(0, 5000);
        rows(a);
        // Binding a row must not fire its switch: every clock's type still matches minute < 6.
        for (Clock c : LitePal.findAll(Clock.class)) assertEquals(c.getMinute() < 6 ? 1 : 0, c.getClocktype());
    }

    @Test
    public void addSavesThroughTheEditScreenOrNot() {
        MainActivity a = main();
        // Three runs of the add flow: ending with 完成, confirming save after back, and leaving
        // without saving.
        for (String name : new String[]{"完成", "保存", "不保存"}) {
            rows(a); // lets the last save's broadcast arrive
            tap(a, R.id.iv_xf_add);
            // MainActivity starts Add_Clock, which starts UpdataActivity. Both are built from the
            // intents actually sent.
            Add_Clock add = Robolectric.buildActivity(Add_Clock.class, shadowOf(a).getNextStartedActivity()).setup().get();
            Intent edit = shadowOf(add).getNextStartedActivity();
            UpdataActivity u = Robolectric.buildActivity(UpdataActivity.class, edit).setup().get();
            type(u, R.id.edit_text, name);
            if (name.equals("完成")) tap(u, R.id.save_ok);
            else if (name.equals("保存")) {
                u.onBackPressed();
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save).performClick();
            } else tap(u, R.id.back, R.id.dialog_out);
            // UpdataActivity's result goes back to Add_Clock, which must then finish too.
            shadowOf(add).receiveResult(edit, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
            assertTrue(u.isFinishing() && add.isFinishing());
        }
        // Only 完成 and 保存 were stored. 不保存 left nothing.
        assertEquals(2, LitePal.findAll(Clock.class).size());
        // The times depend on when the run happens, so only the pattern is checked. New clocks
        // start switched off.
        assertTrue(rows(a).matches("\\d\\d:\\d\\d 完成,不重复 grey;\\d\\d:\\d\\d 保存,不重复 grey;"));
    }

    /**
     * Maps each scheduled alarm's receiver simple name to "trigger/interval". The TreeMap sorts by
     * name so the string compares stably. Two alarms for one receiver would keep only the last.
     */
    static Map<String, String> alarms() {
        Map<String, String> m = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm al : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            m.put(shadowOf(al.operation).getSavedIntent().getComponent().getClassName().replaceAll(".*\\.", ""),
                    al.getTriggerAtMs() + "/" + al.getIntervalMs());
        }
        return m;
    }

    @Test
    public void switchSetsAndCancelsTheAlarm() {
        String[] close = {"默认", "摇晃", "数学", "照片"};
        int[] volume = {0, 10, 30, 60};
        long[] at = new long[4];
        for (int i = 0; i < 4; i++) {
            Calendar c = Calendar.getInstance();
            // Even-indexed clocks are set 5 minutes in the past, odd ones 5 minutes ahead.
            c.add(Calendar.MINUTE, i % 2 == 0 ? -5 : 5);
            clock(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), "", close[i], volume[i], 0);
            // Expected trigger: the clock time floored to the minute, plus a day if that time has
            // passed. For example, at 10:00:40, clock 0 at 9:55 fires at 9:55:00 tomorrow, and
            // clock 1 fires at 10:05:00 today.
            at[i] = c.getTimeInMillis() / 60000 * 60000 + (i % 2 == 0 ? 86400000L : 0);
        }
        MainActivity a = main();
        for (int i = 0; i < 4; i++) {
            View r = row(a, i);
            r.findViewById(R.id.switch_clock).performClick();
            assertEquals("闹钟已开启", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, r.findViewById(R.id.layou_bj).getVisibility());
        }
        // For these seeds, the interval in ms is the volume times 60000: 0, 10, 30 and 60 give 0,
        // 600000, 1800000 and 3600000.
        assertEquals("{MorenAlarm_Receiver=" + at[0] + "/0, NumberAlarm_Receiver=" + at[2] + "/1800000, PhotoAlarm_Receiver="
                + at[3] + "/3600000, YaoyiyaoAlarm_Receiver=" + at[1] + "/600000}", alarms().toString());
        // Switching on writes clocktype 1 to the table.
        assertEquals(1, LitePal.findAll(Clock.class).get(0).getClocktype());
        View r = row(a, 0);
        r.findViewById(R.id.switch_clock).performClick();
        assertEquals("闹钟已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LitePal.findAll(Clock.class).get(0).getClocktype());
        // Switching off cancels the 默认 alarm and writes 0.
        assertFalse(alarms().containsKey("MorenAlarm_Receiver"));
        assertEquals(View.VISIBLE, r.findViewById(R.id.layou_bj).getVisibility());
    }

    @Test
    public void clocksOfOneCloseTypeKeepTheirOwnAlarms() {
        // Both clocks share a close type, and so a receiver, yet each must keep its own alarm.
        clock(6, 0, "", "默认", 0, 0);
        clock(7, 0, "", "默认", 0, 0);
        MainActivity a = main();
        row(a, 0).findViewById(R.id.switch_clock).performClick();
        row(a, 1).findViewById(R.id.switch_clock).performClick();
        ShadowAlarmManager am = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        assertEquals(2, am.getScheduledAlarms().size());
        // Turning off the 6:00 clock leaves only the 7:00 alarm. Cancelling removes that one
        // clock's alarm, not every alarm of the receiver.
        row(a, 0).findViewById(R.id.switch_clock).performClick();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(am.getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals("1 7", am.getScheduledAlarms().size() + " " + c.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void longPressDeletesTheTickedClocks() {
        // Splitting on "" yields the three characters, giving three 6:00 clocks named 一, 二 and 三.
        for (String name : "一二三".split("")) clock(6, 0, name, "默认", 0, 0);
        MainActivity a = main();
        View r = row(a, 0);
        long t = SystemClock.uptimeMillis();
        // A down event, one second of looper time past the long-press timeout, then an up at the
        // same spot, together make a long press.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press is taken, so lifting the finger opens no edit screen after it.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // 1006 is the request code used when the long press starts Delete_Clock.
        assertEquals(1006, started.requestCode);
        // No second start means lifting the finger did not also open the edit screen.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        Delete_Clock d = Robolectric.buildActivity(Delete_Clock.class, started.intent).setup().get();
        tap(d, R.id.tv_delete);
        // Deleting with nothing ticked is refused with a toast and the screen stays.
        assertEquals("请选择要删除的闹钟", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        LinearLayout boxes = d.findViewById(R.id.ll_clocks);
        // The boxes list "time name" in row order.
        assertEquals("06:00 三", ((CheckBox) boxes.getChildAt(2)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        tap(d, R.id.tv_delete);
        assertTrue(d.isFinishing());
        // Ticking boxes 0 and 2 removes 一 and 三, leaving only 二.
        assertEquals("06:00 二,不重复 grey;", rows(a));
    }
}
