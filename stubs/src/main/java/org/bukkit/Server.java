// Stand-in for the Minecraft server, which is not rebuilt here: it loads the plugin named by the
// plugin.yml on its class path, enables it, and runs the console lines that the README lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Online players by name in lower case: names match in any case, as on the server. */
    final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private JavaPlugin plugin;
    private volatile boolean stopped;
    final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase(Locale.ROOT));
    }

    public void setOp(String name, boolean op) {
        if (op) {
            ops.add(name.toLowerCase(Locale.ROOT));
        } else {
            ops.remove(name.toLowerCase(Locale.ROOT));
        }
    }

    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** Reads plugin.yml, creates its main class and enables it, with the data folder pluginsFolder/NAME. */
    public JavaPlugin enablePlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin() {
        System.out.println("Disabling " + plugin.getDescription().getName());
        plugin.onDisable();
        pluginManager.unregisterAll();
    }

    public Player join(String name) {
        Player player = new Player(this, name, new Location(getWorld("world"), 0, 64, 0));
        players.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Chat that begins with / is a command; other chat is fired off the server thread, as it is there. */
    public void chat(Player player, String text) throws InterruptedException {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(e);
            if (!e.isCancelled()) {
                dispatchCommand(player, e.getMessage().substring(1));
            }
            return;
        }
        Thread async = new Thread(() -> {
            AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(e);
            if (!e.isCancelled()) {
                System.out.println("<" + player.getName() + "> " + text);
            }
        });
        async.start();
        async.join();
    }

    /** Runs a console line: the player lines of the README, or else a console command. */
    public void console(String line) throws InterruptedException {
        if (line.isBlank()) {
            return;
        }
        String[] args = line.trim().split(" ", 3);
        Player player = args.length > 1 ? Bukkit.getPlayerExact(args[1]) : null;
        switch (args[0]) {
            case "join" -> join(args[1]);
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(args[1].toLowerCase(Locale.ROOT));
            }
            case "world" -> player.teleport(new Location(getWorld(args[2]), 0, 64, 0));
            case "close" -> player.closeInventory();
            case "click" -> pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(args[2])));
            case "chat" -> chat(player, args[2]);
            default -> {
                ServerCommandEvent e = new ServerCommandEvent(console, line);
                pluginManager.callEvent(e);
                if (!e.isCancelled()) {
                    dispatchCommand(console, e.getCommand());
                }
            }
        }
    }

    /** The server's own commands: op, deop and stop. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        System.out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] args = commandLine.split(" ");
        if (!args[0].equals("op") && !args[0].equals("deop") && !args[0].equals("stop")) {
            sender.sendMessage("Unknown command: " + args[0]);
            return false;
        }
        if (!sender.hasPermission("minecraft.command." + args[0])) {
            sender.sendMessage("You do not have permission to run /" + args[0]);
            return false;
        }
        if (args[0].equals("stop")) {
            stopped = true;
        } else if (args.length < 2) {
            sender.sendMessage("Usage: /" + args[0] + " NAME");
            return false;
        } else {
            setOp(args[1], args[0].equals("op"));
            sender.sendMessage("Made " + args[1] + (args[0].equals("op") ? "" : " no longer") + " a server operator");
        }
        return true;
    }

    /**
     * Enables the plugin with its data folder under run/, then runs console lines on the server
     * thread until stop or the end of input, 20 ticks a second.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run"));
        server.enablePlugin();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String l = line;
                    server.scheduler.runTask(null, () -> {
                        try {
                            server.console(l);
                        } catch (RuntimeException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            server.scheduler.runTask(null, () -> server.stopped = true);
        });
        reader.setDaemon(true);
        reader.start();
        while (!server.stopped) {
            server.scheduler.tick();
            Thread.sleep(50);
        }
        server.disablePlugin();
    }
}
