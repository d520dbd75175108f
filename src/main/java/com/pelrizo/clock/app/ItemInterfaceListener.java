/*
 * Callback an adapter calls with the index of the tapped row.
 */
package com.pelrizo.clock.app;

/**
 * Told which row of a list was tapped.
 */
public interface ItemInterfaceListener {
    void selectPosition(int position);
}
