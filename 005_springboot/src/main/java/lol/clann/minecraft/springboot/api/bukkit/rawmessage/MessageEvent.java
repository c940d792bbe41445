/*
 * Holds one click or hover action for a rich-text chat message: an action name, a value of any
 * type and an optional ClickCallback. toJSON turns action and value into an object with "action"
 * and "value" keys.
 */
package lol.clann.minecraft.springboot.api.bukkit.rawmessage;

import lol.clann.minecraft.springboot.api.model.ClickCallback;

import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.node.JsonNodeFactory;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;

public class MessageEvent {

    private String action;

    private Object value;
    /**
     * toJSON leaves this out, and callers read it through getClickCallback.
     */
    private ClickCallback clickCallback;

    public MessageEvent(String action, Object value) {
        this.action = action;
        this.value = value;
    }

    /**
     * Returns this so it chains onto a factory call, as in
     * ClickEvent.runCommand(cmd).setClickCallback(cb).
     */
    public MessageEvent setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    /**
     * For example runCommand("spawn") gives {"action":"run_command","value":"/spawn"}.
     */
    public ObjectNode toJSON() {
        ObjectNode obj = JsonNodeFactory.instance.objectNode();
        obj.put("action", action);
        // JSON nodes are kept as components; any other value goes through toString. A null value
        // throws NullPointerException.
        if (value instanceof JsonNode) {
            obj.set("value", (JsonNode) value);
        } else {
            obj.put("value", value.toString());
        }
        return obj;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
