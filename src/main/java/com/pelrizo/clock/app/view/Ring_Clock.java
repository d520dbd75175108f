package com.pelrizo.clock.app.view;

import androidx.appcompat.app.AppCompatActivity;

public class Ring_Clock extends AppCompatActivity {
}
