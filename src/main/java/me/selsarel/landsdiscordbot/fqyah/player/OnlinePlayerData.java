package me.selsarel.landsdiscordbot.fqyah.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.fqyah.menu.Menu;
import me.selsarel.landsdiscordbot.fqyah.pxCl_2;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * An online player's data: the open menu, the pending chat input and teleport, and the
 * permissions checked so far.
 */
public class OnlinePlayerData {
    private final Player player;
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();
    private volatile Menu menu;
    private volatile ChatInput chatInput;
    private volatile Teleport teleport;

    public OnlinePlayerData(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** The open menu, or null. */
    public @Nullable Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /** Forgets the menu: the inventory was closed. */
    public void clearMenu() {
        menu = null;
    }

    /** The pending chat input, or null. */
    public @Nullable ChatInput getChatInput() {
        return chatInput;
    }

    /** Sets the pending chat input (null clears it) and sends a non-null prompt. */
    public void setChatInput(@Nullable ChatInput chatInput, @Nullable String prompt) {
        this.chatInput = chatInput;
        if (prompt != null) {
            player.sendMessage(prompt);
        }
    }

    /** The pending teleport, or null. */
    public @Nullable Teleport getTeleport() {
        return teleport;
    }

    /** Starts a teleport to target after the given seconds, in place of any pending one. */
    public void teleport(Location target, int seconds) {
        if (teleport != null) {
            teleport.cancel();
        }

        teleport = new Teleport(this, target, seconds);
    }

    /** Clears the pending teleport once it is done or cancelled. */
    public void clearTeleport() {
        teleport = null;
    }

    /** Answered by the permission source in use, and kept until clearPermissions() forgets it. */
    public boolean hasPermission(String permission) {
        return permissions.computeIfAbsent(permission, p -> pxCl_2.getInstance().getPermissionSource().has(player, p));
    }

    /** Forgets the permissions kept: they may have changed (op or deop, another world). */
    public void clearPermissions() {
        permissions.clear();
    }

    /** The player quit: cancels what is pending and drops the online data. The loaded data stays. */
    public void quit() {
        if (teleport != null) {
            teleport.cancel();
        }

        if (chatInput != null) {
            chatInput.cancel(0L);
        }

        chatInput = null;
        menu = null;
        pxCl_2.getInstance().getPlayerData().remove(player.getUniqueId());
    }
}
