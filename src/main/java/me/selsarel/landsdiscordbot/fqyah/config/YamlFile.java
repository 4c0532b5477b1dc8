package me.selsarel.landsdiscordbot.fqyah.config;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * One YAML file, name.yml, of the plugin's data folder.
 */
public abstract class YamlFile {
    protected final Plugin plugin;
    protected final File file;

    public YamlFile(Plugin plugin, String name) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), name + ".yml");
    }

    /**
     * Loads or reloads the file, first copying the jar's default when it is missing.
     */
    public void reload() {
        if (!file.exists()) {
            plugin.saveResource(file.getName(), false);
        }

        load(YamlConfiguration.loadConfiguration(file));
    }

    protected abstract void load(FileConfiguration fc);

    protected void log(Level level, String message) {
        plugin.getLogger().log(level, "[" + file.getName() + "] " + message);
    }
}
