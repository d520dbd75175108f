package com.pelrizo.clock.app.view;

import androidx.appcompat.app.AppCompatActivity;

public class Close_Clock extends AppCompatActivity {
}
