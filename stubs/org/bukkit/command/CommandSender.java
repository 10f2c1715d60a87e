// A stand-in for the Bukkit API: who sends a command, a player or the console.
package org.bukkit.command;

/**
 * Only sendMessage is declared here; Bukkit's interface also declares getName and permission
 * checks.
 */
public interface CommandSender
{
  void sendMessage(String message);
}
