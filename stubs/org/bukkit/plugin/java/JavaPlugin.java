// A stand-in for the Bukkit API: the base of a plug-in, with its server, plugin.yml and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
  private Server server;
  private PluginDescriptionFile description;
  private File file;
  private FileConfiguration config;

  public void init(Server server, PluginDescriptionFile description, File dataFolder) {
    this.server = server;
    this.description = description;
    this.file = new File(dataFolder, "config.yml");
  }

  public Server getServer() { return server; }

  public PluginDescriptionFile getDescription() { return description; }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

  public FileConfiguration getConfig() {
    if (config == null) reloadConfig();
    return config;
  }

  /**
   * Only the file is read. Bukkit also sets the bundled config.yml as defaults, so a key missing
   * here gives null, 0 or an empty list.
   */
  public void reloadConfig() { config = new FileConfiguration(file); }

  public void saveConfig() { getConfig().save(file); }

  // Copies the config.yml bundled with the plug-in when the data folder has none.
  public void saveDefaultConfig() {
    if (file.exists()) return;
    file.getParentFile().mkdirs();
    try {
      Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
