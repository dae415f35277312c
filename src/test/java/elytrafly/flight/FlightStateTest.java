/*
 * Checks that each setter clamps its value into range and that the scan distance and dynamic
 * safety height follow the cruise speed.
 */
package elytrafly.flight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FlightStateTest {
    @Test
    void clampsSettingsAndDerivesDistancesFromThem() {
        FlightState state = new FlightState();
        state.setCruiseSpeed(9.0);
        assertEquals(5.0, state.cruiseSpeed());
        assertEquals(25, state.scanAheadDistance());
        assertEquals(15, state.dynamicSafetyHeight());
        state.setCruiseSpeed(0.0);
        assertEquals(0.5, state.cruiseSpeed());
        assertEquals(4, state.scanAheadDistance());
        assertEquals(10, state.dynamicSafetyHeight());

        state.setMinSafetyHeight(0);
        assertEquals(1, state.minSafetyHeight());
        state.setMinSafetyHeight(500);
        assertEquals(200, state.minSafetyHeight());
        // A maximum below the floor of 20 is raised to 20, and the minimum, then 200, is pulled
        // down to match it.
        state.setMaxSafetyHeight(5);
        assertEquals(20, state.maxSafetyHeight());
        assertEquals(20, state.minSafetyHeight());

        state.setArrivalAccuracy(0);
        assertEquals(1, state.arrivalAccuracy());
        state.setArrivalAccuracy(500);
        assertEquals(100, state.arrivalAccuracy());
    }
}
