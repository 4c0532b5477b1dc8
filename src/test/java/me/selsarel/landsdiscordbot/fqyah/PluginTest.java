package me.selsarel.landsdiscordbot.fqyah;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin in the server stand-in, as the start does, and reads what it prints.
 */
abstract class PluginTest {
    @TempDir
    File dir;
    Server server;
    pxCl_2 plugin;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void captureOutput() {
        System.setOut(new PrintStream(out, true));
        server = new Server(dir);
    }

    @AfterEach
    void disable() {
        if (plugin != null) {
            server.disablePlugin();
        }
        System.setOut(stdout);
    }

    /** Writes the data folder's files, then enables the plugin. */
    pxCl_2 enable(String... nameAndContent) throws Exception {
        for (int i = 0; i < nameAndContent.length; i += 2) {
            write(nameAndContent[i], nameAndContent[i + 1]);
        }
        plugin = (pxCl_2) server.enablePlugin();
        return plugin;
    }

    void write(String name, String content) throws IOException {
        File file = new File(dir, "BackEnd/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    String log() throws IOException {
        File file = new File(dir, "BackEnd/log.txt");
        return file.exists() ? Files.readString(file.toPath()) : "";
    }

    /** What was printed since the last call. */
    String output() {
        String s = out.toString();
        out.reset();
        return s;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }
}
