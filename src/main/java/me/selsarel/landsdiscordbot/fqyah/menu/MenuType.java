package me.selsarel.landsdiscordbot.fqyah.menu;

/**
 * The kind of a menu; fqyah is its name, which errors are logged with.
 */
public class MenuType {
    public final String fqyah;

    public MenuType(String name) {
        this.fqyah = name;
    }
}
