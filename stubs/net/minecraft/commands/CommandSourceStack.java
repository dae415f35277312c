// Stand-in for a client command's source: its messages go to the player's chat.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        show(message.get());
    }

    /**
     * Shows the text uncoloured; Minecraft turns failures red.
     */
    public void sendFailure(Component message) {
        show(message);
    }

    private static void show(Component message) {
        Minecraft.getInstance().player.displayClientMessage(message, false);
    }
}
