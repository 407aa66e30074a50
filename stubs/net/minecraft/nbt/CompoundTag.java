// Stand-in for the host (Minecraft 1.21.1): an NBT map. Missing keys read as "", 0, false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, new Value(value));
    }

    public void putLong(String key, long value) {
        put(key, new Value(value));
    }

    public void putInt(String key, int value) {
        put(key, new Value(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, new Value(value ? 1 : 0));
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        return tags.get(key) instanceof Value(String s) ? s : "";
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Value(Number n) ? n.longValue() : 0L;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Value(Number n) ? n.intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key; type 10 asks for compound entries. */
    public ListTag getList(String key, int type) {
        // The type argument is ignored here, whereas the host gives an empty list when the stored
        // list holds another type than asked.
        return tags.get(key) instanceof ListTag l ? l : new ListTag();
    }
}
