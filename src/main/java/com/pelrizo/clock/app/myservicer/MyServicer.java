package com.pelrizo.clock.app.myservicer;

/**
 * Named by ClockAdapter as a field type only; nothing calls it.
 */
public class MyServicer {
}
