// A stand-in for the Bukkit API: marks a listener's method that handles an event.
package org.bukkit.event;

import java.lang.annotation.*;

/**
 * This annotation has no priority or ignoreCancelled, unlike Bukkit's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {}
