// A stand-in for the Bukkit API: see PlayerEvent.
package org.bukkit.event.player;

/**
 * There is no format or recipients here.
 */
public class AsyncPlayerChatEvent extends PlayerEvent
{
  public AsyncPlayerChatEvent(org.bukkit.entity.Player player, String message) { super(player, message); }
}
