// Stand-in for the Bukkit API, which no registry here serves: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;

public class Player implements HumanEntity {
    private final Server server;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private Location location;
    private Inventory openInventory;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /** An op has every permission; the stand-in grants no other. */
    @Override
    public boolean hasPermission(String permission) {
        return isOp();
    }

    /** The server keeps who is op by name, online or not. */
    public boolean isOp() {
        return server.isOp(name);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /** Moves the player; a move to another world fires PlayerChangedWorldEvent. */
    public boolean teleport(Location to) {
        World from = getWorld();
        location = to;
        System.out.println(name + " teleported to " + to);
        if (from != to.getWorld()) {
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
        return true;
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Closes what was open first, as the server does. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(this));
            openInventory = null;
        }
    }
}
