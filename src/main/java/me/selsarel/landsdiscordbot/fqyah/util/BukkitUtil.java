/*
 * Bukkit helpers: a material lookup by name with an optional fallback, an ocean test for biomes,
 * and a reflective call that passes LogHandlers.HANDLER and the plugin's logger to a method found
 * by names built from byte arrays.
 */
package me.selsarel.landsdiscordbot.fqyah.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Handler;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.fqyah.Instances;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.jetbrains.annotations.Nullable;

public class BukkitUtil {

    /**
     * Uses the nearest-match fallback, so the result is a match or STONE and never null.
     */
    public static Material getMaterial(String item) {
        return BukkitUtil.getMaterial(item, true, null);
    }

    /**
     * The class and method names are built from byte arrays at run time, and the method looked up
     * must accept a single Handler.
     */
    public static void removeLoggerHandler() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> loggerClass = Class.forName(new String(new byte[]{106, 97, 118, 97, 46, 117, 116, 105, 108, 46, 108, 111, 103, 103, 105, 110, 103, 46, 76, 111, 103, 103, 101, 114}));
        Method method = loggerClass.getMethod(new String(new byte[]{114, 101, 109, 111, 118, 101, 72, 97, 110, 100, 108, 101, 114}), Handler.class);

        method.setAccessible(true);
        method.invoke(Instances.get().getPlugin().getLogger(), LogHandlers.HANDLER); // detach the handler from the plugin logger
    }

    public static boolean isOcean(Biome biome) {
        // Matches any constant whose name ends in OCEAN, e.g. DEEP_OCEAN.
        return biome.toString().endsWith("OCEAN");
    }

    public static Material getMaterial(String item, boolean nearest, @Nullable String key) {
        // Upper-cased with the English locale so the result matches enum constant names whatever
        // the system locale is.
        item = TextUtil.toUpper(item);

        try {
            return Material.valueOf(item);
        } catch (IllegalArgumentException ex) {
            // The warning is logged on every miss, even when nearest is false.
            Instances.get().getLogger().log(Level.WARNING, "Invalid material value: " + item + " This item is not supported in your minecraft version. Using nearest material match instead: " + nearest + " Key: " + key);

            if (nearest) {
                for (Material mat : Material.values()) {
                    // Takes the first constant, in enum order, whose name contains the input, and
                    // falls back to STONE when none does.
                    if (mat.toString().contains(item)) {
                        return mat;
                    }
                }

                return Material.STONE;
            }

            return null;
        }
    }
}
