/*
 * Drives the plugin's listeners on a test server: menu clicks and closing, pending chat input, the
 * wait before a teleport, the kept permissions, quitting, the new-version notice and the file log
 * handler. Each test enables the plugin and joins players. It then acts through chat, console
 * commands or fired events, advances ticks where the plugin schedules work, and checks the
 * players' output, the plugin log and the player data.
 */
package me.selsarel.landsdiscordbot.fqyah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.selsarel.landsdiscordbot.fqyah.menu.Menu;
import me.selsarel.landsdiscordbot.fqyah.menu.MenuType;
import me.selsarel.landsdiscordbot.fqyah.player.ChatInput;
import me.selsarel.landsdiscordbot.fqyah.player.OnlinePlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ListenerTest extends PluginTest {

    private static ItemStack item(String name) {
        ItemStack item = new ItemStack(Material.COMPASS);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Fires the click through the plugin manager so the plugin's listeners see it, and returns the
     * event so its cancelled flag can be checked.
     */
    private InventoryClickEvent click(Player player, int slot) {
        InventoryClickEvent e = new InventoryClickEvent(player, player.getOpenInventory(), slot);
        server.getPluginManager().callEvent(e);
        return e;
    }

    @Test
    void menuClicksRunTheirSlotAndClosingForgetsTheMenu() throws Exception {
        enable();
        Player steve = server.join("Steve");
        List<Integer> clicked = new ArrayList<>();
        Menu menu = new Menu(new MenuType("shop"), 9, "Shop");
        menu.setItem(0, item("Buy"), e -> clicked.add(e.getSlot()));
        menu.setItem(1, item(" "), e -> clicked.add(e.getSlot()));
        menu.setItem(2, item("Broken"), e -> {
            throw new IllegalStateException("broken slot");
        });
        menu.open(steve);

        // Every click inside the open menu is cancelled, even on the empty slot 5. Only slot 0's
        // action is expected to run, though slot 1, named with a single space, has an action too.
        assertTrue(click(steve, 0).isCancelled());
        assertTrue(click(steve, 1).isCancelled());
        assertTrue(click(steve, 5).isCancelled());
        assertEquals(List.of(0), clicked);
        // A throwing action is caught and logged with the menu type's name.
        click(steve, 2);
        assertTrue(log().contains("Failed to execute GUI click. Name: shop"));

        // Closing clears the recorded menu, after which clicks in an ordinary chest stay
        // uncancelled.
        server.console("close Steve");
        assertNull(plugin.getPlayerData().getOnline(steve).getMenu());
        steve.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(click(steve, 0).isCancelled());
    }

    @Test
    void pendingChatInputTakesTheMessageOrIsCancelled() throws Exception {
        enable();
        Player steve = server.join("Steve");
        OnlinePlayerData data = plugin.getPlayerData().getOnline(steve);
        List<String> got = new ArrayList<>();
        // The text action appends whether it ran on this thread, so hellotrue shows it ran on the
        // server thread.
        Thread serverThread = Thread.currentThread();
        ChatInput input = new ChatInput(
                (d, text) -> got.add(text + (Thread.currentThread() == serverThread)), () -> got.add("cancelled"));

        data.setChatInput(input, "Type a name");
        assertTrue(output().contains("[Steve] Type a name"));
        // The typed text is held until the next tick, then the input is cleared and the message is
        // never broadcast as chat.
        server.chat(steve, "hello");
        assertTrue(got.isEmpty());
        tick(1);
        assertEquals(List.of("hellotrue"), got);
        assertNull(data.getChatInput());
        assertFalse(output().contains("<Steve>"));

        data.setChatInput(input, null);
        // Typing cancel runs the cancel action instead of the text action.
        server.chat(steve, "cancel");
        tick(1);
        assertEquals(List.of("hellotrue", "cancelled"), got);

        // With nothing pending, chat is broadcast as usual.
        server.chat(steve, "hi all");
        assertTrue(output().contains("<Steve> hi all"));
    }

    @Test
    void aWaitingTeleportBlocksCommandsUntilItHappens() throws Exception {
        enable();
        Player steve = server.join("Steve");
        OnlinePlayerData data = plugin.getPlayerData().getOnline(steve);
        Location target = new Location(server.getWorld("nether"), 1, 2, 3);
        // The teleport timer runs every 20 ticks from 2 seconds. The first command is refused with
        // 2 left, the run at tick 20 drops the count to 1, and the run at tick 40 reaches 0,
        // teleports and clears itself.
        data.teleport(target, 2);

        server.chat(steve, "/foo");
        tick(20);
        server.chat(steve, "/foo");
        String out = output();
        assertTrue(out.contains("[Steve] §cYou cannot run commands while you wait to be teleported: 2 seconds left."));
        assertTrue(out.contains("1 seconds left."));
        // Refused commands are never issued.
        assertFalse(out.contains("issued server command"));

        tick(20);
        assertSame(target, steve.getLocation());
        assertNull(data.getTeleport());
        server.chat(steve, "/foo");
        // Once the teleport is done, commands go through again.
        assertTrue(output().contains("Steve issued server command: /foo"));
    }

    @Test
    void opDeopAndWorldChangesForgetKeptPermissions() throws Exception {
        enable();
        Player steve = server.join("Steve");
        server.console("op Alex");
        Player alex = server.join("Alex");
        OnlinePlayerData data = plugin.getPlayerData().getOnline(steve);
        // The first answer, false, is kept.
        assertFalse(data.hasPermission("backend.admin"));

        // Opping through a command forgets the kept answers, so the check asks again and gets
        // true. The deop through Alex's chat command does the same.
        server.console("op Steve");
        assertTrue(data.hasPermission("backend.admin"));
        server.chat(alex, "/deop Steve");
        assertFalse(data.hasPermission("backend.admin"));

        // Already op: the command changes nothing, and nothing is forgotten.
        server.setOp("Steve", true);
        server.console("op Steve");
        assertFalse(data.hasPermission("backend.admin"));

        // Changing world forgets them too, so the op set above now shows.
        server.console("world Steve nether");
        assertTrue(data.hasPermission("backend.admin"));
    }

    @Test
    void quittingCancelsWhatIsPendingAndDropsOnlineData() throws Exception {
        enable();
        Player steve = server.join("Steve");
        OnlinePlayerData data = plugin.getPlayerData().getOnline(steve);
        List<String> got = new ArrayList<>();
        data.setChatInput(new ChatInput((d, text) -> got.add(text), () -> got.add("cancelled")), null);
        Location spawn = steve.getLocation();
        data.teleport(new Location(server.getWorld("nether"), 0, 0, 0), 1);

        // Quitting runs the cancel action, scheduled for the next tick, and stops the teleport
        // timer, so 40 ticks later Steve has not moved.
        server.console("quit Steve");
        tick(40);
        assertEquals(List.of("cancelled"), got);
        assertSame(spawn, steve.getLocation());
        // getOnline builds fresh online data, while the loaded data still holds the name.
        assertNotSame(data, plugin.getPlayerData().getOnline(steve));
        assertEquals("Steve", plugin.getPlayerData().getLoaded(steve.getUniqueId()).getName());
    }

    @Test
    void joiningAdminsAreToldOfANewVersion() throws Exception {
        // A file: address serves the newest version, 9.9. The loop waits up to about two seconds
        // for the asynchronous check to replace the running 1.0.
        File newest = new File(dir, "newest.txt");
        Files.writeString(newest.toPath(), "9.9\n");
        enable("config.yml", "general:\n  upd-notify: true\n  upd-url: '" + newest.toURI() + "'\n");
        for (int i = 0; i < 100 && plugin.getNewestVersion().equals("1.0"); i++) {
            Thread.sleep(20);
        }
        server.console("op Steve");
        server.join("Steve");
        server.join("Alex");
        String out = output();
        // Only the op is told; Alex gets no message at all.
        assertTrue(out.contains("[Steve] §7There is a new version available: §a9.9§7 Current: 1.0"));
        assertFalse(out.contains("[Alex]"));

        // With upd-notify false, or with no upd-url so no check runs, a join brings no notice.
        server.disablePlugin();
        enable("config.yml", "general:\n  upd-notify: false\n  upd-url: '" + newest.toURI() + "'\n");
        server.join("Steve");
        server.disablePlugin();
        enable("config.yml", "general:\n  upd-notify: true\n");
        server.join("Steve");
        assertFalse(output().contains("new version"));
    }

    @Test
    void disablingDetachesTheLogHandler() throws Exception {
        // After disabling, the handler is detached, so a later warning does not reach log.txt.
        enable();
        plugin.warn("while enabled");
        server.disablePlugin();
        plugin.warn("after disable");
        plugin = null;
        assertTrue(log().contains("while enabled"));
        assertFalse(log().contains("after disable"));
    }
}
