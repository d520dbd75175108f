package com.pelrizo.clock.app.view;

import androidx.appcompat.app.AppCompatActivity;

public class Delete_Clock extends AppCompatActivity {
}
