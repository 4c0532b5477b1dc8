// Stand-in for the Bukkit API, which no registry here serves: a few of the server's materials.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, OAK_LOG, DIAMOND, DIAMOND_SWORD, GRASS_BLOCK, GRAY_STAINED_GLASS_PANE, COMPASS
}
