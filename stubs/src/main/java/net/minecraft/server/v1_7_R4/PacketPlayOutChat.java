// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.Map;

public class PacketPlayOutChat extends Packet {
    private final IChatBaseComponent a;

    public PacketPlayOutChat(IChatBaseComponent component) {
        a = component;
    }

    /** The plain text, with the command of each clickable part in brackets after it. */
    @Override
    public String toString() {
        return render(a, new StringBuilder()).toString();
    }

    private static StringBuilder render(IChatBaseComponent component, StringBuilder sb) {
        sb.append(component.getText());
        Object click = component.getStyle().get("clickEvent");
        if (click instanceof Map) {
            sb.append(" [").append(((Map<?, ?>) click).get("value")).append(']');
        }
        for (IChatBaseComponent sibling : component.getSiblings()) {
            render(sibling, sb);
        }
        return sb;
    }
}
