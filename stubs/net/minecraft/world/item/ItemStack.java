// Stand-in for the host (Minecraft 1.21.1): a count of one item with its data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * Pairs an item, a count and a map of only the components set on the stack, so get sees none of
 * the item's defaults, unlike the host's stacks.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private static final Codec<Item> ITEM_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Item> parse(DynamicOps<T> ops, T input) {
            return ResourceLocation.CODEC.parse(ops, input).flatMap(id -> {
                Item item = BuiltInRegistries.ITEM.get(id);
                return item != null ? DataResult.success(item) : DataResult.error(() -> "Unknown item id " + id);
            });
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Item value) {
            return ResourceLocation.CODEC.encodeStart(ops, BuiltInRegistries.ITEM.getKey(value));
        }
    };

    /** Components by their registered id, each through its type's codec; components with no codec are not saved. */
    @SuppressWarnings("unchecked")
    private static final Codec<Map<DataComponentType<?>, Object>> COMPONENTS_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Map<DataComponentType<?>, Object>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<DataComponentType<?>, Object> out = new LinkedHashMap<>();
                for (var e : map.entrySet()) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(e.getKey()));
                    if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                    DataResult<?> value = type.codec().parse(ops, e.getValue()).mapError(m -> e.getKey() + ": " + m);
                    if (value.error().isPresent()) return value.map(x -> null);
                    out.put(type, value.result().orElseThrow());
                }
                return DataResult.success(out);
            });
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<DataComponentType<?>, Object> value) {
            Map<String, T> out = new LinkedHashMap<>();
            for (var e : value.entrySet()) {
                Codec<Object> codec = (Codec<Object>) e.getKey().codec();
                if (codec == null) continue;
                DataResult<T> encoded = codec.encodeStart(ops, e.getValue());
                if (encoded.error().isPresent()) return encoded;
                out.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), encoded.result().orElseThrow());
            }
            return DataResult.success(ops.createMap(out));
        }
    };

    /**
     * Saves each component that has a codec in full, whereas the host saves a patch against the
     * item's defaults that can also record removals.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            COMPONENTS_CODEC.optionalFieldOf("components", Map.of()).forGetter((ItemStack s) -> s.components)
    ).apply(i, ItemStack::new));

    @Nullable private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, Map.of());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Null for an empty stack, where the host's getItem gives Items.AIR.
     */
    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getMaxStackSize();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    /** The copy the client gets: only components with a stream codec are sent, through it. */
    @SuppressWarnings("unchecked")
    public ItemStack copyForClient() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count, Map.of());
        components.forEach((type, value) -> {
            var codec = (net.minecraft.network.codec.StreamCodec<RegistryFriendlyByteBuf, Object>) type.streamCodec();
            if (codec == null) return;
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, value);
            copy.components.put(type, codec.decode(buf));
        });
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    /**
     * Ignores any custom name component, which the host's getHoverName shows first.
     */
    public Component getHoverName() {
        return item.getName(this);
    }

    /**
     * Skips the host's glint override component and asks the item alone.
     */
    public boolean hasFoil() {
        return !isEmpty() && item.isFoil(this);
    }

    /** The name, then the item's own lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        // The host's version also adds lines for components such as enchantments, and details for
        // advanced tooltips.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        item.appendHoverText(this, context, lines, flag);
        return lines;
    }
}
