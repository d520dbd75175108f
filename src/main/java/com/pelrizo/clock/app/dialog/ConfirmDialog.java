package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setTv_title(String title) {
    }

    public void setPosition(Long position) {
    }
}
