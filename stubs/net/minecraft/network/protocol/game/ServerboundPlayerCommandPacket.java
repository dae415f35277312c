// Stand-in for Minecraft's ServerboundPlayerCommandPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.LivingEntity;

/**
 * Holds the entity itself, where Minecraft's packet holds its id.
 */
public record ServerboundPlayerCommandPacket(LivingEntity entity, Action action) {
    public enum Action { START_FALL_FLYING }
}
