package com.pelrizo.clock.app.activity;

import androidx.appcompat.app.AppCompatActivity;

public class PayActivity extends AppCompatActivity {
}
