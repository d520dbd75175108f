/*
 * A two-way callback: MainActivity stores the agreement on ok and finishes on canner.
 */
package com.pelrizo.clock.app.dialog;

/**
 * The choice made in UserArgunentDialog: ok for agree, canner for disagree.
 */
public interface UserArgunentcannerInterface {
    void ok();

    void canner();
}
