/*
 * Drives the main screen through Robolectric the way a user would and checks each page it leads
 * to. start stores the agreement flag and builds MainActivity into main. menu opens a tab's more
 * popup, clicks one item and pops the intent that click started. open asserts that intent's target
 * and then builds that activity from it. The tests cover the share chooser, the about, function
 * and web pages, feedback, the VIP pay state and the privacy dialog's links.
 */
package com.pelrizo.clock.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FeedBackActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.PayActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;
import com.pelrizo.clock.app.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pay.PayService;

/** The more menu, share, feedback, VIP and privacy-dialog pages, reached as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Common start of both policy addresses: the user agreement loads it with "up" appended and
     * the privacy policy with "ap", both after the trailing #.
     */
    static final String URL = "https://m.terms-host.example/route/index.html?p=scqmnz#";

    /**
     * Set only by start; menu dereferences it, so start must have run before any menu call.
     */
    MainActivity main;

    @After
    public void unpaid() {
        // The paid answer is a static field, so it outlives a test; clearing it here keeps a test
        // that sets it from making a later test see a payment.
        PayService.setPaidForTest(false);
    }

    MainActivity start(boolean agreed) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is stored before setup creates the activity;
        // with false, privacyDialogLinksOpenMenuPages expects the privacy dialog to open.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("agreed", agreed).commit();
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens tab's more menu, clicks the item id and returns the intent it started. */
    Intent menu(int tab, int id) {
        Fragment f = main.getSupportFragmentManager().getFragments().get(tab);
        f.getView().findViewById(R.id.iv_more).performClick();
        // The click opens a popup window; the latest one the application recorded is it, and the
        // item is looked up inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id).performClick();
        // Pops the oldest started intent not yet taken, or null when the item starts nothing, as
        // the version check does; each test takes every intent at once, so the next call gets the
        // right one.
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checking the target class name first makes a wrong page fail by name before anything is
        // built; a null intent throws here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void assertSend(Intent chooser, String text) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareButtonSendsAppName() {
        start(true).findViewById(R.id.iv_add).performClick();
        assertSend(shadowOf(main).getNextStartedActivity(), "自律闹钟快去下载吧");
    }

    @Test
    public void moreMenuOnBothTabs() {
        start(true);
        for (int tab = 0; tab < 2; tab++) {
            main.findViewById(tab == 0 ? R.id.tv_clock : R.id.tv_autonomy).performClick();
            Activity about = open(AboutUsActivity.class, menu(tab, R.id.tv_aboutus));
            assertEquals("自律闹钟", text(about, R.id.tv_name));
            assertEquals("版本 1.1", text(about, R.id.tv_version));

            // Checking for a newer version starts no activity: menu returns null and only a toast
            // answers.
            assertNull(menu(tab, R.id.tv_checkversion));
            assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

            String functions = text(open(FuntionActivity.class, menu(tab, R.id.tv_function)), R.id.tv_function);
            for (String s : new String[]{"正常", "摇晃", "数学", "照片", "自律"}) {
                assertTrue(s, functions.contains(s));
            }

            assertWebPage(menu(tab, R.id.tv_user), "用户协议", URL + "up");
            assertWebPage(menu(tab, R.id.tv_privacy), "隐私政策", URL + "ap");
        }
    }

    static void assertWebPage(Intent intent, String title, String url) {
        WebViewActivity page = open(WebViewActivity.class, intent);
        assertEquals(title, text(page, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void feedbackGoesOutThroughChooser() {
        start(true);
        FeedBackActivity page = open(FeedBackActivity.class, menu(0, R.id.tv_feedback));
        ((TextView) page.findViewById(R.id.et_content)).setText("铃声再多一些");
        page.findViewById(R.id.btn_submit).performClick();
        assertSend(shadowOf(page).getNextStartedActivity(), "铃声再多一些");
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        page.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPaymentIsNotCompleted() {
        start(true);
        PayActivity page = open(PayActivity.class, menu(1, R.id.tv_vip));
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("支付未完成", text(page, R.id.tv_pay_state));
    }

    @Test
    public void paidAnswerOnlyWhenTestSetsIt() {
        PayActivity page = Robolectric.buildActivity(PayActivity.class).setup().get();
        View pay = page.findViewById(R.id.btn_pay);
        // Flipping the answer between two clicks on one page shows the state is read from
        // PayService on each click, not once when the page opens.
        PayService.setPaidForTest(true);
        pay.performClick();
        assertEquals("支付成功", text(page, R.id.tv_pay_state));
        PayService.setPaidForTest(false);
        pay.performClick();
        assertEquals("支付未完成", text(page, R.id.tv_pay_state));
    }

    @Test
    public void privacyDialogLinksOpenMenuPages() {
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int id : new int[]{R.id.tv_user, R.id.tv_privacy}) {
            // The dialog's click is popped first, then menu pops the menu's own intent, so each
            // pair comes from the same link.
            dialog.findViewById(id).performClick();
            Intent fromDialog = shadowOf(main).getNextStartedActivity();
            Intent fromMenu = menu(0, id);
            // filterEquals compares action, data, type, component and categories but not extras,
            // so the title and url are checked by opening the dialog's intent against the menu's
            // values.
            assertTrue(fromDialog.filterEquals(fromMenu));
            assertWebPage(fromDialog, fromMenu.getStringExtra("title"), fromMenu.getStringExtra("url"));
        }
    }
}
