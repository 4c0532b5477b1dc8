// Stand-in for the Bukkit API, which no registry here serves: a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
