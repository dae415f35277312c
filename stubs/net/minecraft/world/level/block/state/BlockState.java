// Stand-in for Minecraft's BlockState: the blocks the stand-in world holds.
package net.minecraft.world.level.block.state;

public enum BlockState {
    STONE, WATER, AIR;

    public boolean isAir() {
        return this == AIR;
    }

    public FluidState getFluidState() {
        return new FluidState(this == WATER);
    }

    public record FluidState(boolean isSource) {
    }
}
