// Stand-in for the host (NeoForge 21.1): loads every mod on the class path, as the game does at start. Each mod gets
// its own mod bus: its @Mod class is constructed with it and its @EventBusSubscriber classes go on the game bus;
// then come the registration events, one per registry, the capabilities and, on the client only, the menu screens.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {}

    /** Loads the mods once; later calls do nothing. */
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        // The game's bootstrap: vanilla items and data components exist before any mod is loaded.
        BuiltInRegistries.ITEM.getKey(Items.PAPER);
        BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(DataComponents.ENCHANTMENTS);

        List<IEventBus> modBuses = new ArrayList<>();
        for (ModList.ModFile mod : ModList.get().getModFiles()) {
            IEventBus modBus = BusBuilder.builder().build();
            modBuses.add(modBus);
            for (Class<?> type : classesIn(mod.root())) {
                Mod main = type.getAnnotation(Mod.class);
                if (main != null && main.value().equals(mod.modId())) construct(type, modBus);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(mod.modId())) NeoForge.EVENT_BUS.register(type);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        modBuses.forEach(bus -> bus.post(new RegisterCapabilitiesEvent()));
        if (FMLEnvironment.dist == Dist.CLIENT) modBuses.forEach(bus -> bus.post(new RegisterMenuScreensEvent()));
    }

    private static void construct(Class<?> type, IEventBus modBus) {
        try {
            type.getConstructor(IEventBus.class).newInstance(modBus);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + type.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + type.getName() + " has no (IEventBus) constructor", e);
        }
    }

    /** The classes under a mod's root, loaded but not initialised. */
    private static List<Class<?>> classesIn(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            List<Class<?>> classes = new ArrayList<>();
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                name = name.substring(0, name.length() - ".class".length());
                if (name.endsWith("module-info") || name.endsWith("package-info")) continue;
                classes.add(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
            }
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
