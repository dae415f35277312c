// Stand-in for Minecraft's GuiGraphics: keeps the text drawn, for the launcher to read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<Text> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Text(y, text.getString()));
    }

    public record Text(int y, String text) {
    }
}
