/*
 * Holds one logging handler that the plugin attaches to its logger when enabled. Each record is
 * formatted and appended to log.txt by opening the file afresh, so nothing is buffered and flush
 * and close have nothing to do.
 */
package me.selsarel.landsdiscordbot.fqyah.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import me.selsarel.landsdiscordbot.fqyah.Instances;

public class LogHandlers {

    /**
     * Attached to the plugin's logger at the start: appends each record to log.txt in the plugin's
     * data folder.
     */
    public static final Handler HANDLER = new Handler() {
        private final SimpleFormatter formatter = new SimpleFormatter();

        @Override
        public synchronized void publish(LogRecord record) {
            File file = new File(Instances.get().getPlugin().getDataFolder(), "log.txt");
            try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                writer.write(formatter.format(record));
            } catch (IOException ex) {
                // Goes to the handler's error manager with the generic failure code rather than to
                // a logger, which could feed back into this handler.
                reportError("Cannot write " + file, ex, 0);
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    private LogHandlers() {
    }
}
