package com.pelrizo.clock.app.autonomy;

/**
 * Created by AutonomyFragment only; nothing calls it. The break's overlay is DuckAssistManager's.
 */
public class FloatWindowManager {
}
