/*
 * Drives the 自律 tab through MainActivity and the service it starts, all on Robolectric's paused
 * main looper. openTab must run before row and tap, because it fills rcyview. tap returns the
 * newest dialog, which is how the question is reached. The break is followed by starting
 * MonitorService by hand from the intent the tab sent. The countdown is read from the overlay view
 * registered with the WindowManager while the looper clock advances. Reports finish on another
 * thread and post back, so their results are awaited by polling with real sleeps.
 */
package com.pelrizo.clock.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.autonomy.DuckAssistManager;
import com.pelrizo.clock.app.autonomy.MonitorService;
import com.pelrizo.clock.app.autonomy.RawActivity;
import com.pelrizo.clock.app.fragment.AutonomyFragment;
import com.pelrizo.clock.app.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The 自律 tab: the durations, the question, the break's countdown and its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-420dpi")
public class AutonomyTest {

    Application app;
    RecyclerView rcyview;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stores the agreement in the same "user" preferences StartTest clears, so MainActivity
        // opens without its first-start dialog.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    }

    private AutonomyFragment openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_autonomy).performClick();
        // The tab switch is a fragment transaction that runs only when the paused looper is idled.
        // Without this, the fragment is not yet visible.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 relies on the list fragment sitting at 0, with the 自律 fragment added after it.
        AutonomyFragment f = (AutonomyFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(f.isVisible());
        rcyview = f.getView().findViewById(R.id.rcyview);
        return f;
    }

    private String row(int i) {
        // Only attached children are read, so the index must fall within the rows laid out on
        // screen.
        return ((TextView) rcyview.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    private Dialog tap(int i) {
        rcyview.getChildAt(i).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_title)).getText().toString();
    }

    private TextView overlayTime() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The countdown belongs to no activity. It is a view added straight to the WindowManager
        // and is found by its tv_time child. Null means no overlay is attached.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v.findViewById(R.id.tv_time) != null) return v.findViewById(R.id.tv_time);
        }
        return null;
    }

    /** One second at a time, as the ticks come on a device. */
    private static void seconds(int n) {
        // Each step runs every task due within that second, including the tick that the previous
        // step reposted.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tabListsElevenDurations() {
        AutonomyFragment f = openTab();
        // All eleven durations fit on the 891 dp screen, so every row is a laid-out child.
        assertEquals(11, rcyview.getChildCount());
        assertEquals("30秒", row(0));
        assertEquals("3分钟", row(1));
        assertEquals("360分钟", row(10));
        // A new view of the same fragment lists each duration once.
        f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
        f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(11, ((RecyclerView) f.getView().findViewById(R.id.rcyview)).getAdapter().getItemCount());
    }

    @Test
    public void cancelClosesQuestionAndStartsNothing_dialogReused() {
        openTab();
        Dialog d = tap(1);
        assertTrue(d.isShowing());
        assertEquals("是否告别手机3分钟", title(d));
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        // Cancelling starts no service, so nothing is queued.
        assertNull(shadowOf(app).getNextStartedService());

        // The second tap hands back the same Dialog object, retitled for 30秒. The question dialog
        // is built once and reused.
        assertSame(d, tap(0));
        assertTrue(d.isShowing());
        assertEquals("是否告别手机30秒", title(d));
    }

    @Test
    public void confirmRunsBreakThenReportFailsAndMainOpens() throws Exception {
        openTab();
        tap(0).findViewById(R.id.tv_ok).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), service.getComponent().getClassName());
        // The service is created from the very intent the tab sent, so it carries the 30-second
        // choice.
        Robolectric.buildService(MonitorService.class, service).create().startCommand(0, 1);
        // 30 seconds shows as 00:00:30, with hours, minutes and seconds each padded to two digits.
        assertEquals("00:00:30", overlayTime().getText().toString());
        seconds(1);
        assertEquals("00:00:29", overlayTime().getText().toString());
        // While time remains, nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // 1 + 29 = 30 seconds have passed, so the countdown reaches zero and RawActivity is
        // started.
        seconds(29);
        assertEquals("00:00:00", overlayTime().getText().toString());
        Intent raw = shadowOf(app).getNextStartedActivity();
        assertEquals(RawActivity.class.getName(), raw.getComponent().getClassName());
        // The start comes from outside an activity, where Android requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((raw.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A device always has an ANDROID_ID; Robolectric's is unset until put.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        RawActivity r = Robolectric.buildActivity(RawActivity.class, raw).setup().get();
        Intent next = null;
        // Polls for up to 300 × 50 ms = 15 s of real time. The report fails on its own thread, and
        // its outcome only lands once the main looper is idled.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Going back to MainActivity has also removed the overlay and stopped MonitorService.
        assertNull(overlayTime());
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The DELETE report fails too, and its way back to MainActivity also waits for the main thread.
        ReflectionHelpers.setField(r, "isSellect", false);
        ReflectionHelpers.callInstanceMethod(r, "setDelete");
        // Loops while the main looper has nothing queued, that is, until the failed DELETE posts
        // back. Until then, no activity may have started.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // Only idling the looper runs the posted callback, which then opens MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownShowsHoursMinutesSecondsAndHideStopsIt() {
        // 3661000 ms = 3600 + 60 + 1 seconds, so the overlay shows 01:01:01.
        DuckAssistManager.getInst().show(app, 3661000L);
        assertEquals("01:01:01", overlayTime().getText().toString());
        seconds(2);
        // Two ticks take 3661 s down to 3659 s, which is 1 h 0 min 59 s.
        assertEquals("01:00:59", overlayTime().getText().toString());
        DuckAssistManager.getInst().hide();
        assertNull(overlayTime());
        // Two hours is well past the remaining 3659 s. If ticking had survived hide, reaching zero
        // would have started RawActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
