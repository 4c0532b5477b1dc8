package me.selsarel.landsdiscordbot.fqyah.ZkLKS.pxCl;

import java.util.function.BiConsumer;

import me.selsarel.landsdiscordbot.fqyah.ZkLKS.eLRfi;

import org.bukkit.Bukkit;

/**
 * A pending chat input: what to do with the text that the player types next, and what to do when
 * it is cancelled.
 */
public class pxCl_2 {
    private final BiConsumer<eLRfi, String> onText;
    private final Runnable onCancel;

    public pxCl_2(BiConsumer<eLRfi, String> onText, Runnable onCancel) {
        this.onText = onText;
        this.onCancel = onCancel;
    }

    /** Hands the text on, on the server's thread: the chat event comes off it. */
    public static void pxCl(pxCl_2 chatInput, eLRfi playerData, String text) {
        Bukkit.getScheduler().runTask(me.selsarel.landsdiscordbot.fqyah.pxCl_2.eLRfi().xTQlW(), () -> chatInput.onText.accept(playerData, text));
    }

    /** Runs the cancel action that many ticks later, on the server's thread. */
    public void pxCl(long ticks) {
        Bukkit.getScheduler().runTaskLater(me.selsarel.landsdiscordbot.fqyah.pxCl_2.eLRfi().xTQlW(), onCancel, ticks);
    }
}
