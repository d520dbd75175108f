/*
 * Follows the first-start dialog across three launches. Agreeing dismisses it and keeps the
 * activity open. A second launch shows no dialog because the agreement was stored. After the
 * "user" preferences are cleared, the dialog returns and cancelling finishes the activity.
 */
package com.pelrizo.clock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelrizo.clock.app.MyApp;
import com.pelrizo.clock.app.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingIsRememberedAndDisagreeingCloses() {
        // The application instance is already set before any activity exists.
        assertTrue(MyApp.getInst() != null);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.isFinishing());

        // Clearing the recorded dialogs lets the null check below see only what the second launch
        // showed.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // commit writes synchronously, so the next activity reads the emptied preferences.
        MyApp.getInst().getSharedPreferences("user", 0).edit().clear().commit();
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(refused.isFinishing());
    }
}
