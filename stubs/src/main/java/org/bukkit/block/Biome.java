// Stand-in for the Bukkit API, which no registry here serves: a few of the server's biomes.
package org.bukkit.block;

public enum Biome {
    PLAINS, DESERT, OCEAN, DEEP_OCEAN, RIVER
}
