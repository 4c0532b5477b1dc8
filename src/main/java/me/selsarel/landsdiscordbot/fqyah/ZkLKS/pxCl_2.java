package me.selsarel.landsdiscordbot.fqyah.ZkLKS;

/**
 * A player's loaded data, kept while the plugin runs, online or not.
 */
public class pxCl_2 {
    private final String name;

    public pxCl_2(String name) {
        this.name = name;
    }

    /** The player's name. */
    public String PvnLz() {
        return name;
    }
}
