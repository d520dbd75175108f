/*
 * Everything runs on the main thread. onCreate picks the clock, starts the sound, the vibration
 * and the timeout, then wires one of four closing paths, and every path ends in close(), which the
 * timeout also calls. The fields are shared between onCreate and the callbacks: left counts down
 * in the 数学 click handler or in onSensorChanged, daan is replaced by nextSum, and yao holds the
 * previous sensor state.
 */
package com.pelrizo.clock.app.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import org.litepal.LitePal;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * The ring screen the four alarm receivers start. It finds the enabled clock of the close type they
 * pass, shows its time and name, rings its ringtone on loop (vibrating when shock is set) for
 * clocktime minutes, and closes only the clock's way: a button (默认), shumu right sums (数学),
 * yao_cishu shakes (摇晃) or a photo taken with the camera (照片).
 */
public class Ring_Clock extends AppCompatActivity implements SensorEventListener {

    Clock clock;
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    SensorManager sensorManager;
    Handler handler = new Handler(Looper.getMainLooper());
    TextView tv_tishi;
    EditText et_daan;
    /** The answer of the sum shown, and the sums or shakes still to do. */
    int daan, left;
    /** Whether the last accelerometer reading was past the shake threshold. */
    boolean yao;

    /** Starts the ring screen, from a receiver, for the clocks of that close type. */
    static void start(Context context, String closeclock) {
        Intent intent = new Intent(context, Ring_Clock.class);
        intent.putExtra("closeclock", closeclock);
        // A receiver's context is not an activity, so the new activity needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_clock);
        String closeclock = getIntent().getStringExtra("closeclock");
        // The alarm is shared by the close type: its clock is the one whose time of day came last,
        // counting back over midnight.
        Calendar now = Calendar.getInstance();
        // least starts at a full day, so any clock's ago (0 to 1439) can win. For example, at
        // 07:10 (430) clocks at 07:00 and 23:50 give ago 10 and 440, and 07:00 is picked.
        int day = 24 * 60, least = day, minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (Clock c : LitePal.findAll(Clock.class)) {
            // Adding day before % keeps the result in 0 to 1439, because Java's % keeps the sign
            // of a negative left side.
            int ago = (minute - c.getHour() * 60 - c.getMinute() + day) % day;
            // A tie keeps the first clock found, since only a strictly smaller ago replaces it.
            if (c.getClocktype() == 1 && closeclock.equals(c.getCloseclock()) && ago < least) {
                clock = c;
                least = ago;
            }
        }
        // The clock was deleted or switched off after its alarm was set.
        if (clock == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_time)).setText(String.format("%02d:%02d", clock.getHour(), clock.getMinute()));
        ((TextView) findViewById(R.id.tv_name)).setText(clock.getClockname());
        tv_tishi = findViewById(R.id.tv_tishi);
        et_daan = findViewById(R.id.et_daan);
        Button btn_guanbi = findViewById(R.id.btn_guanbi);

        // music_slid -1 marks a ringtone file at bendi_music; any other value is a raw ringtone.
        if (clock.getMusic_slid() == -1) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(clock.getBendi_music());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer = MediaPlayer.create(this, clock.getMusic_slid());
        }
        // Looping keeps the ringtone going until close() runs, by the user or by the timeout.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (clock.isShock()) {
            // The pattern waits 0, vibrates 1000 ms and pauses 1000 ms; repeat index 0 loops it
            // until cancel().
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
        // clocktime 3 gives 180000 ms; the L suffix does the multiply in long.
        handler.postDelayed(this::close, clock.getClocktime() * 60000L);
        // Fetched for every close type because close() unregisters on every path.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (closeclock.equals("数学")) {
            left = clock.getShumu();
            et_daan.setVisibility(View.VISIBLE);
            btn_guanbi.setText("提交");
            nextSum();
            btn_guanbi.setOnClickListener(v -> {
                // The answer is compared as text, so 07 typed for an answer of 7 is refused.
                if (!et_daan.getText().toString().equals(String.valueOf(daan))) {
                    Toast.makeText(this, "答案不对", Toast.LENGTH_SHORT).show();
                } else if (--left == 0) {
                    close();
                } else {
                    nextSum();
                }
            });
        } else if (closeclock.equals("摇晃")) {
            left = clock.getYao_cishu();
            tv_tishi.setText("再摇" + left + "次");
            btn_guanbi.setVisibility(View.GONE);
            // SENSOR_DELAY_GAME sends readings faster than the normal rate.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        } else if (closeclock.equals("照片")) {
            ImageView iv_photo = findViewById(R.id.iv_photo);
            iv_photo.setVisibility(View.VISIBLE);
            // Uri.parse turns the stored string back into a Uri that the ImageView loads.
            iv_photo.setImageURI(Uri.parse(clock.getImg_lujing()));
            btn_guanbi.setText("拍照关闭");
            // Request code 1; onActivityResult closes on any RESULT_OK without checking the
            // request code or the returned data.
            btn_guanbi.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1));
        } else {
            // 默认, and any type not matched above, closes on a single tap.
            btn_guanbi.setOnClickListener(v -> close());
        }
    }

    /** Shows a new sum a + b; its operands are below 10 to the power nandu. */
    void nextSum() {
        Random random = new Random();
        // nandu 1 gives max 10, so a and b are 0 to 9 and daan is at most 18.
        int max = (int) Math.pow(10, clock.getNandu());
        int a = random.nextInt(max);
        int b = random.nextInt(max);
        daan = a + b;
        tv_tishi.setText(a + " + " + b + " = ?");
        // Clears the last answer so the next one starts empty.
        et_daan.setText("");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The three accelerometer axes, in m/s².
        float[] v = event.values;
        // Gravity alone is 9.8 m/s²; each rise past 20 counts as one shake.
        boolean now = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > 20;
        // Only the rising edge counts, so a shake that stays above 20 for several readings counts
        // once.
        if (now && !yao) {
            tv_tishi.setText("再摇" + --left + "次");
            if (left == 0) {
                close();
            }
        }
        yao = now;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the alarm ringing.
        if (resultCode == RESULT_OK) {
            close();
        }
    }

    /** Back does not stop the ring: only the clock's own way does. */
    @Override
    public void onBackPressed() {
    }

    /** Stops the sound, the vibration, the shake counting and the ring-length timer, and finishes. */
    void close() {
        // null removes every pending post, including the clocktime timeout, so that timeout cannot
        // call close() again after this.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        mediaPlayer.release();
        vibrator.cancel();
        // Unregistering stops onSensorChanged from counting after the screen has finished.
        sensorManager.unregisterListener(this);
        finish();
    }
}
