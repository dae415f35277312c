/*
 * Builds a settings screen over the shared FLIGHT state. Seven rows each show one value between a
 * minus and a plus button, which call the row's step with -1 or +1. Four buttons below start the
 * autopilot, hover in place, stop, or close the menu. Nothing is copied, so each press changes
 * FLIGHT at once, and render reads every value fresh from its supplier on the next frame. init and
 * render both place rows through rowY, so each label lands on the same y as its buttons.
 */
package elytrafly.gui;

import elytrafly.ElytraFlyClient;
import elytrafly.flight.FlightState;

import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Settings menu for the shared flight state, opened and closed by the menu key over whatever
 * screen was open.
 */
public class ElytraMenuScreen extends Screen {
    /**
     * The menu keeps no copy of any setting: every button writes through this reference and every
     * render reads back through it.
     */
    private static final FlightState FLIGHT = ElytraFlyClient.FLIGHT;
    /**
     * Steps per press: target coordinates move 10 and safety heights 5. Speed moves one
     * FlightState.SPEED_STEP. Arrival accuracy is handed the sign itself, so it moves by 1.
     */
    private static final int TARGET_STEP = 10;
    private static final int HEIGHT_STEP = 5;
    private static final int TOP = 50;
    private static final int ROW_HEIGHT = 22;
    private static final int WHITE = 0xFFFFFF;

    /**
     * Each row shows one value between a minus and a plus button, which step it down or up.
     */
    private static final List<Row> ROWS = List.of(
            new Row("elytrafly.menu.target_x", FLIGHT::targetX, sign -> FLIGHT.changeTargetX(sign * TARGET_STEP)),
            new Row("elytrafly.menu.target_y", FLIGHT::targetY, sign -> FLIGHT.changeTargetY(sign * TARGET_STEP)),
            new Row("elytrafly.menu.target_z", FLIGHT::targetZ, sign -> FLIGHT.changeTargetZ(sign * TARGET_STEP)),
            new Row("elytrafly.message.speed", () -> String.format(Locale.ROOT, "%.1f", FLIGHT.cruiseSpeed()),
                    sign -> FLIGHT.changeCruiseSpeed(sign * FlightState.SPEED_STEP)),
            new Row("elytrafly.menu.min_safety_height", FLIGHT::minSafetyHeight, sign -> FLIGHT.changeMinSafetyHeight(sign * HEIGHT_STEP)),
            new Row("elytrafly.menu.max_safety_height", FLIGHT::maxSafetyHeight, sign -> FLIGHT.changeMaxSafetyHeight(sign * HEIGHT_STEP)),
            new Row("elytrafly.menu.arrival_accuracy", FLIGHT::arrivalAccuracy, FLIGHT::changeArrivalAccuracy)
    );

    /**
     * Passed unchanged to setScreen on close, so it may be null.
     */
    private final Screen parent;

    private ElytraMenuScreen(Screen parent) {
        super(Component.translatable("elytrafly.menu.title"));
        this.parent = parent;
    }

    public static ElytraMenuScreen create(Screen parent) {
        return new ElytraMenuScreen(parent);
    }

    @Override
    protected void init() {
        int center = width / 2;
        for (int i = 0; i < ROWS.size(); i++) {
            // Copied into a local because the lambdas cannot capture the changing loop counter;
            // each pair of buttons keeps its own row's consumer.
            IntConsumer step = ROWS.get(i).step();
            // Row i gets children index 2i for minus and 2i+1 for plus. The tests and the launcher
            // press buttons by index, so adding or reordering widgets changes which button they
            // hit.
            addRenderableWidget(Button.builder(Component.translatable("elytrafly.menu.minus"), button -> step.accept(-1))
                    .bounds(center - 100, rowY(i), 20, 20).build());
            addRenderableWidget(Button.builder(Component.translatable("elytrafly.menu.plus"), button -> step.accept(1))
                    .bounds(center + 80, rowY(i), 20, 20).build());
        }

        // Action buttons start one row below the last: rowY(7) = 50 + 7 * 22 = 204, then 226. They
        // take indexes 14 to 17.
        int y = rowY(ROWS.size());
        addRenderableWidget(Button.builder(Component.translatable("elytrafly.menu.start_autopilot"), button -> FLIGHT.startAutopilot())
                .bounds(center - 100, y, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("elytrafly.menu.hover_here"), button -> FLIGHT.pauseAtCurrentPosition())
                .bounds(center + 2, y, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("elytrafly.menu.stop"), button -> FLIGHT.stop())
                .bounds(center - 100, y + ROW_HEIGHT, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("elytrafly.menu.done"), button -> onClose())
                .bounds(center + 2, y + ROW_HEIGHT, 98, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Run first so the labels drawn after it land over whatever the base screen draws.
        super.render(graphics, mouseX, mouseY, partialTick);
        int center = width / 2;
        Component state = Component.translatable(FLIGHT.enabled() ? "elytrafly.state.enabled" : "elytrafly.state.disabled");
        graphics.drawCenteredString(font, Component.translatable("elytrafly.menu.flight", state), center, 10, WHITE);
        graphics.drawCenteredString(font, Component.translatable("elytrafly.message.mode", Component.translatable(FLIGHT.mode().translationKey())), center, 25, WHITE);
        for (int i = 0; i < ROWS.size(); i++) {
            // Each label is the row's key translated with the supplier's current value as its
            // argument. Speed is formatted with Locale.ROOT and one decimal, so 1.6 never shows as
            // 1,6.
            graphics.drawCenteredString(font, Component.translatable(ROWS.get(i).key(), ROWS.get(i).value().get()), center, rowY(i), WHITE);
        }
    }

    /**
     * Goes back to the screen the menu was opened over.
     */
    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    private static int rowY(int row) {
        return TOP + row * ROW_HEIGHT;
    }

    private record Row(String key, Supplier<Object> value, IntConsumer step) {
    }
}
