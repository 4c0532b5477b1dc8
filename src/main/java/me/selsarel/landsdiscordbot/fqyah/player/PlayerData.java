package me.selsarel.landsdiscordbot.fqyah.player;

/**
 * A player's loaded data, kept while the plugin runs, online or not.
 */
public class PlayerData {
    private final String name;

    public PlayerData(String name) {
        this.name = name;
    }

    /** The player's name. */
    public String getName() {
        return name;
    }
}
