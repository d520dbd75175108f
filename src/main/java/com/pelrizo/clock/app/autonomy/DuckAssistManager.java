package com.pelrizo.clock.app.autonomy;

public class DuckAssistManager {
    private static final DuckAssistManager inst = new DuckAssistManager();

    public static DuckAssistManager getInst() {
        return inst;
    }

    public void hide() {
    }
}
