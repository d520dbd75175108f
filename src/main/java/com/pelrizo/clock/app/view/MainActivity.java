/*
 * Holds both fragments in fields, adds them in one transaction, and switches tabs by showing one
 * and hiding the other. The agreement check runs on every onCreate and keeps its answer in the
 * user preferences file under agreed.
 */
package com.pelrizo.clock.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.dialog.UserArgunentDialog;
import com.pelrizo.clock.app.dialog.UserArgunentcannerInterface;
import com.pelrizo.clock.app.fragment.AutonomyFragment;
import com.pelrizo.clock.app.fragment.ClockFragment;

/**
 * The two tabs: 闹钟 shows ClockFragment, 自律 shows AutonomyFragment. Both are added once and then
 * shown or hidden, so ClockFragment's list is filled only once. Until the user has agreed once,
 * the user agreement dialog comes first.
 */
public class MainActivity extends AppCompatActivity {

    public static int index;
    private final ClockFragment clockFragment = new ClockFragment();
    private final AutonomyFragment autonomyFragment = new AutonomyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, clockFragment)
                .add(R.id.fl_content, autonomyFragment)
                .hide(autonomyFragment)
                .commit();
        // Tapping the tab already shown commits a show and hide that change nothing.
        findViewById(R.id.tv_clock).setOnClickListener(v -> show(clockFragment, autonomyFragment));
        findViewById(R.id.tv_autonomy).setOnClickListener(v -> show(autonomyFragment, clockFragment));

        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // The default is false, so the dialog always appears on a first launch.
        if (!sp.getBoolean("agreed", false)) {
            UserArgunentDialog dialog = new UserArgunentDialog(this);
            dialog.setListener(new UserArgunentcannerInterface() {
                @Override
                public void ok() {
                    // Only records the answer; this handler does not dismiss the dialog.
                    sp.edit().putBoolean("agreed", true).apply();
                }

                @Override
                public void canner() {
                    dialog.dismiss();
                    // The flag stays false, so after a refusal the dialog comes back on the next
                    // launch.
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }
}
