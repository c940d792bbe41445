// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class ChatComponentText extends ChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
