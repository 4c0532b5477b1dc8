package me.selsarel.landsdiscordbot.fqyah;

import java.util.logging.Logger;

import me.selsarel.landsdiscordbot.fqyah.config.Messages;
import me.selsarel.landsdiscordbot.fqyah.util.ColorTranslator;

import org.bukkit.plugin.Plugin;

/**
 * Access to the running plugin's shared objects, for the static helpers. The controller pxCl_2
 * implements it.
 */
public interface Instances {

    static Instances get() {
        return pxCl_2.getInstance();
    }

    Plugin getPlugin();

    Logger getLogger();

    Messages getMessages();

    ColorTranslator getColorTranslator();
}
