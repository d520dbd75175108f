/*
 * An abstract base that declares the two setup hooks and never calls them, so each subclass has to
 * call them itself.
 */
package com.pelrizo.clock.app.beas;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: findview looks the views up, onclick attaches their listeners.
 */
public abstract class BeasActivity extends AppCompatActivity {

    public abstract void findview();

    public abstract void onclick();
}
