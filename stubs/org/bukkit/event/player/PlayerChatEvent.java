// A stand-in for the Bukkit API: see PlayerEvent.
package org.bukkit.event.player;

public class PlayerChatEvent extends PlayerEvent
{
  public PlayerChatEvent(org.bukkit.entity.Player player, String message) { super(player, message); }
}
