/*
 * Adds an elytra flight assistant to the client. It builds six key bindings and registers them
 * with a flyto client command through the mod and game event buses, then runs everything from a
 * post-tick handler. All handlers share the static FLIGHT state: the command and the keys change
 * it, and the controller reads it on each tick to steer the player. Each tick runs in a fixed
 * order: ask to start gliding on jump, apply the controller step, clear fall distance and
 * collision flags, then drain the menu, toggle, mode and speed key queues. Because the keys are
 * handled after the controller step, a key press only changes steering on the next tick.
 */
package elytrafly;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import elytrafly.flight.ElytraFlightController;
import elytrafly.flight.FlightMode;
import elytrafly.flight.FlightState;
import elytrafly.gui.ElytraMenuScreen;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

@Mod(value = ElytraFlyClient.MOD_ID, dist = Dist.CLIENT)
public final class ElytraFlyClient {
    public static final String MOD_ID = "elytrafly";
    /**
     * The controller, the flyto command and every key handler share this one instance, and the
     * controller below is built over it.
     */
    public static final FlightState FLIGHT = new FlightState();

    private static final ElytraFlightController CONTROLLER = new ElytraFlightController(FLIGHT);
    /**
     * Groups all six bindings under the elytrafly:keybindings id in the controls list.
     */
    private static final KeyMapping.Category KEY_CATEGORY =
            KeyMapping.Category.register(ResourceLocation.fromNamespaceAndPath(MOD_ID, "keybindings"));

    private static KeyMapping toggleKey;
    private static KeyMapping heightHoldKey;
    private static KeyMapping hoverKey;
    private static KeyMapping speedUpKey;
    private static KeyMapping speedDownKey;
    private static KeyMapping menuKey;

    /**
     * The keys must be built before registerKeyMappings runs, because that method only registers
     * the fields and would pass nulls otherwise. Key registration goes on the mod bus, while
     * commands and ticks go on the game bus.
     */
    public ElytraFlyClient(IEventBus modEventBus) {
        createKeyBindings();
        modEventBus.addListener(ElytraFlyClient::registerKeyMappings);
        NeoForge.EVENT_BUS.addListener(ElytraFlyClient::registerClientCommands);
        NeoForge.EVENT_BUS.addListener(ElytraFlyClient::onClientTick);
    }

    /**
     * Wraps the controller's per-tick step and is called once per client tick from onClientTick.
     * Each extra call would apply the 20% velocity blend again in the same tick.
     */
    public static void handleElytraLogic(LocalPlayer player) {
        CONTROLLER.tick(player);
    }

    private static void createKeyBindings() {
        toggleKey = key("key.elytrafly.toggle", GLFW.GLFW_KEY_G);
        heightHoldKey = key("key.elytrafly.height_holder", GLFW.GLFW_KEY_H);
        hoverKey = key("key.elytrafly.hover", GLFW.GLFW_KEY_K);
        speedUpKey = key("key.elytrafly.speed_up", GLFW.GLFW_KEY_UP);
        speedDownKey = key("key.elytrafly.speed_down", GLFW.GLFW_KEY_DOWN);
        menuKey = key("key.elytrafly.menu", GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /**
     * Every binding is a keyboard keysym in the shared category, so players can rebind it in the
     * controls screen.
     */
    private static KeyMapping key(String translationKey, int defaultKey) {
        return new KeyMapping(translationKey, InputConstants.Type.KEYSYM, defaultKey, KEY_CATEGORY);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(toggleKey);
        event.register(heightHoldKey);
        event.register(hoverKey);
        event.register(speedUpKey);
        event.register(speedDownKey);
        event.register(menuKey);
    }

    /**
     * Registers "flyto x y z" with three required integer arguments. The command only starts
     * autopilot if flight is already enabled.
     */
    private static void registerClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("flyto")
                .then(Commands.argument("x", IntegerArgumentType.integer())
                        .then(Commands.argument("y", IntegerArgumentType.integer())
                                .then(Commands.argument("z", IntegerArgumentType.integer())
                                        .executes(context -> {
                                            int x = IntegerArgumentType.getInteger(context, "x");
                                            int y = IntegerArgumentType.getInteger(context, "y");
                                            int z = IntegerArgumentType.getInteger(context, "z");

                                            // The target is stored before the enabled check, so it
                                            // stays set even when the command reports failure.
                                            FLIGHT.setTarget(x, y, z);

                                            // startAutopilot would also switch flight on, so this
                                            // check is what stops the command from enabling flight
                                            // by itself.
                                            if (FLIGHT.enabled()) {
                                                FLIGHT.startAutopilot();
                                                context.getSource().sendSuccess(
                                                        () -> message("elytrafly.message.target", ChatFormatting.YELLOW, x, y, z),
                                                        false
                                                );
                                            } else {
                                                context.getSource().sendFailure(
                                                        message("elytrafly.message.enable_first", ChatFormatting.RED)
                                                );
                                            }

                                            // Brigadier treats the return value as a result count,
                                            // and 1 is returned on both branches, including the
                                            // failure branch.
                                            return 1;
                                        })))));
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // The player is null while no world is loaded. In that case the tick does nothing, and
        // pending key clicks stay queued.
        if (player == null) {
            return;
        }

        startElytraWhenJumping(client, player);
        handleElytraLogic(player);
        softenCollision(player);
        handleMenuKey(client);
        handleToggleKey(player);
        handleModeKeys(player);
        handleSpeedKeys(player);
    }

    /**
     * Sends START_FALL_FLYING on every tick while the player is airborne, not yet gliding and
     * holding jump, until isFallFlying turns true. The server decides whether gliding actually
     * begins.
     */
    private static void startElytraWhenJumping(Minecraft client, LocalPlayer player) {
        if (FLIGHT.enabled() && !player.onGround() && !player.isFallFlying() && client.options.keyJump.isDown()) {
            player.connection.send(new ServerboundPlayerCommandPacket(player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
        }
    }

    /**
     * The fall distance is cleared whenever flight is enabled, even when the player is not
     * gliding. The collision flags are cleared only while gliding and only after the controller
     * step.
     */
    private static void softenCollision(LocalPlayer player) {
        if (!FLIGHT.enabled()) {
            return;
        }

        player.fallDistance = 0.0;
        if (player.isFallFlying()) {
            player.horizontalCollision = false;
            player.minorHorizontalCollision = false;
        }
    }

    private static void handleMenuKey(Minecraft client) {
        // Each queued press is handled by its own loop pass, so two quick presses open the menu
        // and then close it again.
        while (menuKey.consumeClick()) {
            if (client.screen instanceof ElytraMenuScreen screen) {
                screen.onClose();
            } else {
                client.setScreen(ElytraMenuScreen.create(client.screen));
            }
        }
    }

    /**
     * A disabled state stores FREE_FLIGHT, so switching flight back on always resumes in free
     * flight. The message colour follows the new state.
     */
    private static void handleToggleKey(LocalPlayer player) {
        while (toggleKey.consumeClick()) {
            FLIGHT.toggleEnabled();
            showActionBar(
                    player,
                    Component.translatable(
                            "elytrafly.message.toggle",
                            Component.translatable(FLIGHT.enabled() ? "elytrafly.state.enabled_lower" : "elytrafly.state.disabled_lower")
                    ),
                    FLIGHT.enabled() ? ChatFormatting.GREEN : ChatFormatting.RED
            );
        }
    }

    private static void handleModeKeys(LocalPlayer player) {
        // Presses made while flight is disabled are still consumed, so they cannot fire later when
        // flight is turned on.
        while (heightHoldKey.consumeClick()) {
            if (FLIGHT.enabled()) {
                toggleMode(FlightMode.HEIGHT_HOLD);
                showActionBar(player, Component.translatable("elytrafly.message.mode", Component.translatable(FLIGHT.mode().translationKey())), ChatFormatting.AQUA);
            }
        }

        while (hoverKey.consumeClick()) {
            if (FLIGHT.enabled()) {
                toggleMode(FlightMode.HOVER);
                showActionBar(player, Component.translatable("elytrafly.message.mode", Component.translatable(FLIGHT.mode().translationKey())), ChatFormatting.GOLD);
            }
        }
    }

    /**
     * Pressing the key of the active mode returns to FREE_FLIGHT. For example, H in HEIGHT_HOLD
     * gives FREE_FLIGHT, while H in HOVER or AUTOPILOT gives HEIGHT_HOLD.
     */
    private static void toggleMode(FlightMode mode) {
        if (FLIGHT.mode() == mode) {
            FLIGHT.activate(FlightMode.FREE_FLIGHT);
        } else {
            FLIGHT.activate(mode);
        }
    }

    /**
     * Each press moves the speed by 0.2 within 0.5 to 5.0. For example, 1.8 goes up to 2.0, while
     * at 5.0 the speed stays at 5.0 but the message still shows.
     */
    private static void handleSpeedKeys(LocalPlayer player) {
        while (speedUpKey.consumeClick()) {
            if (FLIGHT.enabled()) {
                FLIGHT.changeCruiseSpeed(FlightState.SPEED_STEP);
                showSpeed(player, ChatFormatting.GREEN);
            }
        }

        while (speedDownKey.consumeClick()) {
            if (FLIGHT.enabled()) {
                FLIGHT.changeCruiseSpeed(-FlightState.SPEED_STEP);
                showSpeed(player, ChatFormatting.RED);
            }
        }
    }

    private static void showSpeed(LocalPlayer player, ChatFormatting color) {
        showActionBar(
                player,
                Component.translatable("elytrafly.message.speed", String.format(Locale.ROOT, "%.1f", FLIGHT.cruiseSpeed())),
                color
        );
    }

    private static void showActionBar(LocalPlayer player, Component text, ChatFormatting color) {
        // The text is copied before styling so the caller's component is not changed. The true
        // flag sends it to the action bar instead of chat.
        player.displayClientMessage(text.copy().withStyle(color), true);
    }

    private static Component message(String key, ChatFormatting color, Object... args) {
        return Component.translatable(key, args).withStyle(color);
    }
}
