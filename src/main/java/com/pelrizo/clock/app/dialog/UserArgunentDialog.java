/*
 * Builds a non-cancel-on-outside-touch dialog from the privacy layout with four tappable texts.
 * Confirm dismisses the dialog and then calls the listener's ok. Cancel calls canner and leaves
 * the dialog showing. The two link texts open WebViewActivity, passing a title and a URL as
 * extras. The listener comes from setListener, and both button handlers call it directly.
 */
package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.WebViewActivity;

public class UserArgunentDialog extends Dialog {

    /**
     * Kept so the link handlers can start WebViewActivity from the context the dialog was built
     * with.
     */
    Context context;
    TextView tv_ok, tv_cancel, tv_user, tv_privacy;

    public UserArgunentDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UserArgunentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected UserArgunentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Only outside touches are blocked here. Nothing in this class changes what the back key
        // does.
        setCanceledOnTouchOutside(false);

        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_user = findViewById(R.id.tv_user);
        tv_privacy = findViewById(R.id.tv_privacy);
        // setListener must be called before either button is tapped, because listener is used
        // without a null check.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before ok runs, so the callback sees it already closed.
                UserArgunentDialog.this.dismiss();
                listener.ok();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here. Closing it after cancel is up to the listener.
                listener.canner();
            }
        });
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WebViewActivity.class);

                // WebViewActivity gets its page title from the "title" extra and the page address
                // from the "url" extra. The privacy handler below uses the same two keys.
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://m.terms-host.example/route/index.html?p=scqmnz#up");

                context.startActivity(intent);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.terms-host.example/route/index.html?p=scqmnz#ap");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Set only through setListener. It stays null until then, and both button handlers call it.
     */
    UserArgunentcannerInterface listener;

    public void setListener(UserArgunentcannerInterface listener) {
        this.listener = listener;
    }
}
