package me.selsarel.landsdiscordbot.fqyah.config;

import me.selsarel.landsdiscordbot.fqyah.util.TextUtil;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * messages.yml: each message is sent with its placeholders replaced and its colours translated.
 */
public class Messages extends YamlFile {
    private FileConfiguration messages;

    public Messages(Plugin plugin) {
        super(plugin, "messages");
        reload();
    }

    @Override
    protected void load(FileConfiguration fc) {
        this.messages = fc;
    }

    public void sendMessage(CommandSender sender, String key) {
        sendMessage(sender, key, new String[0], new String[0]);
    }

    public void sendMessage(CommandSender sender, String key, String placeholder, String value) {
        sendMessage(sender, key, new String[]{placeholder}, new String[]{value});
    }

    /** A key that the file lacks is sent as it is, so the gap shows. */
    public void sendMessage(CommandSender sender, String key, String[] placeholders, String[] values) {
        sender.sendMessage(TextUtil.translateColors(StringUtils.replaceEach(messages.getString(key, key), placeholders, values)));
    }

    /** Sends the text as it is. */
    public void sendText(Player player, String text) {
        player.sendMessage(text);
    }
}
