// Stand-in for the host (Minecraft 1.21.1): text, either literal or a translation key with arguments,
// resolved against the en_us.json of every loaded mod.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.neoforged.fml.ModList;

/**
 * Keys resolve from every mod's en_us file, read once, while the host uses the selected language
 * and rereads it on reload.
 */
public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = new Style(null);

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public Component withStyle(ChatFormatting color) {
        style = new Style(color);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    /** The text as shown: a key missing from every language file shows as the key itself. */
    public String getString() {
        if (key == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        // String.format here, unlike the host, which reads only %s, %n$s and %%, throws on a
        // template such as %d.
        return String.format(language().getOrDefault(key, key), shown);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (var mod : ModList.get().getModFiles()) {
                Path file = mod.findResource("assets", mod.modId(), "lang", "en_us.json");
                if (!Files.isRegularFile(file)) continue;
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return language;
    }
}
