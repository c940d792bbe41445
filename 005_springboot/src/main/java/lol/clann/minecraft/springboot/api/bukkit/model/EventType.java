/*
 * Identifies an event by its class. Equality and hashing use only type, so instances that differ
 * in name or handlerList still collide as map keys. Instances are made through the Lombok builder.
 */
package lol.clann.minecraft.springboot.api.bukkit.model;

import java.util.Objects;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

import org.bukkit.event.HandlerList;

@Builder
@Getter
@ToString
public class EventType {
    
    private String name;
    private Class type;
    private HandlerList handlerList;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EventType eventType = (EventType) o;
        return Objects.equals(type, eventType.type);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(type);
    }
}
