// Stand-in for the Bukkit API, which no registry here serves: the one entity type that the host makes.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
