// Stand-in for Minecraft's LocalPlayer: jumps while the jump key is held and keeps the messages it is shown.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Only STONE counts as solid in this stub, and Minecraft's LivingEntity collides with block shapes
 * rather than single grid cells.
 */
public class LocalPlayer extends LivingEntity {
    public final ClientInput input = new ClientInput();
    public final ClientPacketListener connection = new ClientPacketListener();
    public final List<Message> messages = new ArrayList<>();

    public LocalPlayer(Level level) {
        super(level);
    }

    @Override
    public void aiStep() {
        jumping = Minecraft.getInstance().options.keyJump.isDown();
        super.aiStep();
    }

    /**
     * Only records the message here, where Minecraft's LocalPlayer shows it in chat or on the
     * action bar.
     */
    public void displayClientMessage(Component text, boolean actionBar) {
        messages.add(new Message(text, actionBar));
    }

    public record Message(Component text, boolean actionBar) {
    }
}
