package com.pelrizo.clock.app.view;

import androidx.appcompat.app.AppCompatActivity;

public class Add_Clock extends AppCompatActivity {
}
