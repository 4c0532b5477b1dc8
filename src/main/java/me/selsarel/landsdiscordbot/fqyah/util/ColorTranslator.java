package me.selsarel.landsdiscordbot.fqyah.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns &-codes and {#RRGGBB} into the §-form that the client shows, which
 * TextUtil.convertColors turns back.
 */
public class ColorTranslator {
    private static final Pattern HEX = Pattern.compile("\\{(#[0-9A-Fa-f]{6})}");

    public String translate(String text) {
        Matcher matcher = HEX.matcher(text);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(builder, Matcher.quoteReplacement(ChatColor.of(matcher.group(1)).toString()));
        }

        return ChatColor.translateAlternateColorCodes('&', matcher.appendTail(builder).toString());
    }
}
