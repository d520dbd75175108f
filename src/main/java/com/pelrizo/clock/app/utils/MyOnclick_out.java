/*
 * The counterpart of MyOnclick_look; My_Dialogs dismisses itself before calling out.
 */
package com.pelrizo.clock.app.utils;

/**
 * Called by My_Dialogs when the user chooses to leave without saving.
 */
public interface MyOnclick_out {
    void out();
}
