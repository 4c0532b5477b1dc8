/*
 * Wraps config.yml: the constructor loads the file at once, so the held FileConfiguration is set
 * before any getter runs, and each getter reads one setting by its dotted path, such as
 * general.upd-url. A later reload() swaps in the freshly read file.
 */
package me.selsarel.landsdiscordbot.fqyah.config;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * config.yml.
 */
public class Config extends YamlFile {
    private FileConfiguration config;

    public Config(Plugin plugin) {
        super(plugin, "config");
        reload();
    }

    @Override
    protected void load(FileConfiguration fc) {
        this.config = fc;
    }

    /** A boolean setting; false when missing. */
    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    /** A text setting; empty when missing. */
    public String getString(String path) {
        return config.getString(path, "");
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }
}
