package me.selsarel.landsdiscordbot.fqyah.player;

import java.util.function.BiConsumer;

import me.selsarel.landsdiscordbot.fqyah.pxCl_2;

import org.bukkit.Bukkit;

/**
 * A pending chat input: what to do with the text that the player types next, and what to do when
 * it is cancelled.
 */
public class ChatInput {
    private final BiConsumer<OnlinePlayerData, String> onText;
    private final Runnable onCancel;

    public ChatInput(BiConsumer<OnlinePlayerData, String> onText, Runnable onCancel) {
        this.onText = onText;
        this.onCancel = onCancel;
    }

    /** Hands the text on, on the server's thread: the chat event comes off it. */
    public static void handle(ChatInput chatInput, OnlinePlayerData playerData, String text) {
        Bukkit.getScheduler().runTask(pxCl_2.getInstance(), () -> chatInput.onText.accept(playerData, text));
    }

    /** Runs the cancel action that many ticks later, on the server's thread. */
    public void cancel(long ticks) {
        Bukkit.getScheduler().runTaskLater(pxCl_2.getInstance(), onCancel, ticks);
    }
}
