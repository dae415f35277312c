/*
 * Turns the shared flight state into a velocity change for the gliding local player once per tick.
 * Autopilot steers toward the stored target, while height hold and free flight follow the look
 * direction, with height hold flattening it. Hover replaces all motion with a small alternating
 * bob. Steered modes pass their direction through obstacle avoidance and then altitude correction,
 * pick speed by whether terrain ahead is loaded, and blend into the current velocity. Reaching the
 * target or meeting an obstacle that cannot be avoided writes HOVER back into the state, so the
 * following ticks hover.
 */
package elytrafly.flight;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Applies the flight state to the local player once per client tick.
 */
public class ElytraFlightController {
    /**
     * This is the share of the gap to the target velocity closed each tick. For example, x goes
     * from 0 toward 2 as 0.4, then 0.72, then 0.976.
     */
    private static final double MOTION_SMOOTHING = 0.2;
    /**
     * The bob is +0.01 on even ticks and -0.01 on odd ticks, so the player stays at nearly the
     * same height.
     */
    private static final double HOVER_STEP = 0.01;

    private final FlightState state;

    public ElytraFlightController(FlightState state) {
        this.state = state;
    }

    /**
     * Does nothing unless flight is enabled and the player is already gliding. FREE_FLIGHT steers
     * only while forward input is held and otherwise leaves normal gliding alone.
     */
    public void tick(LocalPlayer player) {
        if (!state.enabled() || !player.isFallFlying()) {
            return;
        }

        Vec3 velocity = player.getDeltaMovement();
        BlockPos playerPos = player.blockPosition();
        Level level = player.level();

        switch (state.mode()) {
            case AUTOPILOT -> flyToTarget(player, velocity, playerPos, level);
            case HOVER -> hover(player);
            case HEIGHT_HOLD -> flyManual(player, velocity, playerPos, level, true);
            case FREE_FLIGHT -> {
                if (player.input.hasForwardImpulse()) {
                    flyManual(player, velocity, playerPos, level, false);
                }
            }
        }

        player.fallDistance = 0.0;
    }

    private void flyToTarget(LocalPlayer player, Vec3 velocity, BlockPos playerPos, Level level) {
        Vec3 targetOffset = new Vec3(
                state.targetX() - player.getX(),
                state.targetY() - player.getY(),
                state.targetZ() - player.getZ()
        );

        // A squared length below 0.25 means the player is within half a block of the target in 3D.
        if (targetOffset.lengthSqr() < 0.25) {
            arrive(player);
            return;
        }

        double horizontalDistance = Math.hypot(targetOffset.x, targetOffset.z);
        // Closeness is measured on the horizontal plane only. For example, an offset of (6, -20,
        // 8) gives 10, which counts as close at the default accuracy of 10.
        boolean isClose = horizontalDistance <= state.arrivalAccuracy();

        if (isClose && canHoldNearTarget(player, playerPos, level, targetOffset)) {
            arrive(player);
            return;
        }

        Vec3 direction = targetOffset.normalize();
        // Turns the offset into a yaw where +Z is 0 degrees and -X is 90 degrees. For example, an
        // offset of (-5, 0, 0) gives 90, which is WEST. This block-aligned direction is used only
        // for the scans, while movement uses the exact direction.
        Direction travelDirection = Direction.fromYRot(Math.toDegrees(Math.atan2(-targetOffset.x, targetOffset.z)));
        // Speed is chosen before avoidance, so a detour or climb still uses the speed picked for
        // the straight heading.
        double safeSpeed = speedForLoadedTerrain(playerPos, travelDirection, level);
        direction = avoidObstacle(direction, playerPos, travelDirection, level);
        direction = keepSafetyAltitude(direction, playerPos, level);

        // A zero direction means avoidObstacle paused flight, so velocity is left as it is for
        // this tick.
        if (direction.lengthSqr() > 0.0) {
            applySmoothedMovement(player, velocity, direction.normalize().scale(safeSpeed));
        }
    }

    /**
     * Scans use the horizontal facing direction. holdHeight drops the look pitch, so in that mode
     * only keepSafetyAltitude can add climb or descent. A straight-down look in height hold leaves
     * a zero vector, and no movement is applied.
     */
    private void flyManual(LocalPlayer player, Vec3 velocity, BlockPos playerPos, Level level, boolean holdHeight) {
        Vec3 look = player.getLookAngle();
        Direction facing = player.getDirection();
        double safeSpeed = speedForLoadedTerrain(playerPos, facing, level);

        Vec3 direction = new Vec3(look.x, holdHeight ? 0.0 : look.y, look.z);
        direction = avoidObstacle(direction, playerPos, facing, level);
        direction = keepSafetyAltitude(direction, playerPos, level);

        if (direction.lengthSqr() > 0.0) {
            applySmoothedMovement(player, velocity, direction.normalize().scale(safeSpeed));
        }
    }

    private void hover(LocalPlayer player) {
        double verticalPulse = player.tickCount % 2 == 0 ? HOVER_STEP : -HOVER_STEP;
        // Replaces the velocity outright instead of blending it, so any horizontal speed stops on
        // the first hover tick.
        player.setDeltaMovement(new Vec3(0.0, verticalPulse, 0.0));
        player.fallDistance = 0.0;
        player.wasInPowderSnow = false;
    }

    /**
     * Any one condition is enough: no terrain within dynamicSafetyHeight below, less than 3 blocks
     * of vertical offset, or a target at or below the player.
     */
    private boolean canHoldNearTarget(LocalPlayer player, BlockPos playerPos, Level level, Vec3 targetOffset) {
        boolean targetAreaIsSafe = !hasTerrainBelow(playerPos, level, state.dynamicSafetyHeight());
        boolean closeEnoughVertically = Math.abs(targetOffset.y) < 3.0;
        boolean targetIsBelow = state.targetY() <= player.getY();
        return targetAreaIsSafe || closeEnoughVertically || targetIsBelow;
    }

    private void arrive(LocalPlayer player) {
        state.pauseAtCurrentPosition();
        player.displayClientMessage(Component.translatable("elytrafly.message.arrived"), false);
    }

    private double speedForLoadedTerrain(BlockPos playerPos, Direction direction, Level level) {
        // Looks five blocks past the scan distance. For example, speed 1.8 gives a scan of 9, so
        // the check is 14 blocks ahead, and an unloaded chunk there drops the speed to MIN_SPEED.
        BlockPos chunkCheckPos = playerPos.relative(direction, state.scanAheadDistance() + 5);
        return level.hasChunkAt(chunkCheckPos) ? state.cruiseSpeed() : FlightState.MIN_SPEED;
    }

    /**
     * Checks only one block: the one scanDistance ahead at the player's own height, and an
     * unloaded chunk there counts as clear. If it is blocked, the player climbs when the block
     * three above is air, otherwise turns counter-clockwise when the block three to that side is
     * air, otherwise pauses.
     */
    private Vec3 avoidObstacle(Vec3 direction, BlockPos playerPos, Direction travelDirection, Level level) {
        BlockPos aheadPos = playerPos.relative(travelDirection, state.scanAheadDistance());
        if (!level.hasChunkAt(aheadPos) || !isBlocked(level.getBlockState(aheadPos))) {
            return direction;
        }

        if (level.getBlockState(playerPos.above(3)).isAir()) {
            // A y of 1.0 before normalizing makes the climb at least as steep as 45 degrees
            // whenever the horizontal part is no longer than 1.
            return new Vec3(direction.x, 1.0, direction.z);
        }

        Direction detourDirection = travelDirection.getCounterClockWise();
        BlockPos detourPos = playerPos.relative(detourDirection, 3);
        if (level.hasChunkAt(detourPos) && level.getBlockState(detourPos).isAir()) {
            // Turn toward the counter-clockwise side that was just checked
            return new Vec3(direction.z, direction.y, -direction.x);
        }

        // Switches the state to HOVER, so the next tick stops in place instead of flying into the
        // block.
        state.pauseAtCurrentPosition();
        return Vec3.ZERO;
    }

    /**
     * With minSafetyHeight 10, ground 4 blocks below forces y to at least 0.9, and no ground
     * within maxSafetyHeight forces y to at most -0.35. Ground at 10 blocks or more below leaves
     * the direction unchanged.
     */
    private Vec3 keepSafetyAltitude(Vec3 direction, BlockPos playerPos, Level level) {
        int terrainDistance = terrainDistanceBelow(playerPos, level, state.maxSafetyHeight());

        if (terrainDistance > 0 && terrainDistance < state.minSafetyHeight()) {
            return new Vec3(direction.x, Math.max(direction.y, 0.9), direction.z);
        }

        if (terrainDistance == -1) {
            return new Vec3(direction.x, Math.min(direction.y, -0.35), direction.z);
        }

        return direction;
    }

    /**
     * Returns the first blocked depth from 1 to maxDepth, or -1 when none is found. Unloaded
     * positions count as empty.
     */
    private int terrainDistanceBelow(BlockPos playerPos, Level level, int maxDepth) {
        for (int i = 1; i <= maxDepth; i++) {
            BlockPos checkPos = playerPos.below(i);
            if (level.hasChunkAt(checkPos) && isBlocked(level.getBlockState(checkPos))) {
                return i;
            }
        }

        return -1;
    }

    private boolean hasTerrainBelow(BlockPos playerPos, Level level, int depth) {
        for (int i = 1; i <= depth; i++) {
            BlockPos checkPos = playerPos.below(i);
            if (level.hasChunkAt(checkPos) && isBlocked(level.getBlockState(checkPos))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any non-air block counts, including plants, as does any source fluid block.
     */
    private static boolean isBlocked(BlockState state) {
        return !state.isAir() || state.getFluidState().isSource();
    }

    /**
     * Blends each axis separately by MOTION_SMOOTHING, so sharp turns or stops take several ticks.
     */
    private static void applySmoothedMovement(LocalPlayer player, Vec3 currentVelocity, Vec3 targetVelocity) {
        player.setDeltaMovement(new Vec3(
                currentVelocity.x + (targetVelocity.x - currentVelocity.x) * MOTION_SMOOTHING,
                currentVelocity.y + (targetVelocity.y - currentVelocity.y) * MOTION_SMOOTHING,
                currentVelocity.z + (targetVelocity.z - currentVelocity.z) * MOTION_SMOOTHING
        ));
    }
}
