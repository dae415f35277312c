// Stand-in for Minecraft's launcher: loads the mod, feeds it the player's input from standard input and prints what the player sees.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class Main {
    private static final Map<String, Integer> KEYS = Map.of("SPACE", GLFW.GLFW_KEY_SPACE, "UP", GLFW.GLFW_KEY_UP,
            "DOWN", GLFW.GLFW_KEY_DOWN, "RIGHT_SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT);

    /**
     * Unlike the game's Main, which parses launch options and starts the client, this reads one
     * scripted action per line from standard input. After each line it prints the new messages,
     * the open screen and, after ticks, the player's state.
     */
    public static void main(String[] args) throws Exception {
        Minecraft game = Minecraft.getInstance();
        LocalPlayer player = game.player;
        IEventBus modBus = new IEventBus();
        // args[0] names the mod class, built with the mod bus as its only argument.
        Class.forName(args[0]).getConstructor(IEventBus.class).newInstance(modBus);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        RegisterClientCommandsEvent commands = new RegisterClientCommandsEvent();
        NeoForge.EVENT_BUS.post(commands);
        for (KeyMapping key : keys.keys) {
            String name = KEYS.keySet().stream().filter(k -> KEYS.get(k) == key.getDefaultKey()).findFirst()
                    .orElse(String.valueOf((char) key.getDefaultKey()));
            System.out.println("key: " + Component.translatable(key.getName()).getString() + " ("
                    + key.getCategory().label().getString() + ") = " + name);
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            int shown = player.messages.size();
            try {
                // Accepted words are press, hold, release, look yaw pitch, block x y z state,
                // click index, and tick count. Any other line runs as a command, with a leading
                // slash removed.
                switch (words[0]) {
                    case "press" -> KeyMapping.click(key(words[1]));
                    case "hold" -> {
                        KeyMapping.click(key(words[1]));
                        KeyMapping.set(key(words[1]), true);
                    }
                    case "release" -> KeyMapping.set(key(words[1]), false);
                    case "look" -> {
                        player.setYRot(Float.parseFloat(words[1]));
                        player.setXRot(Float.parseFloat(words[2]));
                    }
                    case "block" -> game.level.setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                            Integer.parseInt(words[3])), BlockState.valueOf(words[4].toUpperCase()));
                    case "click" -> game.screen.children().get(Integer.parseInt(words[1])).onPress();
                    case "tick" -> {
                        for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                            game.tick();
                        }
                    }
                    default -> commands.getDispatcher().execute(line.trim().replaceFirst("^/", ""), new CommandSourceStack());
                }
            } catch (CommandSyntaxException e) {
                System.out.println("[chat RED] " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e);
            }

            player.messages.subList(shown, player.messages.size()).forEach(message -> System.out.println("["
                    + (message.actionBar() ? "action bar " : "chat ") + message.text().getColor() + "] " + message.text().getString()));
            if (game.screen != null) {
                printScreen(game);
            }
            if (words[0].equals("tick")) {
                System.out.printf("pos %.2f %.2f %.2f  motion %.2f %.2f %.2f  gliding %s  health %.1f%n", player.getX(), player.getY(),
                        player.getZ(), player.getDeltaMovement().x, player.getDeltaMovement().y, player.getDeltaMovement().z,
                        player.isFallFlying(), player.getHealth());
            }
        }
    }

    private static int key(String name) {
        return KEYS.getOrDefault(name.toUpperCase(), (int) name.toUpperCase().charAt(0));
    }

    private static void printScreen(Minecraft game) {
        GuiGraphics graphics = new GuiGraphics();
        game.screen.render(graphics, 0, 0, 0.0F);
        Map<Integer, String> rows = new TreeMap<>();
        graphics.drawn.forEach(text -> rows.merge(text.y(), "  " + text.text(), String::concat));
        List<Button> buttons = game.screen.children();
        for (int i = 0; i < buttons.size(); i++) {
            rows.merge(buttons.get(i).getY(), "  [" + i + "] " + buttons.get(i).getMessage().getString(), String::concat);
        }
        System.out.println("screen: " + game.screen.getTitle().getString());
        rows.values().forEach(System.out::println);
    }
}
