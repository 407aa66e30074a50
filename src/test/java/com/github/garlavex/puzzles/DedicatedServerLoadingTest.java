/*
 * Loads the mods as a dedicated server and checks that neither puzzle menu gets a screen
 * constructor, so screen registration is left out off the client.
 */
package com.github.garlavex.puzzles;

import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.client.gui.screens.MenuScreens;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class DedicatedServerLoadingTest {
    @Test
    void aDedicatedServerRegistersNoScreen() {
        // Set before loading, in the same order StartWorld uses for the client.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ModLoader.loadMods();

        assertNull(MenuScreens.getConstructor(ModMenus.PUZZLE_MENU.get()));
        assertNull(MenuScreens.getConstructor(ModMenus.PUZZLE_DESK_MENU.get()));
    }
}
