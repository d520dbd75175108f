/*
 * A two-button dialog whose callers set both listeners before it is shown. Each button dismisses
 * the dialog first and then calls its listener, so the dialog is already closing when the listener
 * runs.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_look;
import com.pelrizo.clock.app.utils.MyOnclick_out;

/**
 * Asks whether to save: 保存 calls the look listener, 不保存 the out listener; both close it.
 */
public class My_Dialogs extends Dialog {

    private MyOnclick_look myOnclick_look;
    private MyOnclick_out myOnclick_out;

    /**
     * themeResId picks the dialog's style; the layout is always my_dialog.
     */
    public My_Dialogs(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        findViewById(R.id.dialog_save).setOnClickListener(v -> {
            dismiss();
            // setMyOnclick_look must have been called before this tap, because the listener is
            // called with no check.
            myOnclick_look.look();
        });
        findViewById(R.id.dialog_out).setOnClickListener(v -> {
            dismiss();
            myOnclick_out.out();
        });
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }

    public void setMyOnclick_look(MyOnclick_look myOnclick_look) {
        this.myOnclick_look = myOnclick_look;
    }
}
