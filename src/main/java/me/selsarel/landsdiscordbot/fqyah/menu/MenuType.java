package me.selsarel.landsdiscordbot.fqyah.menu;

/**
 * The kind of a menu; its name is what errors are logged with.
 */
public class MenuType {
    public final String name;

    public MenuType(String name) {
        this.name = name;
    }
}
