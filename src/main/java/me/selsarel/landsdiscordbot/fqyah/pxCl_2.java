/*
 * Runs the plugin's start and stop and hands out the objects it builds. onEnable first stores the
 * static instance, which the log handler, menus and player data reach through getInstance() or
 * Instances.get(). It then attaches the file log handler, loads config.yml and messages.yml,
 * builds the event loader, loads the swear words, registers the two listeners and starts the
 * update check. onDisable only detaches the log handler.
 */
package me.selsarel.landsdiscordbot.fqyah;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.selsarel.landsdiscordbot.fqyah.config.Config;
import me.selsarel.landsdiscordbot.fqyah.config.Messages;
import me.selsarel.landsdiscordbot.fqyah.events.EventLoader;
import me.selsarel.landsdiscordbot.fqyah.listener.GuiListener;
import me.selsarel.landsdiscordbot.fqyah.listener.PlayerListener;
import me.selsarel.landsdiscordbot.fqyah.permission.BukkitPermissionSource;
import me.selsarel.landsdiscordbot.fqyah.player.PlayerDataStore;
import me.selsarel.landsdiscordbot.fqyah.util.BukkitUtil;
import me.selsarel.landsdiscordbot.fqyah.util.ColorTranslator;
import me.selsarel.landsdiscordbot.fqyah.util.LogHandlers;
import me.selsarel.landsdiscordbot.fqyah.util.TextUtil;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class and controller: it creates and holds the running objects.
 */
public class pxCl_2 extends JavaPlugin implements Instances {
    private static pxCl_2 instance;

    private final ColorTranslator colorTranslator = new ColorTranslator();
    private final PlayerDataStore playerData = new PlayerDataStore();
    private final BukkitPermissionSource permissions = new BukkitPermissionSource();
    private Config config;
    private Messages messages;
    private EventLoader eventLoader;
    /**
     * Volatile: the update check writes it from an asynchronous task, and readers may be on
     * another thread.
     */
    private volatile String newestVersion;

    public static pxCl_2 getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set before the log handler is added, because the handler finds its log file through
        // Instances.get() on every record.
        instance = this;
        getLogger().addHandler(LogHandlers.HANDLER);
        // Starts as the running version, so getNewestVersion() has a value when no check runs or
        // the check fails.
        newestVersion = getDescription().getVersion();
        config = new Config(this);
        messages = new Messages(this);
        eventLoader = new EventLoader();
        // Needs the loaded config, so it stays after the Config is built.
        TextUtil.loadSwearWords(config);

        getServer().getPluginManager().registerEvents(new GuiListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        // Last, since it reads general.upd-url from the config built above.
        checkForUpdate();
    }

    @Override
    public void onDisable() {
        // A failure to detach is only logged, so disabling still completes.
        try {
            BukkitUtil.removeLoggerHandler();
        } catch (ReflectiveOperationException ex) {
            warn("Failed to remove the log handler: " + ex);
        }
    }

    /**
     * Reads the newest version, one line of text, from general.upd-url off the server thread. A
     * blank address checks nothing.
     */
    private void checkForUpdate() {
        String url = config.getString("general.upd-url");
        // getString gives an empty string for a missing key, so a missing address also skips the
        // check.
        if (url.isBlank()) {
            return;
        }

        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                // A file with no lines, or a blank first line, keeps the current value.
                if (line != null && !line.isBlank()) {
                    newestVersion = line.trim();
                }
            } catch (IOException ex) {
                // A malformed address is an IOException too, so it ends up here and the version
                // stays unchanged.
                warn("Update check failed: " + ex);
            }
        });
    }

    public void warn(String warning) {
        getLogger().warning(warning);
    }

    public Config getPluginConfig() {
        return config;
    }

    /** The prefix of the plugin's permissions. */
    public String getPermissionPrefix() {
        return TextUtil.toLower(getDescription().getName());
    }

    /** The newest version; the running one until an update check gives another. */
    public String getNewestVersion() {
        return newestVersion;
    }

    /** The players' online and loaded data. */
    public PlayerDataStore getPlayerData() {
        return playerData;
    }

    /** The permission source in use. */
    public BukkitPermissionSource getPermissionSource() {
        return permissions;
    }

    public EventLoader getEventLoader() {
        return eventLoader;
    }

    @Override
    public Plugin getPlugin() {
        return this;
    }

    @Override
    public Messages getMessages() {
        return messages;
    }

    @Override
    public ColorTranslator getColorTranslator() {
        return colorTranslator;
    }
}
