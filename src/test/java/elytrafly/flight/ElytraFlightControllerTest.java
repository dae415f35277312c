/*
 * Checks one controller tick at a time on a private FlightState, level and player, not the shared
 * client state. flyFrom places the player, starts gliding from rest, starts the autopilot, ticks
 * once and returns the motion that tick chose. The same player and level are reused within a test,
 * so blocks and messages build up across calls.
 */
package elytrafly.flight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ElytraFlightControllerTest {
    private final FlightState state = new FlightState();
    private final ElytraFlightController controller = new ElytraFlightController(state);
    private final Level level = new Level();
    private final LocalPlayer player = new LocalPlayer(level);

    private Vec3 flyFrom(double x, double y, double z) {
        player.setPos(x, y, z);
        player.startFallFlying();
        // Cleared so the returned motion comes only from this one tick.
        player.setDeltaMovement(Vec3.ZERO);
        state.startAutopilot();
        controller.tick(player);
        return player.getDeltaMovement();
    }

    @Test
    void arrivesWithinHalfABlockAndHoldsNearTheTargetOnlyWhereSafe() {
        state.setTarget(0, 80, 0);
        // About 0.28 blocks off horizontally, so the first tick already switches to hover and
        // reports arrival.
        flyFrom(0.2, 80, 0.2);
        assertEquals(FlightMode.HOVER, state.mode());
        assertEquals("Arrived at the target", player.messages.get(0).text().getString());

        state.setTarget(5, 90, 0);
        flyFrom(0.5, 70, 0.5);
        assertEquals(FlightMode.AUTOPILOT, state.mode());
        state.setTarget(5, 120, 0);
        flyFrom(0.5, 100, 0.5);
        assertEquals(FlightMode.HOVER, state.mode());
        state.setTarget(5, 66, 0);
        flyFrom(0.5, 70, 0.5);
        assertEquals(FlightMode.HOVER, state.mode());
    }

    @Test
    void climbsOverThenTurnsPastThenPausesAtAnObstacle() {
        state.setTarget(100, 80, 0);
        level.setBlock(new BlockPos(9, 80, 0), BlockState.WATER);
        // Water nine blocks ahead at flight height; the tick answers with a climb of 0.25.
        assertEquals(0.25, flyFrom(0.5, 80, 0.5).y, 0.01);

        // With stone overhead, the tick turns toward -z at 0.36 and leaves x at 0.
        level.setBlock(new BlockPos(0, 83, 0), BlockState.STONE);
        Vec3 turn = flyFrom(0.5, 80, 0.5);
        assertEquals(-0.36, turn.z, 0.01);
        assertEquals(0.0, turn.x, 0.01);

        // Stone three blocks toward -z as well leaves no way through, so the tick stops all motion
        // and hovers.
        level.setBlock(new BlockPos(0, 80, -3), BlockState.STONE);
        assertEquals(Vec3.ZERO, flyFrom(0.5, 80, 0.5));
        assertEquals(FlightMode.HOVER, state.mode());
    }

    @Test
    void climbsBelowTheMinimumSafetyHeightAndDescendsAboveTheMaximum() {
        state.setTarget(100, 70, 0);
        assertTrue(flyFrom(0.5, 70, 0.5).y > 0.0);
        state.setTarget(100, 300, 0);
        assertTrue(flyFrom(0.5, 300, 0.5).y < 0.0);
    }

    @Test
    void slowsAndSeesNoObstacleWhereChunksAreNotLoaded() {
        state.setTarget(200, 80, 0);
        assertEquals(0.36, flyFrom(100.5, 80, 0.5).x, 0.01);
        level.setBlock(new BlockPos(129, 80, 0), BlockState.STONE);
        Vec3 motion = flyFrom(120.5, 80, 0.5);
        assertEquals(0.1, motion.x, 0.01);
        assertEquals(0.0, motion.y);
    }
}
