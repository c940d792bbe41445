// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ChatBaseComponent implements IChatBaseComponent {
    private final Map<String, Object> style = new LinkedHashMap<>();
    private final List<IChatBaseComponent> siblings = new ArrayList<>();

    public Map<String, Object> getStyle() {
        return style;
    }

    public List<IChatBaseComponent> getSiblings() {
        return siblings;
    }

    /**
     * Unlike the server, gives the sibling no parent style to inherit.
     */
    public IChatBaseComponent addSibling(IChatBaseComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String toString() {
        return ChatSerializer.a(this);
    }
}
