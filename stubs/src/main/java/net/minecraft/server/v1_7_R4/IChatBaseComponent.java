// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.List;
import java.util.Map;

/** A chat component: its own text, its style (the JSON style keys as read: color, bold, clickEvent, ...) and its siblings. */
public interface IChatBaseComponent {

    String getText();

    Map<String, Object> getStyle();

    List<IChatBaseComponent> getSiblings();

    IChatBaseComponent addSibling(IChatBaseComponent sibling);

    /** Own text followed by the siblings' plain text. */
    default String toPlainText() {
        StringBuilder sb = new StringBuilder(getText());
        for (IChatBaseComponent sibling : getSiblings()) {
            sb.append(sibling.toPlainText());
        }
        return sb.toString();
    }
}
