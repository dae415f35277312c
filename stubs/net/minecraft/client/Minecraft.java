// Stand-in for Minecraft's client: the one instance, its world, player, options and screen, ticked on demand.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public Level level = new Level();
    public LocalPlayer player = new LocalPlayer(level);
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Always 320 by 240 here; the game passes its window's scaled size.
            screen.init(this, 320, 240);
        }
    }

    public void tick() {
        if (player != null) {
            player.aiStep();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
