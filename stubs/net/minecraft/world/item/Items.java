// Stand-in for the host (Minecraft 1.21.1): the vanilla items that the code and the puzzle data name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Stone, cobblestone, sand and glass are plain items here, where the host makes them block items.
 */
public final class Items {
    public static final Item PAPER = register("paper");
    public static final Item STONE = register("stone");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item SAND = register("sand");
    public static final Item GLASS = register("glass");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");

    private Items() {}

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name),
                new Item(new Item.Properties()));
    }
}
