// Stand-in for Bukkit's handler list (stubs/): events declare one; the stand-in plug-in manager
// keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
