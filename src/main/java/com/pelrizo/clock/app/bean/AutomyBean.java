/*
 * A plain holder filled once through the constructor; only the label has a getter, and
 * AutomyAdapter reads it for each row.
 */
package com.pelrizo.clock.app.bean;

/**
 * One duration of the phone break: its label, its length in milliseconds and a third value kept
 * as given.
 */
public class AutomyBean {
    private String name;
    private Long time;
    private String type;

    public AutomyBean(String name, Long time, String type) {
        this.name = name;
        this.time = time;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
