// A stand-in for the Bukkit API: a player on the stand-in server. An operator has every permission.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
  private final String name;
  private final Server server;
  private boolean op;

  public Player(String name, Server server) {
    this.name = name;
    this.server = server;
  }

  public String getName() { return name; }

  public void setOp(boolean op) { this.op = op; }

  /**
   * The permission is ignored; Bukkit also checks permission defaults and attachments.
   */
  public boolean hasPermission(String permission) { return op; }

  public boolean performCommand(String command) { return server.dispatch(this, command); }

  public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
}
