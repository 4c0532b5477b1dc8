package me.selsarel.landsdiscordbot.fqyah.listener;

/**
 * The superclass of GuiListener, which calls nothing on it.
 */
public abstract class BaseListener {
}
