/*
 * Entry point that wires the mod into NeoForge. The constructor attaches every deferred register
 * to the mod bus, registers the item-handler capability for the puzzle block entity, and on the
 * client binds each menu type to its screen. A nested subscriber on the game bus adds the puzzle
 * reload listener whenever data is reloaded.
 */
package com.github.garlavex.puzzles;

import com.github.garlavex.puzzles.client.PuzzleDeskScreen;
import com.github.garlavex.puzzles.client.PuzzleScreen;
import com.github.garlavex.puzzles.puzzle.PuzzleReloadListener;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;

@Mod(Puzzles.MOD_ID)
public class Puzzles {
    /**
     * Namespace for every registry entry and for the ids of seeded puzzles.
     */
    public static final String MOD_ID = "puzzles";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Puzzles(IEventBus modBus) {
        // Each deferred register must be attached here, during mod construction, for its entries
        // to be created in the registry events.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModDataComponents.COMPONENTS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.register(modBus);

        modBus.addListener(Puzzles::onRegisterCapabilities);

        // Screen classes are client-only, so this listener is never added on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(Puzzles::registerScreens);
        }
    }

    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // side is ignored, so every side, and null, gets the same handler.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.PUZZLE_BLOCK_ENTITY.get(),
                (blockEntity, side) -> blockEntity.getExposedHandler()
        );
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type opened by the server is shown with its matching screen class.
        event.register(ModMenus.PUZZLE_MENU.get(), PuzzleScreen::new);
        event.register(ModMenus.PUZZLE_DESK_MENU.get(), PuzzleDeskScreen::new);
    }

    /**
     * No bus is named, so these handlers go to the game event bus, not the mod bus.
     */
    @EventBusSubscriber(modid = Puzzles.MOD_ID)
    public static class GameEvents {
        @SubscribeEvent
        public static void onAddReloadListener(AddReloadListenerEvent event) {
            // A new listener is created for each reload and given that reload's registry access,
            // so puzzle data decodes against the current registries.
            event.addListener(new PuzzleReloadListener(event.getRegistryAccess()));
        }
    }
}
