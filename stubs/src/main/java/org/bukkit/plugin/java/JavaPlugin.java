// Stand-in for the Bukkit API and the server's plug-in loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private YamlConfiguration config;

    public void onEnable() {}
    public void onDisable() {}

    public static JavaPlugin load(Server server, File serverFolder, ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) yml.get("name");
        plugin.loader = loader;
        plugin.dataFolder = new File(serverFolder, "plugins/" + plugin.name);
        entries(yml, "commands").forEach((c, v) -> plugin.commands.put(c, new PluginCommand(c, String.valueOf(v.getOrDefault("usage", "/" + c)))));
        entries(yml, "permissions").forEach((p, v) -> server.setPermissionDefault(p, String.valueOf(v.getOrDefault("default", "op"))));
        plugin.logger = Logger.getAnonymousLogger();
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            // Prints the raw message with {0}-style parameters unfilled, where Bukkit's console
            // formatting fills them.
            @Override public void publish(LogRecord r) { server.print("[" + r.getLevel() + "] [" + plugin.name + "] " + r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        // Enables at once on load, with no onLoad call; Bukkit calls onLoad first and enables the
        // plug-in later.
        plugin.onEnable();
        return plugin;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> entries(Map<String, Object> yml, String key) {
        return (Map<String, Map<String, Object>>) yml.getOrDefault(key, Map.of());
    }

    @Override
    public String getName() { return name; }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = loader.getResourceAsStream("config.yml");
        if (defaults != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            // A missing config.yml resource fails here with a NullPointerException; Bukkit's
            // saveResource throws IllegalArgumentException.
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
