package me.selsarel.landsdiscordbot.fqyah.listener;

import me.selsarel.landsdiscordbot.fqyah.permission.BukkitPermissionSource;
import me.selsarel.landsdiscordbot.fqyah.player.ChatInput;
import me.selsarel.landsdiscordbot.fqyah.player.OnlinePlayerData;
import me.selsarel.landsdiscordbot.fqyah.player.Teleport;
import me.selsarel.landsdiscordbot.fqyah.pxCl_2;
import me.selsarel.landsdiscordbot.fqyah.util.TextUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.jetbrains.annotations.Nullable;

public class PlayerListener implements Listener {

    /**
     * Serves both player and console commands. It acts only on /op and /deop, and only while
     * getPermissionSource() is an instance of BukkitPermissionSource.
     */
    private static void handleCommand(CommandSender commandSender, String message) {
        final String msg = TextUtil.toLower(message);
        if ((msg.startsWith("/op") || msg.startsWith("/deop"))
                && pxCl_2.getInstance().getPermissionSource() instanceof BukkitPermissionSource) {
            String[] arg = msg.split(" ");
            if (arg.length < 2) return;

            // Drops the leading slash, so "/deop Steve" gives cmd "deop" and checks the permission
            // "minecraft.command.deop".
            String cmd = arg[0].substring(1);
            if (!commandSender.hasPermission("minecraft.command." + cmd)) {
                return;
            }

            @SuppressWarnings("deprecation")
            @Nullable
            Player target = Bukkit.getPlayerExact(arg[1]);
            if (target == null) return;

            // Proceeds only when the command would change op state: op on a non-op, or deop on an
            // op.
            if (cmd.equals("op")) {
                if (target.isOp()) return;
            } else {
                if (!target.isOp()) return;
            }

            //OP or DEOP was triggered
            pxCl_2.getInstance().getPlayerData().getOnline(target).clearPermissions();
        }
    }

    /**
     * Runs at LOWEST and cancels the event, so a pending chat input is consumed and never
     * broadcast.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onAsyncPlayerChat(final AsyncPlayerChatEvent e) {
        final String message = e.getMessage();
        final Player player = e.getPlayer();
        final OnlinePlayerData playerData = pxCl_2.getInstance().getPlayerData().getOnline(player);

        final ChatInput chatAction = playerData.getChatInput();
        if (chatAction == null) {
            return;
        }

        e.setCancelled(true);
        playerData.setChatInput(null, null);

        // Only the exact, case-sensitive text "cancel" aborts the action. Anything else is passed
        // on as input.
        if (message.equals("cancel")) {
            chatAction.cancel(0L);
        } else {
            ChatInput.handle(chatAction, playerData, message);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        final OnlinePlayerData playerData = pxCl_2.getInstance().getPlayerData().getOnline(e.getPlayer());

        // While a destination is pending, every command is blocked with the teleportation.cmd
        // message, and the op check is skipped.
        final Teleport destination = playerData.getTeleport();
        if (destination != null) {
            e.setCancelled(true);
            pxCl_2.getInstance().getMessages().sendMessage(e.getPlayer(), "teleportation.cmd", "{sec}", String.valueOf(destination.getSeconds()));
            return;
        }

        handleCommand(e.getPlayer(), e.getMessage());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onServerCommand(ServerCommandEvent e) {
        // Console commands arrive without a leading slash, so one is added to match the "/op"
        // prefix check.
        handleCommand(e.getSender(), "/" + e.getCommand());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        pxCl_2 controller = pxCl_2.getInstance();

        // Shown only when the setting is on and the player has the ".admin" permission. Any
        // mismatch with the newest version string triggers it, not only an older local version.
        if (controller.getPluginConfig().getBoolean("general.upd-notify") && player.hasPermission(controller.getPermissionPrefix() + ".admin")) {
            String newest = controller.getNewestVersion(),
                    curr = controller.getDescription().getVersion();

            if (!curr.equals(newest)) {
                pxCl_2.getInstance().getMessages().sendText(player, ChatColor.GRAY + "There is a new version available: " + ChatColor.GREEN + newest + ChatColor.GRAY + " Current: " + curr);
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerQuit(PlayerQuitEvent e) {
        pxCl_2.getInstance().getPlayerData().getOnline(e.getPlayer()).quit();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerChangedWorld(PlayerChangedWorldEvent e) {
        pxCl_2.getInstance().getPlayerData().getOnline(e.getPlayer()).clearPermissions();
    }
}
