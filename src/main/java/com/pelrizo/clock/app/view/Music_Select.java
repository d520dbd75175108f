package com.pelrizo.clock.app.view;

import androidx.appcompat.app.AppCompatActivity;

public class Music_Select extends AppCompatActivity {
}
