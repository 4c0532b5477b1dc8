// Stand-in for the Bukkit API, which no registry here serves: an entity that opens inventories.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
    EntityType getType();
}
