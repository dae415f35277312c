/*
 * Lists the flight behaviours the controller switches on, each with the translation key that mode
 * messages display.
 */
package elytrafly.flight;

/**
 * High-level flight behavior selected by the player.
 */
public enum FlightMode {
    AUTOPILOT("elytrafly.mode.autopilot"),
    HEIGHT_HOLD("elytrafly.mode.height_hold"),
    HOVER("elytrafly.mode.hover"),
    FREE_FLIGHT("elytrafly.mode.free_flight");

    private final String translationKey;

    FlightMode(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }
}
