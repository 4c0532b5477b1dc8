// Stand-in for the Bukkit API, which no registry here serves: a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    File getDataFolder();

    Logger getLogger();

    /** Copies the named file of the plugin's jar into its data folder. */
    void saveResource(String resourcePath, boolean replace);
}
