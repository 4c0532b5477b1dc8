package me.selsarel.landsdiscordbot.fqyah.menu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.fqyah.pxCl_2;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A menu: an inventory shown to a player, and what each of its slots does.
 */
public class Menu {
    private final MenuType type;
    private final Inventory inventory;
    private final Map<Integer, Consumer<InventoryClickEvent>> actions = new HashMap<>();

    public Menu(MenuType type, int size, String title) {
        this.type = type;
        this.inventory = Bukkit.createInventory(null, size, title);
    }

    /** Puts the item in the slot; a click on it runs the action, when there is one. */
    public void setItem(int slot, ItemStack item, Consumer<InventoryClickEvent> action) {
        inventory.setItem(slot, item);
        if (action != null) {
            actions.put(slot, action);
        }
    }

    /** Shows the menu and records it as the player's menu. */
    public void open(Player player) {
        player.openInventory(inventory);
        pxCl_2.getInstance().getPlayerData().getOnline(player).setMenu(this);
    }

    /** Runs the clicked slot's action. */
    public void click(InventoryClickEvent e) {
        Consumer<InventoryClickEvent> action = actions.get(e.getSlot());
        if (action != null) {
            action.accept(e);
        }
    }

    public MenuType getType() {
        return type;
    }
}
