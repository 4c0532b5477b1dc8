// Stand-in for the Bukkit API, which no registry here serves: the colours that the plugin names.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), GRAY('7'), DARK_GRAY('8');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Removes every §-code, colours and formats alike, as the server does. */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9A-FK-ORX]", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
