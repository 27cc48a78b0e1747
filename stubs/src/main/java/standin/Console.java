// Stand-in for the server's console: loads a plug-in, then plays each input line as the server would.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {
    private static final String GRAMMAR = String.join("\n",
            "Lines: join <player> [op] | quit <player> | perm <player> <permission>",
            "  <player> /<command> [args] | <player> say <text>",
            "  <player> click|step|move|break <x> <y> <z> | <player> place <x> <y> <z> <MATERIAL> | mob step <x> <y> <z>",
            "  set <x> <y> <z> <MATERIAL> | block <x> <y> <z> | tick <n> | stop");

    private final Server server = new Server();
    private final JavaPlugin plugin;

    public Console(File serverFolder, ClassLoader loader) throws ReflectiveOperationException {
        plugin = JavaPlugin.load(server, serverFolder, loader);
    }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        Console console = new Console(new File("."), loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) console.line(line);
        console.stop();
    }

    public Server server() { return server; }
    public JavaPlugin plugin() { return plugin; }

    public String line(String line) {
        Runnable action;
        try {
            action = parse(line.trim().split("\\s+"), line.trim());
        } catch (RuntimeException unreadable) {
            action = () -> server.print(GRAMMAR);
        }
        action.run();
        server.getScheduler().tick();
        return server.takeOutput();
    }

    public String stop() {
        plugin.onDisable();
        return server.takeOutput();
    }

    private Runnable parse(String[] a, String line) {
        switch (a[0]) {
            case "join" -> {
                check(a.length == 2 || a.length == 3 && a[2].equals("op"));
                Player p = new Player(a[1], a.length == 3, new Location(server.getWorld(), 0.5, 64, 0.5));
                return () -> {
                    server.players().put(a[1], p);
                    server.print(a[1] + " joined");
                };
            }
            case "set" -> {
                Block b = block(a, 1);
                Material type = Material.valueOf(a[4]);
                return () -> b.setType(type);
            }
            case "block" -> {
                Block b = block(a, 1);
                return () -> server.print(b.getType().name());
            }
            case "tick" -> {
                int n = Integer.parseInt(a[1]);
                return () -> {
                    server.getOnlinePlayers().forEach(Player::takeParticles);
                    for (int i = 0; i < n; i++) server.getScheduler().tick();
                    server.getOnlinePlayers().forEach(p -> server.print(p.getName() + " was shown " + p.takeParticles() + " particles"));
                };
            }
            case "mob" -> {
                check(a[1].equals("step"));
                Block b = block(a, 2);
                return () -> call(new EntityInteractEvent(new Entity("mob", b.getLocation()), b), "mob", "trigger", b.getType());
            }
            case "quit" -> {
                Player p = player(a[1]);
                return () -> {
                    server.getPluginManager().callEvent(new PlayerQuitEvent(p));
                    server.players().remove(a[1]);
                    server.print(a[1] + " left");
                };
            }
            case "perm" -> {
                Player p = player(a[1]);
                String permission = a[2];
                return () -> p.grant(permission);
            }
            default -> {
                return playerLine(player(a[0]), a, line);
            }
        }
    }

    private Runnable playerLine(Player p, String[] a, String line) {
        String name = p.getName();
        if (a[1].startsWith("/")) return () -> command(p, line.split("\\s+", 2)[1].substring(1));
        if (a[1].equals("say")) {
            String text = line.split("\\s+", 3)[2];
            return () -> {
                // The chat event fires on the calling thread here, and the broadcast always uses
                // the original text and every online player, ignoring any message, format or
                // recipients a listener sets; a real server fires player chat off the main thread
                // and builds the broadcast from those event fields.
                if (call(new AsyncPlayerChatEvent(p, text), null, null, null)) {
                    List.copyOf(server.getOnlinePlayers()).forEach(q -> q.sendMessage("<" + name + "> " + text));
                }
            };
        }
        if (a[1].equals("move")) {
            Location to = new Location(server.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            return () -> {
                if (call(new PlayerMoveEvent(p, p.getLocation(), to), name, "move", "to " + to)) p.teleport(to);
            };
        }
        Block b = block(a, 2);
        return switch (a[1]) {
            case "click" -> () -> {
                Material type = b.getType();
                PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getInventory().getItemInMainHand(), b);
                server.getPluginManager().callEvent(e);
                boolean used = !e.isCancelled() && e.useInteractedBlock() != Event.Result.DENY;
                server.print(name + (used ? " uses " : " cannot use ") + type);
            };
            case "step" -> () -> call(new PlayerInteractEvent(p, Action.PHYSICAL, null, b), name, "trigger", b.getType());
            case "break" -> () -> {
                if (call(new BlockBreakEvent(b, p), name, "break", b.getType())) b.setType(Material.AIR);
            };
            case "place" -> {
                Material type = Material.valueOf(a[5]);
                yield () -> {
                    if (call(new BlockPlaceEvent(b, p), name, "place", type)) b.setType(type);
                };
            }
            default -> throw new IllegalArgumentException(line);
        };
    }

    private boolean call(Event event, String who, String verb, Object what) {
        server.getPluginManager().callEvent(event);
        boolean ok = !event.isCancelled();
        if (who != null) server.print(who + (ok ? " " + verb + "s " : " cannot " + verb + " ") + what);
        return ok;
    }

    private void command(Player p, String text) {
        String[] parts = text.split(" ");
        // The executor is called directly, so unlike a real server no PlayerCommandPreprocessEvent
        // fires first and the command's permission is never tested before it runs.
        PluginCommand command = plugin.getCommand(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            p.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.getExecutor().onCommand(p, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
            p.sendMessage(command.getUsage().replace("<command>", parts[0]));
        }
    }

    private Player player(String name) {
        Player p = server.players().get(name);
        check(p != null);
        return p;
    }

    private Block block(String[] a, int i) {
        return server.getWorld().getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static void check(boolean readable) {
        if (!readable) throw new IllegalArgumentException("unreadable line");
    }
}
