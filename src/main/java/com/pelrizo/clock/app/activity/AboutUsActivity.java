/*
 * A single screen whose only work is filling the version text from the build's VERSION_NAME,
 * prefixed by 版本.
 */
package com.pelrizo.clock.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.BuildConfig;
import com.pelrizo.clock.R;

/**
 * Shows the app's name and its version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView tvVersion = findViewById(R.id.tv_version);
        // VERSION_NAME is fixed at build time, so this text changes only with a new build.
        tvVersion.setText("版本 " + BuildConfig.VERSION_NAME);
    }
}
