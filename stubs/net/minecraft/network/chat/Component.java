// Stand-in for Minecraft's Component: translatable text with a colour, in English from the mod's en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, String> ENGLISH = new Gson().fromJson(
            new InputStreamReader(Component.class.getResourceAsStream("/assets/elytrafly/lang/en_us.json"), StandardCharsets.UTF_8),
            new TypeToken<Map<String, String>>() {}.getType());

    private final String key;
    private final Object[] args;
    /**
     * Starts as WHITE, whereas a new Minecraft component has no colour until it is styled.
     */
    private ChatFormatting color = ChatFormatting.WHITE;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public Component copy() {
        return new Component(key, args).withStyle(color);
    }

    public Component withStyle(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public String getString() {
        Object[] filled = Arrays.stream(args).map(arg -> arg instanceof Component text ? text.getString() : arg).toArray();
        return String.format(ENGLISH.getOrDefault(key, key), filled);
    }
}
