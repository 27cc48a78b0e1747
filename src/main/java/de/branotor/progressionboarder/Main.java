/*
 * Bootstraps the plugin. On enable it writes the default config, loads saved zones into a
 * BorderManager through ZoneStorage, registers four event listeners and two commands, and starts a
 * repeating particle task. The listeners and the particle task each get the current BorderManager
 * when they are built. For that reason reloadRuntime builds a new manager first and then replaces
 * the listeners and the task, so none of them keeps the old one. Commands receive this plugin
 * object and reach shared state through its accessors.
 */
package de.branotor.progressionboarder;

import de.branotor.progressionboarder.border.BorderManager;
import de.branotor.progressionboarder.command.PbBorderCommand;
import de.branotor.progressionboarder.command.PbToolCommand;
import de.branotor.progressionboarder.listener.BorderEnforceListener;
import de.branotor.progressionboarder.listener.InteractionFlagListener;
import de.branotor.progressionboarder.listener.MarkListener;
import de.branotor.progressionboarder.listener.ZoneNamingListener;
import de.branotor.progressionboarder.storage.ZoneStorage;
import de.branotor.progressionboarder.task.BorderParticleTask;

import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class Main extends JavaPlugin {

    /**
     * Replaced by reloadRuntime, so code holding this plugin should fetch it through
     * borderManager() rather than keep its own copy.
     */
    private BorderManager borderManager;
    private ZoneStorage zoneStorage;

    /**
     * Created once in onEnable and exposed through borderToolKey(); it is not recreated on reload.
     */
    private NamespacedKey borderToolKey;

    private MarkListener markListener;
    private BorderEnforceListener enforceListener;
    private InteractionFlagListener interactionFlagListener;
    private ZoneNamingListener namingListener;

    private BukkitTask particleTask;

    /**
     * Runtime switch that starts as true. It is only read and written through the accessors below.
     */
    private volatile boolean blockadeEnabled = true;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.borderToolKey = new NamespacedKey(this, "border_tool");

        // Storage must exist before the manager, which reads zones from it in load().
        this.zoneStorage = new ZoneStorage(this);
        this.borderManager = new BorderManager(this, zoneStorage);
        this.borderManager.load();

        // Listeners are built after load() so that they receive a manager already holding the
        // saved zones.
        this.registerListeners();
        this.registerCommands();
        this.startParticleTask();

        getLogger().info("ProgressionBoarder enabled. Zones loaded: " + borderManager.getZoneCount());
    }

    @Override
    public void onDisable() {
        // The null check covers a disable that happens before onEnable reached the manager's
        // creation. Saving happens before the listeners are detached.
        if (borderManager != null) borderManager.save();
        stopParticleTask();
        HandlerList.unregisterAll(this);
        getLogger().info("ProgressionBoarder disabled.");
    }

    /**
     * Rebuilds runtime state from the config and from storage. Zones are saved on every change, so
     * reloading them from storage keeps those changes.
     */
    public void reloadRuntime() {
        reloadConfig();

        // A new manager is needed because the crossing mode is read only in its constructor.
        this.borderManager = new BorderManager(this, zoneStorage);
        this.borderManager.load();

        // The old listeners still point at the previous manager. They are unregistered one by one
        // so that other handlers of this plugin stay registered.
        if (markListener != null) HandlerList.unregisterAll(markListener);
        if (enforceListener != null) HandlerList.unregisterAll(enforceListener);
        if (interactionFlagListener != null) HandlerList.unregisterAll(interactionFlagListener);
        if (namingListener != null) HandlerList.unregisterAll(namingListener);

        this.registerListeners();
        // The task is restarted so it uses the new manager and picks up changes to the interval or
        // to particles.enabled.
        stopParticleTask();
        startParticleTask();
    }

    private void registerListeners() {
        this.markListener = new MarkListener(this, borderManager);
        this.enforceListener = new BorderEnforceListener(this, borderManager);
        this.interactionFlagListener = new InteractionFlagListener(this, borderManager);
        this.namingListener = new ZoneNamingListener(this, borderManager);

        getServer().getPluginManager().registerEvents(markListener, this);
        getServer().getPluginManager().registerEvents(enforceListener, this);
        getServer().getPluginManager().registerEvents(interactionFlagListener, this);
        getServer().getPluginManager().registerEvents(namingListener, this);
    }

    private void startParticleTask() {
        // The interval is clamped to at least 2 ticks, so a configured 1 or 0 becomes 2; without a
        // value it is 8. It is used as both the initial delay and the period.
        int interval = Math.max(2, getConfig().getInt("particles.interval-ticks", 8));
        // When particles are disabled no task is scheduled and particleTask stays null, which
        // stopParticleTask tolerates.
        if (!getConfig().getBoolean("particles.enabled", true)) return;

        this.particleTask = getServer().getScheduler().runTaskTimer(
                this,
                new BorderParticleTask(this, borderManager),
                interval,
                interval
        );
    }

    private void stopParticleTask() {
        if (particleTask != null) {
            particleTask.cancel();
            particleTask = null;
        }
    }

    private void registerCommands() {
        // getCommand returns null when the command is not declared in plugin.yml. In that case a
        // warning is logged instead of failing.
        PluginCommand toolCmd = getCommand("pbtool");
        if (toolCmd != null) {
            // The same object serves as both executor and tab completer.
            PbToolCommand exec = new PbToolCommand(this);
            toolCmd.setExecutor(exec);
            toolCmd.setTabCompleter(exec);
        } else {
            getLogger().warning("Command 'pbtool' not found in plugin.yml!");
        }

        PluginCommand adminCmd = getCommand("pbborder");
        if (adminCmd != null) {
            PbBorderCommand exec = new PbBorderCommand(this);
            adminCmd.setExecutor(exec);
            adminCmd.setTabCompleter(exec);
        } else {
            getLogger().warning("Command 'pbborder' not found in plugin.yml!");
        }
    }

    public NamespacedKey borderToolKey() { return borderToolKey; }
    public BorderManager borderManager() { return borderManager; }

    public boolean isBlockadeEnabled() { return blockadeEnabled; }

    public void setBlockadeEnabled(boolean enabled) { this.blockadeEnabled = enabled; }

    /**
     * This does nothing until the listeners have been registered.
     */
    public void requestZoneName(Player player, UUID zoneId) {
        if (namingListener != null) namingListener.requestName(player, zoneId);
    }
}
