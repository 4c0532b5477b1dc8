package me.selsarel.landsdiscordbot.fqyah.PDNzM;

/**
 * The superclass of GuiListener, which calls nothing on it.
 */
public abstract class fqyah {
}
