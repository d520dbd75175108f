/*
 * Callers set the duration with setTime and the title with setTv_title, the title only after
 * show(). The ok handler reads the time field when it is tapped, so the last setTime before the
 * tap is the one sent.
 */
package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.autonomy.MonitorService;

/**
 * Asks whether to put the phone away for the chosen duration. 确定 starts MonitorService with the
 * duration in milliseconds as the extra "time" and closes; 取消 only closes. The views exist once
 * the first show() has run onCreate.
 */
public class ConfirmDialog extends Dialog {

    Context context;
    TextView tv_title, tv_ok, tv_cancel;
    Long time;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brk_dialog_confirm);
        tv_title = findViewById(R.id.tv_title);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(v -> {
            Intent intent = new Intent(context, MonitorService.class);
            intent.putExtra("time", time);
            // The service is started from the dialog's context and keeps running after the dialog
            // is dismissed.
            context.startService(intent);
            // Dismissed only after startService, so the tap always starts the break before the
            // dialog closes.
            dismiss();
        });
        tv_cancel.setOnClickListener(v -> dismiss());
    }

    /**
     * tv_title is assigned in onCreate, so this call needs show() to have run first.
     */
    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
