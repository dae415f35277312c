// Stand-in for Minecraft's Level: flat stone below y 64, single blocks set on top, chunks -8..7 loaded.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    /**
     * Fixed true; Minecraft's server levels return false.
     */
    public boolean isClientSide() {
        return true;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return (pos.x() >> 4) >= -8 && (pos.x() >> 4) <= 7 && (pos.z() >> 4) >= -8 && (pos.z() >> 4) <= 7;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.y() < 64 ? BlockState.STONE : BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }
}
