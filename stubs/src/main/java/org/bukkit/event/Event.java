// Stand-in for a Bukkit event (stubs/). The stand-in plug-in manager finds handlers by the event's
// class, so an event's handler list is only declared.
package org.bukkit.event;

public abstract class Event {

	public HandlerList getHandlers() {
		return null;
	}
}
