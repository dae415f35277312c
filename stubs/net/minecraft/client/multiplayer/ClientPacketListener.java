// Stand-in for Minecraft's connection, answering as the server would: gliding starts off the ground.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;

public class ClientPacketListener {
    public void send(ServerboundPlayerCommandPacket packet) {
        // Starts gliding on the entity here; Minecraft sends the packet to the server instead.
        if (!packet.entity().onGround()) {
            packet.entity().startFallFlying();
        }
    }
}
