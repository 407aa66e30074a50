/*
 * Starts a client world through StartWorld and checks, by id under the mod's namespace, that the
 * blocks, items, data component, block entity types, menus, creative tab and both menu screens are
 * registered.
 */
package com.github.garlavex.puzzles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.garlavex.puzzles.example.StartWorld;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @TempDir Path world;

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Puzzles.MOD_ID, path);
    }

    @Test
    void loadingAsAClientRegistersEverythingAndTheScreens() throws Exception {
        // The temporary folder serves as the world, so each run starts from an empty world.
        StartWorld.start(world);

        assertTrue(BuiltInRegistries.BLOCK.keySet().containsAll(List.of(id("puzzle_block"), id("puzzle_desk"))));
        assertTrue(BuiltInRegistries.ITEM.keySet().containsAll(List.of(id("puzzle_paper"), id("puzzle_block"), id("puzzle_desk"))));
        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("puzzle_type_id")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().containsAll(List.of(id("puzzle_block"), id("puzzle_desk"))));
        assertTrue(BuiltInRegistries.MENU.keySet().containsAll(List.of(id("puzzle_menu"), id("puzzle_desk_menu"))));

        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
        assertEquals("Puzzles", tab.getDisplayName().getString());
        // The tab holds exactly the block item and the desk item, in that order; the puzzle paper
        // item is registered but not listed.
        assertEquals(List.of(ModBlocks.PUZZLE_BLOCK.get().asItem(), ModBlocks.PUZZLE_DESK.get().asItem()),
                tab.getDisplayItems().stream().map(s -> s.getItem()).toList());

        // Screens exist here because StartWorld loads as a client; the dedicated-server test
        // checks the opposite.
        assertNotNull(MenuScreens.getConstructor(ModMenus.PUZZLE_MENU.get()));
        assertNotNull(MenuScreens.getConstructor(ModMenus.PUZZLE_DESK_MENU.get()));
    }
}
