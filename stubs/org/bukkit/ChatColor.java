// A stand-in for the Bukkit API: the chat colours that Main uses.
package org.bukkit;

public enum ChatColor
{
  BLACK('0'), RED('c'), GREEN('a'), GRAY('7'), AQUA('b'), GOLD('6');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  public String toString() {
    return "§" + code;
  }
}
