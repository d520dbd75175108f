/*
 * A pay screen that calls PayService.pay on each button tap and writes the boolean it returns into
 * tv_pay_state.
 */
package com.pelrizo.clock.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

import pay.PayService;

/**
 * The VIP offer and a pay button. The payment service's answer is shown on the page.
 */
public class PayActivity extends AppCompatActivity {

    TextView tvPayState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        tvPayState = findViewById(R.id.tv_pay_state);
        findViewById(R.id.btn_pay).setOnClickListener((v) -> {
            // pay() runs on the main thread inside the click; true shows 支付成功, false shows 支付未完成.
            tvPayState.setText(PayService.pay() ? "支付成功" : "支付未完成");
        });
    }
}
