// Stand-in for Minecraft's ClientInput: forward is the forward key held.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;

public class ClientInput {
    public boolean hasForwardImpulse() {
        // Reads this key alone; in Minecraft, also holding back cancels the forward impulse.
        return Minecraft.getInstance().options.keyUp.isDown();
    }
}
