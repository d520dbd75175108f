/*
 * Runs each alarm receiver against clocks saved through the LitePal model and follows the alarm
 * into the ring screen. ring saves a disabled clock and then an enabled one of the given close
 * type and calls onReceive directly. It builds Ring_Clock from the started intent and checks time,
 * name, looping player and vibration. Each test then tries the close way the type names (button,
 * math answers, shake, camera result or timeout) and checks the screen with assertRinging or
 * assertClosed.
 */
package com.pelrizo.clock.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;

/** From each receiver's alarm to the ring screen closed the clock's way, and the ring's rules. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

    Application app;
    Vibrator vibrator;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Ten-minute media: a looping shadow player that ends during one long idleFor spins forever.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** Saves a clock of that close type (after a disabled one), fires the receiver, opens the screen it starts. */
    Ring_Clock ring(BroadcastReceiver receiver, String type, int music, boolean shock) {
        // Saved first with no clocktype set; the name asserts below expect the enabled clock after
        // it, so the receiver has to pass over this row.
        Clock off = new Clock();
        off.setCloseclock(type);
        off.setClockname("关着的");
        off.save();
        Clock clock = new Clock();
        clock.setClocktype(1);
        clock.setCloseclock(type);
        clock.setHour(7);
        clock.setMinute(5);
        clock.setClockname("起床");
        // A raw resource id, or -1 to play the file in bendi_music instead, as
        // fileRingtoneStopsByItselfAfterClocktime checks.
        clock.setMusic_slid(music);
        clock.setBendi_music("/sdcard/Music/a.mp3");
        clock.setShock(shock);
        // One minute of ringing: fileRingtoneStopsByItselfAfterClocktime expects the screen still
        // ringing at 59 s and closed at 60 s.
        clock.setClocktime(1);
        // Two sums to answer and two shakes to give; with nandu 1 the math test expects both
        // numbers of each sum below 10.
        clock.setShumu(2);
        clock.setNandu(1);
        clock.setYao_cishu(2);
        clock.setImg_lujing("android.resource://com.pelrizo.clock/" + R.drawable.check);
        clock.save();

        // The intent is empty, so the receiver has to find the clock from the saved rows, not from
        // extras.
        receiver.onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Ring_Clock ring = Robolectric.buildActivity(Ring_Clock.class, started).setup().get();
        assertEquals("07:05", text(ring, R.id.tv_time));
        assertEquals("起床", text(ring, R.id.tv_name));
        assertTrue(ring.mediaPlayer.isPlaying());
        assertTrue(ring.mediaPlayer.isLooping());
        assertEquals(shock, shadowOf(vibrator).isVibrating());
        return ring;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void assertRinging(Ring_Clock ring) {
        assertFalse(ring.isFinishing());
        assertTrue(ring.mediaPlayer.isPlaying());
    }

    /**
     * Closed means the screen is finishing, its player has been released into the END state and
     * vibration has stopped.
     */
    void assertClosed(Ring_Clock ring) {
        assertTrue(ring.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring.mediaPlayer).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void defaultClosesByButtonOnly_builtInRingtone() {
        Ring_Clock ring = ring(new MorenAlarm_Receiver(), "默认", R.raw.ring_one, true);
        assertEquals(R.raw.ring_one, shadowOf(ring.mediaPlayer).getSourceResId());
        // The default type ignores the back key and closes only by its button.
        ring.onBackPressed();
        assertRinging(ring);
        ring.findViewById(R.id.btn_guanbi).performClick();
        assertClosed(ring);
    }

    @Test
    public void showsTheClockWhoseTimeCameLast() {
        String[] names = {"早的", "刚响的", "将响的"};
        // Clocks two hours ago, one minute ago and five minutes ahead; the latest whose time has
        // passed is shown, so at 10:00 the rows hold 08:00, 09:59 and 10:05 and 09:59 is expected.
        int[] minutes = {-120, -1, 5};
        String shown = null;
        for (int i = 0; i < 3; i++) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, minutes[i]);
            Clock clock = new Clock();
            clock.setClocktype(1);
            clock.setCloseclock("默认");
            clock.setHour(at.get(Calendar.HOUR_OF_DAY));
            clock.setMinute(at.get(Calendar.MINUTE));
            clock.setClockname(names[i]);
            clock.setMusic_slid(R.raw.ring_one);
            clock.setClocktime(1);
            clock.save();
            if (i == 1) shown = String.format("%02d:%02d", clock.getHour(), clock.getMinute());
        }
        new MorenAlarm_Receiver().onReceive(app, new Intent());
        Ring_Clock ring = Robolectric.buildActivity(Ring_Clock.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(shown, text(ring, R.id.tv_time));
        assertEquals("刚响的", text(ring, R.id.tv_name));
    }

    @Test
    public void mathRefusesWrongAnswerAndClosesAfterShumuSums() {
        Ring_Clock ring = ring(new NumberAlarm_Receiver(), "数学", R.raw.ring_two, false);
        EditText daan = ring.findViewById(R.id.et_daan);
        assertEquals(View.VISIBLE, daan.getVisibility());
        // With both numbers below 10 a sum is at most 18, so 100 is always wrong and must leave
        // the alarm ringing with a toast.
        daan.setText("100");
        ring.findViewById(R.id.btn_guanbi).performClick();
        assertEquals("答案不对", ShadowToast.getTextOfLatestToast());
        assertRinging(ring);
        for (int i = 0; i < 2; i++) {
            assertRinging(ring);
            // The hint holds a, the operator and b separated by spaces, so tokens 0 and 2 are the
            // numbers; it is read again each round.
            String[] sum = text(ring, R.id.tv_tishi).split(" ");
            int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
            assertTrue(a < 10 && b < 10);
            daan.setText(String.valueOf(a + b));
            ring.findViewById(R.id.btn_guanbi).performClick();
        }
        assertClosed(ring);
    }

    @Test
    public void shakeCountsEachCrossingOnce() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before ring builds the screen, so it is there when the screen
        // registers its listener.
        shadow.addSensor(sensor);
        Ring_Clock ring = ring(new YaoyiyaoAlarm_Receiver(), "摇晃", R.raw.ring_one, true);
        assertEquals(View.GONE, ring.findViewById(R.id.btn_guanbi).getVisibility());
        assertEquals("再摇2次", text(ring, R.id.tv_tishi));
        // Two readings of 30 in a row count once and 9.8 falls back, so the count goes from 2 to
        // 1; the later 25 on the x axis counts again and closes the screen.
        for (float z : new float[]{30, 30, 9.8f}) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, z}).build());
        }
        assertEquals("再摇1次", text(ring, R.id.tv_tishi));
        assertRinging(ring);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{25, 0, 0}).build());
        assertClosed(ring);
        assertFalse(shadow.hasListener(ring));
    }

    @Test
    public void photoClosesOnTakenPictureNotOnCancel() {
        Ring_Clock ring = ring(new PhotoAlarm_Receiver(), "照片", R.raw.ring_one, false);
        ImageView photo = ring.findViewById(R.id.iv_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        ring.findViewById(R.id.btn_guanbi).performClick();
        // The close button asks the camera for a picture; a cancelled result keeps the alarm
        // ringing.
        Intent camera = shadowOf(ring).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(ring).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertRinging(ring);
        ring.findViewById(R.id.btn_guanbi).performClick();
        // A second click starts a new capture intent, and an OK result, even with an empty data
        // intent, closes the screen.
        shadowOf(ring).receiveResult(shadowOf(ring).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertClosed(ring);
    }

    @Test
    public void fileRingtoneStopsByItselfAfterClocktime() {
        Ring_Clock ring = ring(new MorenAlarm_Receiver(), "默认", -1, true);
        assertEquals(DataSource.toDataSource("/sdcard/Music/a.mp3"), shadowOf(ring.mediaPlayer).getDataSource());
        // idleFor moves the main looper's clock forward; the ten-minute media from setUp keeps the
        // looping player from ending inside this wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertRinging(ring);
        assertTrue(shadowOf(vibrator).isVibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertClosed(ring);
    }
}
