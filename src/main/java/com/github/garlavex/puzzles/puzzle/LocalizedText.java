/*
 * Holds one text per language code and picks one at display time, falling back first to en_us and
 * then to any available entry. JSON may be a plain string, stored as the en_us entry, or a
 * language-to-text object; encoding always writes the object form.
 */
package com.github.garlavex.puzzles.puzzle;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * 多语言文本容器。
 *
 * JSON 两种写法都支持：
 *
 * <p>写法 1：单字符串（仅 en_us）
 * <pre>"display_name": "沙漠的筛子"</pre>
 *
 * <p>写法 2：多语言 Map（推荐）
 * <pre>"display_name": {
 *   "en_us": "Desert Sieve",
 *   "zh_cn": "沙漠的筛子"
 * }</pre>
 */
public record LocalizedText(Map<String, String> values) {

    /**
     * Decoding tries the string form first and then the map; encoding always takes the map side,
     * so a plain string reads back as {"en_us": ...}.
     */
    public static final Codec<LocalizedText> CODEC = Codec.either(
            Codec.STRING,
            Codec.unboundedMap(Codec.STRING, Codec.STRING)
    ).xmap(
            either -> either.map(s -> new LocalizedText(Map.of("en_us", s)), LocalizedText::new),
            lt -> Either.right(lt.values)
    );

    public LocalizedText {
        // Map.copyOf gives an immutable copy and throws on null keys or values.
        values = Map.copyOf(values);
    }

    /**
     * Lookup order is current language, then en_us, then any entry; with only zh_cn present on an
     * en_us client the zh_cn text is used, and an empty map yields an empty literal.
     */
    public Component resolve() {
        String lang = currentLanguage();
        String text = values.get(lang);
        if (text == null) {
            text = values.get("en_us");
        }
        if (text == null) {
            text = values.values().stream().findFirst().orElse("");
        }
        return Component.literal(text);
    }

    /**
     * Convenience for logging and plain-string use; runs the same fallback chain as resolve.
     */
    public String resolveString() {
        return resolve().getString();
    }

    /** 反射获取客户端当前语言码，服务端/未找到时返回 en_us。 */
    private static String currentLanguage() {
        // The client class is looked up by name, so this record has no direct reference to it;
        // where the class is absent or any reflective step throws, the catch returns en_us.
        try {
            Class<?> mcClass = Class.forName("net.minecraft.client.Minecraft");
            Object mc = mcClass.getMethod("getInstance").invoke(null);
            Object langMgr = mcClass.getMethod("getLanguageManager").invoke(mc);
            return (String) langMgr.getClass().getMethod("getSelected").invoke(langMgr);
        } catch (Throwable t) {
            return "en_us";
        }
    }
}
