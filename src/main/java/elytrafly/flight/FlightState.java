/*
 * Holds the flight toggle, mode, speed, target and safety limits as mutable state with clamped
 * setters. While flight is disabled, mode() always reports FREE_FLIGHT, and disabling also resets
 * the stored mode. activate switches flight on as a side effect, so startAutopilot and
 * pauseAtCurrentPosition also enable flight. Scan distance and dynamic safety height are
 * recomputed from cruise speed on every call.
 */
package elytrafly.flight;

/**
 * Shared settings for elytra flight.
 *
 * The controller reads this; commands and key bindings change it.
 */
public class FlightState {
    /**
     * setCruiseSpeed enforces these speed bounds, and the key handlers move the speed by
     * SPEED_STEP on each press.
     */
    public static final double MIN_SPEED = 0.5;
    public static final double MAX_SPEED = 5.0;
    public static final double SPEED_STEP = 0.2;

    private boolean enabled;
    private FlightMode mode = FlightMode.FREE_FLIGHT;
    /**
     * From the default, down presses give 1.6, 1.4 and so on to about 0.6, then 0.5 after
     * clamping.
     */
    private double cruiseSpeed = 1.8;

    private int targetX;
    private int targetY = 100;
    private int targetZ;

    /**
     * The minimum is kept between 1 and the maximum, and the maximum is never below 20.
     */
    private int minSafetyHeight = 10;
    private int maxSafetyHeight = 200;
    private int arrivalAccuracy = 10;

    public boolean enabled() {
        return enabled;
    }

    /**
     * Reports FREE_FLIGHT while flight is disabled, whatever mode is stored.
     */
    public FlightMode mode() {
        return enabled ? mode : FlightMode.FREE_FLIGHT;
    }

    public double cruiseSpeed() {
        return cruiseSpeed;
    }

    public int targetX() {
        return targetX;
    }

    public int targetY() {
        return targetY;
    }

    public int targetZ() {
        return targetZ;
    }

    public int minSafetyHeight() {
        return minSafetyHeight;
    }

    public int maxSafetyHeight() {
        return maxSafetyHeight;
    }

    public int arrivalAccuracy() {
        return arrivalAccuracy;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            mode = FlightMode.FREE_FLIGHT;
        }
    }

    public void toggleEnabled() {
        setEnabled(!enabled);
    }

    /**
     * Also switches flight on, so every mode change through this method enables flight.
     */
    public void activate(FlightMode nextMode) {
        enabled = true;
        mode = nextMode;
    }

    public void startAutopilot() {
        activate(FlightMode.AUTOPILOT);
    }

    public void pauseAtCurrentPosition() {
        activate(FlightMode.HOVER);
    }

    public void stop() {
        setEnabled(false);
    }

    public void setTarget(int x, int y, int z) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }

    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public void setTargetZ(int targetZ) {
        this.targetZ = targetZ;
    }

    public void changeTargetX(int amount) {
        this.targetX += amount;
    }

    public void changeTargetY(int amount) {
        this.targetY += amount;
    }

    public void changeTargetZ(int amount) {
        this.targetZ += amount;
    }

    public void setCruiseSpeed(double cruiseSpeed) {
        this.cruiseSpeed = clamp(cruiseSpeed, MIN_SPEED, MAX_SPEED);
    }

    public void changeCruiseSpeed(double amount) {
        setCruiseSpeed(cruiseSpeed + amount);
    }

    public void setMinSafetyHeight(int minSafetyHeight) {
        // Clamped against the current maximum, so when raising both limits the maximum must be set
        // first.
        this.minSafetyHeight = clamp(minSafetyHeight, 1, maxSafetyHeight);
    }

    public void changeMinSafetyHeight(int amount) {
        setMinSafetyHeight(minSafetyHeight + amount);
    }

    public void setMaxSafetyHeight(int maxSafetyHeight) {
        // Lowering the maximum pulls the minimum down with it. For example, with a minimum of 50,
        // setting the maximum to 10 gives a maximum of 20 and a minimum of 20.
        this.maxSafetyHeight = Math.max(20, maxSafetyHeight);
        if (minSafetyHeight > this.maxSafetyHeight) {
            minSafetyHeight = this.maxSafetyHeight;
        }
    }

    public void changeMaxSafetyHeight(int amount) {
        setMaxSafetyHeight(maxSafetyHeight + amount);
    }

    public void setArrivalAccuracy(int arrivalAccuracy) {
        // The arrival radius is kept between 1 and 100 blocks.
        this.arrivalAccuracy = clamp(arrivalAccuracy, 1, 100);
    }

    public void changeArrivalAccuracy(int amount) {
        setArrivalAccuracy(arrivalAccuracy + amount);
    }

    public int scanAheadDistance() {
        // The cast truncates toward zero. For example, speed 1.8 gives 9, speed 0.5 gives 4 from
        // the floor, and speed 5.0 gives 25.
        return (int) Math.max(4.0, cruiseSpeed * 5.0);
    }

    public int dynamicSafetyHeight() {
        // Speed 5.0 with a minimum of 10 gives 15, while speed 1.8 gives 5.4, so the minimum of 10
        // is used.
        return (int) Math.max(minSafetyHeight, cruiseSpeed * 3.0);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
