// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** A translated component: the server language's text for key, formatted with args. */
public class ChatMessage extends ChatBaseComponent {
    private final String key;
    private final Object[] args;

    public ChatMessage(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getText() {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof IChatBaseComponent ? ((IChatBaseComponent) args[i]).toPlainText() : args[i];
        }
        return LocaleLanguage.a().a(key, plain);
    }
}
