// Stand-in for Minecraft's LivingEntity: moves by its motion each aiStep, lands, takes fall damage, glides.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LivingEntity {
    private final Level level;
    private Vec3 position = new Vec3(0.5, 64.0, 0.5);
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float health = 20.0F;
    private boolean onGround = true;
    private boolean fallFlying;
    protected boolean jumping;
    public int tickCount;
    public double fallDistance;
    public boolean horizontalCollision;
    public boolean minorHorizontalCollision;
    public boolean wasInPowderSnow;

    public LivingEntity(Level level) {
        this.level = level;
    }

    public void aiStep() {
        tickCount++;
        Vec3 motion = jumping && onGround ? new Vec3(deltaMovement.x, 0.42, deltaMovement.z) : deltaMovement;
        BlockPos ahead = BlockPos.containing(getX() + motion.x, getY(), getZ() + motion.z);
        horizontalCollision = solid(ahead) || solid(ahead.above(1));
        if (horizontalCollision) {
            motion = new Vec3(0.0, motion.y, 0.0);
        }
        double y = getY() + motion.y;
        onGround = motion.y < 0.0 && solid(BlockPos.containing(getX() + motion.x, y, getZ() + motion.z));
        if (onGround) {
            y = Math.floor(y) + 1.0;
            // Takes fall distance minus 3 straight off health; Minecraft rounds the damage up and
            // deals it through hurt().
            health -= (float) Math.max(0.0, fallDistance - 3.0);
            fallDistance = 0.0;
            fallFlying = false;
            motion = Vec3.ZERO;
        } else if (motion.y < 0.0) {
            fallDistance -= motion.y;
        }
        position = new Vec3(getX() + motion.x, y, getZ() + motion.z);
        // Gliding only weakens gravity to 0.01 per tick, while Minecraft's elytra flight also
        // turns motion by the look angle and applies drag.
        deltaMovement = new Vec3(motion.x, motion.y - (fallFlying ? 0.01 : 0.08), motion.z);
    }

    private boolean solid(BlockPos pos) {
        return level.getBlockState(pos) == BlockState.STONE;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public float getHealth() {
        return health;
    }
}
