/*
 * A one-method callback that My_Dialogs calls after dismissing itself.
 */
package com.pelrizo.clock.app.utils;

/**
 * Called by My_Dialogs when the user chooses to save.
 */
public interface MyOnclick_look {
    void look();
}
