/*
 * Filters chat on a Bukkit server through several event handlers on one listener class. A chat
 * message is cancelled when it contains a configured blacklist word, or when it arrives within a
 * second of the player's previous chat message or command. Messages with too many capitals are
 * lowercased, and IP-like numbers and domain names are replaced with a censor marker. The
 * /blacklist command edits the blacklist list in the config file. onEnable must run first, because
 * it registers the handlers and loads the caps settings they read.
 */
package rt.fd.BlackList;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
  /**
   * These three values are read only in onEnable, so the reload command leaves them at their
   * startup values.
   */
  int maxCapsPercentage;
  int minLength;
  static String upperCase;
  public final Logger logger = Logger.getLogger("Minecraft");
  public static Main plugin;
  public final HashMap<Player, Long> chatMap = new HashMap<Player, Long>();

  @EventHandler
  public void onPlayerChat(AsyncPlayerChatEvent event) {
    Player player = event.getPlayer();
    // The list is read from the config on every message, so words added or removed by the command
    // apply at once. Entries match as substrings of the lowercased message, and the loop does not
    // stop at the first hit, so two matching words send two notices.
    List<String> word = getConfig().getStringList("blacklist");
    for (String cens : word)
      if (event.getMessage().toLowerCase().contains(cens)) {
        player.sendMessage(ChatColor.BLACK + "[§6BlackList§0] " + ChatColor.RED + getConfig().getString("message") + " ");
        event.setCancelled(true);
      }
  }

  public void onEnable()
  {
    getServer().getPluginManager().registerEvents(this, this);
    saveDefaultConfig();
    this.maxCapsPercentage = getConfig().getInt("max-caps-percentage");
    this.minLength = getConfig().getInt("min-message-length");
    upperCase = getConfig().getString("uppercase-characters");
  }
  public void onDisable() {
    PluginDescriptionFile pdfFile = getDescription();
    this.logger.info(pdfFile.getName() + " has been disabled.");
  }

  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    if (cmd.getName().equalsIgnoreCase("blacklist"))
    {
      if ((sender instanceof Player)) {
        Player p = (Player)sender;

        if (args.length == 0) {
          help(p);
        }
        else if (args.length >= 1) {
          if (args[0].equalsIgnoreCase("reload")) {
            if (p.hasPermission("blacklist.reload")) {
              reloadConfig();
              p.sendMessage(ChatColor.RED + "Reload Complete");
            } else {
              p.sendMessage(ChatColor.RED + "You dont have permission to preform that command!");
            }
          } else if (args[0].equalsIgnoreCase("add")) {
            if (p.hasPermission("blacklist.add")) {
              if (args.length > 1 && !args[1].isEmpty()) {
                List<String> word = getConfig().getStringList("blacklist");
                // Entries are stored lowercase to match the lowercased chat text. No duplicate
                // check is made, so adding a word twice stores it twice.
                word.add(args[1].toLowerCase());
                getConfig().set("blacklist", word);
                p.sendMessage(ChatColor.GREEN + "Added the word " + args[1] + " to the BlackList!");
                saveConfig();
                reloadConfig();
              }
            } else {
              p.sendMessage(ChatColor.RED + "You dont have permission to preform that command!");
            }
          } else if (args[0].equalsIgnoreCase("remove")) {
            if (p.hasPermission("blacklist.del")) {
              if (args.length > 1 && !args[1].isEmpty()) {
                List<String> word = getConfig().getStringList("blacklist");
                if (word.contains(args[1].toLowerCase())) {
                  // removeAll drops every copy of the word, including any duplicates left by add.
                  word.removeAll(java.util.Collections.singleton(args[1].toLowerCase()));
                  getConfig().set("blacklist", word);
                  p.sendMessage(ChatColor.GREEN + "Removed the word " + args[1] + " from the BlackList!");
                  saveConfig();
                  reloadConfig();
                } else {
                  p.sendMessage(ChatColor.RED + "That word is not in the BlackList");
                }
              }
            } else {
              p.sendMessage(ChatColor.RED + "You dont have permission to preform that command!");
            }
          } else {
            help(p);
          }
        } else {
          help(p);
        }
       
      }
      else if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
        reloadConfig();
        System.out.println("Reload Complete");
      }
      return true;
    }
    return false;
  }

  public void help(Player p)
  {
    p.sendMessage("");
    p.sendMessage(ChatColor.GRAY + "      ========= " + ChatColor.RED + "Commands" + ChatColor.GRAY + " =========");
    p.sendMessage(ChatColor.AQUA + "/blacklist reload : Reloads the config");
    p.sendMessage(ChatColor.AQUA + "/blacklist add <word> : Add the word BlackListed");
    p.sendMessage(ChatColor.AQUA + "/blacklist remove <word> : Remove the word from blacklist");
  
  }
  /**
   * Chat and commands share this map keyed by player name, so a command sent within one second of
   * a chat message is blocked too.
   */
  private ConcurrentHashMap<String, Long> cooldowns = new ConcurrentHashMap<>();
  private Object functions;

@EventHandler

public void onChat(AsyncPlayerChatEvent event){
  Player player = event.getPlayer();
  if(player.hasPermission("blakclist.spam")) return;
  long time = System.currentTimeMillis();
  try{
    // On a player's first message get returns null, and unboxing it throws NullPointerException;
    // the catch swallows this, so the first message always passes.
    Long lastUse = this.cooldowns.get(player.getName());
    if(lastUse + 1000L > time){
      player.sendMessage(ChatColor.BLACK + "[§6BlackList§0] " + ChatColor.RED + getConfig().getString("message2") + " ");
      event.setCancelled(true);
      }
    }catch (Exception ex){}
  try{
    this.cooldowns.remove(player.getName());}catch (Exception ex){}
    // The time is stored even when the message was blocked, so steady spam keeps itself blocked.
    // With sends at 0, 800 and 1500 ms, the second is blocked (1000 > 800) and so is the third
    // (1800 > 1500).
    this.cooldowns.put(player.getName(), time);
    
  }
  
@EventHandler
public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
  Player player = event.getPlayer();
  if(player.hasPermission("blakclist.spam")) return;
  long time = System.currentTimeMillis();
  try{
    Long lastUse = this.cooldowns.get(player.getName());
    if(lastUse + 1000L > time){
      player.sendMessage(ChatColor.BLACK + "[§6BlackList§0] " + ChatColor.RED + getConfig().getString("message3") + " ");
      event.setCancelled(true);
      }
    }catch (Exception ex){}
  try{
    this.cooldowns.remove(player.getName());}catch (Exception ex){}
    this.cooldowns.put(player.getName(), time);
    
  }
@EventHandler
public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
    if (event.getPlayer().hasPermission("blakclist.caps")) return;
   
    // isUppercase checks each one-character substring against the configured character set. For
    // "HEllo" with that set holding A–Z, two of five characters match, giving 40. The length check
    // keeps short shouts untouched; an empty message would give NaN, which is never greater than
    // the limit.
    if ((event.getMessage().length() >= this.minLength) && (getUppercasePercentage(event.getMessage()) > this.maxCapsPercentage))
      event.setMessage(event.getMessage().toLowerCase());
  
}

public static boolean isUppercase(String string) {
    return upperCase.contains(string);
}

public static double getUppercasePercentage(String string) {
    double uppercaseCount = 0.0D;
    for (int i = 0; i < string.length(); i++) {
      if (isUppercase(string.substring(i, i + 1))) {
        uppercaseCount += 1.0D;
      }
    }
    return uppercaseCount / string.length() * 100.0D;
  }
// A chat message starting with "7" is run as a command
@EventHandler
public void onPlayerChat(PlayerChatEvent event){

Player sender = event.getPlayer();
String message = event.getMessage();
if(message.startsWith("7")){
    // split drops trailing empty strings but keeps the leading one, so "7spawn" gives ["",
    // "spawn"] and runs /spawn. In "7tp 17" the second 7 splits again, so only "tp 1" is run.
    String[] msgtrim=message.split("7");
    if(msgtrim.length > 1){
    sender.sendMessage(ChatColor.GOLD + "Made the message " + ChatColor.GREEN + message + ChatColor.GOLD + " to command " + ChatColor.GREEN + "/" + msgtrim[1].toLowerCase());
    sender.performCommand(msgtrim[1]);
    event.setCancelled(true);
    }
}
}

// Censors IP addresses and domain names in chat
@EventHandler
public void censorAddressesAndDomains(AsyncPlayerChatEvent event){
    // If an earlier handler has already cancelled the message, it is left unaltered.
    if(event.isCancelled()) return;
    // Matches four dot-separated groups of one to three digits, each within 0–255, ending at a
    // word boundary.
    event.setMessage(event.getMessage().replaceAll("(?s)([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\b", "§c[CENSORED]§f"));
    // Catches names written with a plain dot, with " dot " or "(dot)", or with - ; : , before one
    // of the listed endings, such as "site dot com".
    event.setMessage(event.getMessage().replaceAll("[a-zA-Z0-9\\-\\.]+(\\s?(\\.|dot|\\(dot\\))\\s?|-|;|:|,)(com|org|net|mil|cz|co|uk|sk|cc|ws|ca|biz|mobi|xxx|tv|eu|it|info)\\b", "§c[CENSORED]§f"));
   
    
}
}
