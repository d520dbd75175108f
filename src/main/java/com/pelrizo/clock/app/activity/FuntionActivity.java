/*
 * A static info screen: onCreate only inflates activity_funtion, so all its text lives in that
 * layout.
 */
package com.pelrizo.clock.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * Tells what the app does: alarm clocks and their four ways to close, and the phone break tab.
 */
public class FuntionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No views are looked up, so nothing here changes at run time.
        setContentView(R.layout.activity_funtion);
    }
}
