package me.selsarel.landsdiscordbot.fqyah.listener;

import me.selsarel.landsdiscordbot.fqyah.menu.Menu;
import me.selsarel.landsdiscordbot.fqyah.player.OnlinePlayerData;
import me.selsarel.landsdiscordbot.fqyah.pxCl_2;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiListener extends BaseListener implements Listener {

    /**
     * Runs at LOWEST so the click is cancelled before later listeners run. Clicks that are already
     * cancelled are ignored.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInventoryClick(final InventoryClickEvent e) {
        HumanEntity entity = e.getWhoClicked();
        if (entity.getType() != EntityType.PLAYER) return;
        Player player = (Player) entity;

        OnlinePlayerData playerData = pxCl_2.getInstance().getPlayerData().getOnline(player);
        Menu menu = playerData.getMenu();
        // Only players with an open menu are handled. Other inventories are left alone.
        if (menu == null) return;

        // Cancelled before the item checks, so clicks on empty slots or on items without meta are
        // still blocked.
        e.setCancelled(true);

        ItemStack current = e.getCurrentItem();
        if (current == null) return;

        ItemMeta itemMeta = current.getItemMeta();
        if (itemMeta == null) return;

        String name = itemMeta.getDisplayName();
        // Items whose display name is a single space are treated as filler and do nothing.
        if (name.equals(" ")) {
            return;
        }

        // Errors from the menu handler are logged with the menu name and do not leave the event
        // handler.
        try {
            menu.click(e);
        } catch (Throwable ex) {
            pxCl_2.getInstance().warn("Failed to execute GUI click. Name: " + menu.getType().name);
            ex.printStackTrace();
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClose(InventoryCloseEvent e) {
        HumanEntity entity = e.getPlayer();
        if (entity.getType() != EntityType.PLAYER) return;

        Player player = (Player) entity;
        OnlinePlayerData playerData = pxCl_2.getInstance().getPlayerData().getOnline(player);
        playerData.clearMenu();
    }
}
