/*
 * Drives the whole mod through the client classes. load constructs ElytraFlyClient once, posts key
 * registration on its own mod bus and command registration on NeoForge.EVENT_BUS, and keeps both
 * events so tests can read the keys and run the dispatcher. FLIGHT and the Minecraft instance are
 * static and shared by every test, so reset restores settings, world, player, screen and held keys
 * before each one. Input goes in as queued clicks or held keys, the game advances only through
 * tick, and results are read from messages, motion and FLIGHT's mode.
 */
package elytrafly;

import static net.minecraft.ChatFormatting.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import elytrafly.flight.FlightMode;
import elytrafly.flight.FlightState;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ElytraFlyClientTest {
    private static final Minecraft GAME = Minecraft.getInstance();
    private static final FlightState FLIGHT = ElytraFlyClient.FLIGHT;
    private static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    private static final RegisterClientCommandsEvent COMMANDS = new RegisterClientCommandsEvent();

    @BeforeAll
    static void load() {
        // The mod is built before either event is posted, so its listeners are already subscribed
        // when the events arrive.
        IEventBus modBus = new IEventBus();
        new ElytraFlyClient(modBus);
        modBus.post(KEYS);
        NeoForge.EVENT_BUS.post(COMMANDS);
    }

    @BeforeEach
    void reset() {
        FLIGHT.stop();
        // The assertions count from these values: 1.8 is the steady speed expected in the steering
        // tests, 10 is the arrival radius checked after autopilot, and the menu test expects each
        // value to end one step lower.
        FLIGHT.setCruiseSpeed(1.8);
        FLIGHT.setTarget(0, 100, 0);
        FLIGHT.setMinSafetyHeight(10);
        FLIGHT.setMaxSafetyHeight(200);
        FLIGHT.setArrivalAccuracy(10);
        // A fresh level and player drop any blocks, position, motion and messages left by an
        // earlier test.
        GAME.level = new Level();
        GAME.player = new LocalPlayer(GAME.level);
        GAME.setScreen(null);
        // Held states live in the static KeyMapping list, so a key left down by one test would
        // still be down in the next.
        KeyMapping.set(GLFW_KEY_SPACE, false);
        KeyMapping.set(GLFW_KEY_W, false);
    }

    /**
     * Clicks are only counted until a tick lets the mod consume them. The speed and menu tests
     * queue many clicks here and expect all of them to be handled in this single tick.
     */
    private static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            KeyMapping.click(key);
        }
        tick(1);
    }

    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            GAME.tick();
        }
    }

    private static void glideAt(double y) {
        GAME.player.setPos(0.5, y, 0.5);
        GAME.player.startFallFlying();
    }

    /**
     * The command returns 1 even when it refuses to start, as the first flyto with flight off
     * shows.
     */
    private static void flyto(String arguments) throws CommandSyntaxException {
        assertEquals(1, COMMANDS.getDispatcher().execute("flyto " + arguments, new CommandSourceStack()));
    }

    /**
     * Looks only at the newest message and throws if there is none; actionBar tells the overlay
     * line apart from chat.
     */
    private static void assertShown(String text, ChatFormatting color, boolean actionBar) {
        List<LocalPlayer.Message> messages = GAME.player.messages;
        LocalPlayer.Message last = messages.get(messages.size() - 1);
        assertEquals(text, last.text().getString());
        assertEquals(color, last.text().getColor());
        assertEquals(actionBar, last.actionBar());
    }

    @Test
    void loadingRegistersKeysAndCommand() throws Exception {
        // List equality, so the registration order counts as well as the keys: toggle, height
        // hold, hover, speed up, speed down, menu.
        assertEquals(List.of(GLFW_KEY_G, GLFW_KEY_H, GLFW_KEY_K, GLFW_KEY_UP, GLFW_KEY_DOWN, GLFW_KEY_RIGHT_SHIFT),
                KEYS.keys.stream().map(KeyMapping::getDefaultKey).toList());
        KEYS.keys.forEach(key -> assertEquals("Elytra Fly", key.getCategory().label().getString()));
        flyto("1 2 3");
    }

    @Test
    void toggleKeyAnnouncesStateAndDisablingReturnsToFreeFlight() {
        press(GLFW_KEY_G, 1);
        assertShown("Elytra flight enabled", GREEN, true);
        // Hover is entered before disabling, so re-enabling can show that the mode fell back to
        // free flight.
        press(GLFW_KEY_K, 1);
        press(GLFW_KEY_G, 1);
        assertShown("Elytra flight disabled", RED, true);
        press(GLFW_KEY_G, 1);
        assertEquals(FlightMode.FREE_FLIGHT, FLIGHT.mode());
    }

    @Test
    void jumpHeldInTheAirStartsGlidingOnlyWithFlightOn() {
        KeyMapping.set(GLFW_KEY_SPACE, true);
        tick(2);
        assertFalse(GAME.player.isFallFlying());
        press(GLFW_KEY_G, 1);
        tick(1);
        assertTrue(GAME.player.isFallFlying());
    }

    @Test
    void freeFlightSteersAlongTheLookWhileForwardIsHeld() {
        press(GLFW_KEY_G, 1);
        glideAt(100);
        // Yaw -90 faces +x, so forward flight shows up in the x motion only.
        GAME.player.setYRot(-90);
        tick(5);
        assertEquals(0.0, GAME.player.getDeltaMovement().x);
        KeyMapping.set(GLFW_KEY_W, true);
        tick(40);
        assertEquals(1.8, GAME.player.getDeltaMovement().x, 0.01);
    }

    @Test
    void heightHoldKeyTogglesLevelFlight() {
        press(GLFW_KEY_H, 1);
        assertFalse(FLIGHT.enabled());
        press(GLFW_KEY_G, 1);
        glideAt(100);
        // Despite the 45-degree downward pitch, height hold must keep y motion near zero while z
        // motion reaches cruise speed, since yaw 0 faces +z.
        GAME.player.setXRot(45);
        press(GLFW_KEY_H, 1);
        assertShown("Mode: Height hold", AQUA, true);
        tick(30);
        assertEquals(0.0, GAME.player.getDeltaMovement().y, 0.05);
        assertEquals(1.8, GAME.player.getDeltaMovement().z, 0.01);
        press(GLFW_KEY_H, 1);
        assertEquals(FlightMode.FREE_FLIGHT, FLIGHT.mode());
    }

    @Test
    void hoverKeyTogglesHoldingInPlace() {
        press(GLFW_KEY_K, 1);
        assertFalse(FLIGHT.enabled());
        press(GLFW_KEY_G, 1);
        glideAt(100);
        // Sideways motion is given before hover starts; after the extra tick, x must not change at
        // all over 20 ticks.
        GAME.player.setDeltaMovement(new Vec3(1.0, 0.0, 0.0));
        press(GLFW_KEY_K, 1);
        assertShown("Mode: Hover", GOLD, true);
        tick(1);
        double x = GAME.player.getX();
        tick(20);
        assertEquals(x, GAME.player.getX());
        assertEquals(100.0, GAME.player.getY(), 0.05);
        press(GLFW_KEY_K, 1);
        assertEquals(FlightMode.FREE_FLIGHT, FLIGHT.mode());
    }

    @Test
    void speedKeysStepWithinLimits() {
        press(GLFW_KEY_UP, 1);
        assertTrue(GAME.player.messages.isEmpty());
        press(GLFW_KEY_G, 1);
        press(GLFW_KEY_UP, 1);
        // One press moves 1.8 to 2.0, a step of 0.2. Twenty more would reach 6.0 but stop at the
        // 5.0 ceiling, and thirty down from 5.0 would reach -1.0 but stop at 0.5. A rising value
        // shows green, a falling one red.
        assertShown("Cruise speed: 2.0", GREEN, true);
        press(GLFW_KEY_UP, 20);
        assertShown("Cruise speed: 5.0", GREEN, true);
        press(GLFW_KEY_DOWN, 30);
        assertShown("Cruise speed: 0.5", RED, true);
    }

    @Test
    void flytoStartsAutopilotOnlyWithFlightOn() throws Exception {
        flyto("100 80 -40");
        assertShown("Enable elytra flight first", RED, false);
        assertFalse(FLIGHT.enabled());
        press(GLFW_KEY_G, 1);
        flyto("100 80 -40");
        assertShown("Flying to 100, 80, -40", YELLOW, false);
        assertEquals(FlightMode.AUTOPILOT, FLIGHT.mode());
    }

    @Test
    void autopilotFliesToTheTargetAndHovers() throws Exception {
        press(GLFW_KEY_G, 1);
        glideAt(80);
        flyto("60 80 -30");
        tick(60);
        assertShown("Arrived at the target", WHITE, false);
        assertEquals(FlightMode.HOVER, FLIGHT.mode());
        // Only the horizontal distance is checked, against the accuracy of 10 set in reset.
        assertTrue(Math.hypot(60 - GAME.player.getX(), -30 - GAME.player.getZ()) <= 10);
    }

    @Test
    void flightOnPreventsFallDamageAndClearsCollisionsWhileGliding() {
        press(GLFW_KEY_G, 1);
        GAME.player.setPos(0.5, 100, 0.5);
        tick(60);
        // Falling from y 100 with flight on but without gliding must still land at the full health
        // of 20.
        assertTrue(GAME.player.onGround());
        assertEquals(20.0F, GAME.player.getHealth());
        glideAt(80);
        GAME.level.setBlock(new BlockPos(1, 80, 0), BlockState.STONE);
        GAME.player.setDeltaMovement(new Vec3(1.0, 0.0, 0.0));
        tick(1);
        assertFalse(GAME.player.horizontalCollision);
    }

    @Test
    void menuKeyOpensTheMenuWhoseButtonsEditTheFlight() {
        Screen parent = new Screen(Component.translatable("parent")) {
        };
        GAME.setScreen(parent);
        press(GLFW_KEY_RIGHT_SHIFT, 1);
        List<Button> buttons = GAME.screen.children();
        // Pressing plus once and minus twice leaves each row one step lower: X 0 to -10, Y 100 to
        // 90, Z 0 to -10, speed 1.8 to 1.6, heights 10 to 5 and 200 to 195, accuracy 10 to 9.
        for (int i = 0; i < 14; i += 2) {
            buttons.get(i + 1).onPress();
            buttons.get(i).onPress();
            buttons.get(i).onPress();
        }
        // Index 14 is start autopilot, which the mode line then shows.
        buttons.get(14).onPress();
        GuiGraphics graphics = new GuiGraphics();
        GAME.screen.render(graphics, 0, 0, 0.0F);
        assertEquals(List.of("Flight: Enabled", "Mode: Autopilot", "Target X: -10", "Target Y: 90", "Target Z: -10",
                        "Cruise speed: 1.6", "Min safety height: 5", "Max safety height: 195", "Arrival accuracy: 9"),
                graphics.drawn.stream().map(GuiGraphics.Text::text).toList());
        buttons.get(15).onPress();
        assertEquals(FlightMode.HOVER, FLIGHT.mode());
        buttons.get(16).onPress();
        assertFalse(FLIGHT.enabled());
        buttons.get(17).onPress();
        assertSame(parent, GAME.screen);
        // Two clicks in one tick open the menu and close it again, leaving the same parent.
        press(GLFW_KEY_RIGHT_SHIFT, 2);
        assertSame(parent, GAME.screen);
    }

    @Test
    void mixinConfigNamesBothMixinsAndTheModsTomlNamesIt() throws Exception {
        String config = new String(getClass().getResourceAsStream("/elytrafly.mixins.json").readAllBytes());
        // Matches exact substrings, so changing spaces or quotes in either file fails this test
        // even if the content means the same.
        assertTrue(config.contains("\"package\": \"elytrafly.mixin\"") && config.contains("[\"ElytraCollisionMixin\", \"PlayerMixin\"]"));
        String toml = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
        assertTrue(toml.contains("config = \"elytrafly.mixins.json\""));
    }
}
