// Plain stand-in for libgdx's Timer: every served gdx Timer throws outside a running libgdx
// application, and LiftPulse only constructs one.
package com.badlogic.gdx.utils;

/**
 * Schedules nothing, unlike libgdx's Timer.
 */
public class Timer {
}
