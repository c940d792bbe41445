// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable cause) {
        super(cause);
    }
}
