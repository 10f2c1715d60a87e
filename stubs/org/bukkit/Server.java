// A stand-in for a Bukkit server: loads the plug-in of plugin.yml and reads its console's lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
  // A fixed order, so that runs repeat: shorter names first.
  private final Map<Method, Listener> handlers = new TreeMap<Method, Listener>(
      Comparator.comparing((Method method) -> method.getName().length()).thenComparing(Method::toString));
  private final Map<String, Player> players = new HashMap<String, Player>();
  private PluginDescriptionFile description;
  private JavaPlugin plugin;

  public static void main(String[] args) throws Exception {
    Logger log = Logger.getLogger("");
    for (Handler handler : log.getHandlers()) log.removeHandler(handler);
    log.addHandler(new ConsoleHandler() {
      public void publish(LogRecord record) { System.out.println("[" + record.getLevel() + "] " + record.getMessage()); }
    });
    new Server().run(new File(args.length > 0 ? args[0] : "plugins"));
  }

  public Server getPluginManager() { return this; }

  /**
   * The plugin argument is ignored here. Bukkit rejects registering for a plug-in that is not
   * enabled.
   */
  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods())
      if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
  }

  /**
   * Handlers here run on the calling thread, ordered by name length, and the async chat event is
   * fired in-line. Bukkit orders handlers by EventPriority and fires AsyncPlayerChatEvent off the
   * main thread.
   */
  private <T extends PlayerEvent> T callEvent(T event) {
    handlers.forEach((method, listener) -> {
      if (method.getParameterTypes()[0].isInstance(event))
        try {
          method.invoke(listener, event);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    });
    return event;
  }

  private void run(File plugins) throws Exception {
    description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
    plugin = (JavaPlugin)Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(this, description, new File(plugins, description.getName()));
    plugin.onEnable();
    Scanner in = new Scanner(System.in, "UTF-8");
    for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
      int colon = line.indexOf(": ");
      if (line.startsWith("op ")) player(line.substring(3)).setOp(true);
      else if (colon > 0) type(player(line.substring(0, colon)), line.substring(colon + 2));
      else dispatch(System.out::println, line);
    }
    plugin.onDisable();
  }

  private Player player(String name) {
    return players.computeIfAbsent(name, n -> new Player(n, this));
  }

  private void type(Player player, String text) {
    if (text.startsWith("/")) {
      PlayerEvent command = callEvent(new PlayerCommandPreprocessEvent(player, text));
      if (!command.isCancelled()) dispatch(player, command.getMessage().substring(1));
      return;
    }
    PlayerEvent async = callEvent(new AsyncPlayerChatEvent(player, text));
    PlayerEvent chat = new PlayerChatEvent(player, async.getMessage());
    chat.setCancelled(async.isCancelled());
    if (!callEvent(chat).isCancelled()) System.out.println("<" + player.getName() + "> " + chat.getMessage());
  }

  // The first word names the command; a command of plugin.yml goes to the plug-in.
  public boolean dispatch(CommandSender sender, String line) {
    String[] words = line.trim().split("\\s+");
    if (description.getCommands().containsKey(words[0]))
      return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    sender.sendMessage("Unknown command.");
    return false;
  }
}
