/*
 * Splits a message template once into literal segments and ${...} tokens, caches that split form
 * per text, and fills the tokens from a map each time it is rendered. from either returns a cached
 * instance or parses a new one and caches it. builder() or resolve() then create a Builder, an
 * inner class that walks the shared parts list and joins each part's output. Tokens are looked up
 * by their full text, including the ${ and }, and a token with no non-null value is left in the
 * output unchanged.
 */
package lol.clann.minecraft.springboot.api.model.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.service.CacheService;

/**
 * 解析带 ${...} 占位符的消息文本，解析结果会被缓存
 */
public class MessageBuilder {

    /**
     * Matches ${...} only where neither the $ nor the closing } follows a backslash. The lazy .+?
     * stops at the first such }, needs at least one character inside, and does not cross a line
     * break. An escaped token stays inside a literal segment with its backslash.
     */
    private static final Pattern placeholderPattern = Pattern.compile("((?<!\\\\)\\$\\{.+?(?<!\\\\)\\})");

    private static final LazyField<CacheService> cacheService = LazyField.of(() -> SpringContext.getBean(CacheService.class));

    private final String rawText;


    /**
     * Filled only by resolveRawText, which runs once in from, and only read after that, so one
     * cached instance is shared by every caller of from for the same text.
     */
    private final List<IResolver> parts = new ArrayList<>();

    private MessageBuilder(String rawText) {
        this.rawText = rawText;
    }

    public static MessageBuilder from(String text) {
        if (text == null) {
            text = "";
        }
        // Null input is cached under the bare prefix, and its instance has no parts, so it renders
        // as the empty string.
        String key = "mc.MessageBuilder." + text;
        // On a cache hit the stored instance is returned as is, without parsing again.
        CacheItem<MessageBuilder> cacheItem = cacheService.get().getCacheItem(key);
        if (cacheItem != null) {
            return cacheItem.getData();
        }
        MessageBuilder messageBuilder = new MessageBuilder(text);
        messageBuilder.resolveRawText();
        cacheItem = new CacheItem<>();
        cacheItem.setExpireAfterRead(60000000000L);
        cacheItem.setData(messageBuilder);
        cacheService.get().putCacheItem(key, cacheItem);
        return messageBuilder;
    }

    private void resolveRawText() {
        parts.clear();
        if (rawText == null) {
            return;
        }
        Matcher m = placeholderPattern.matcher(rawText);
        int preRegionEnd = 0;
        // Example: "Hi ${name}!" gives Constant "Hi ", then Placeholder "${name}", then Constant
        // "!". Text with no token gives one Constant, and empty text gives no parts.
        while (m.find()) {
            String var = m.group(1);
            int start = m.start(1);
            int end = m.end(1);
            // Skipped when two tokens touch, so no empty Constant is added between them.
            if (start > preRegionEnd) {
                parts.add(new Constant(rawText.substring(Math.max(0, preRegionEnd), start)));
            }
            parts.add(new Placeholder(var));
            preRegionEnd = end;
        }
        if (preRegionEnd < rawText.length()) {
            parts.add(new Constant(rawText.substring(Math.max(0, preRegionEnd), rawText.length())));
        }
    }

    public Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return rawText;
    }

    /**
     * The map is read directly, so its keys must be full tokens such as "${name}". var and vars,
     * by contrast, add the braces themselves.
     */
    public String resolve(Map<String, Object> context) {
        return new Builder(context).build();
    }

    public String getRawText() {
        return rawText;
    }

    private interface IResolver {
        String resolve(Map<String, Object> context);
    }

    private static class Constant implements IResolver {
        private final String text;

        public Constant(String text) {
            this.text = text;
        }

        @Override
        public String resolve(Map<String, Object> context) {
            return text;
        }
    }

    private static class Placeholder implements IResolver {
        private final String var;

        public Placeholder(String var) {
            this.var = var;
        }

        @Override
        public String resolve(Map<String, Object> context) {
            if (context == null) {
                return var;
            }
            Object val = context.get(var);
            // Without a value the token is echoed unchanged, so "${name}" stays in the output.
            if (val == null) {
                return var;
            }
            return val.toString();
        }
    }

    public class Builder {

        private final Map<String, Object> context;

        public Builder() {
            this.context = new HashMap<>();
        }
        public Builder(Map<String, Object> context) {
            // A non-null map is kept itself, not copied, so var and vars write into the caller's
            // map.
            this.context = context == null ? new HashMap<>() : context;
        }

        public Builder var(String name, Object value) {
            // Stored under the full token key. A null value becomes "", so it renders empty rather
            // than leaving the token visible.
            this.context.put("${" + name + "}", value == null ? "" : value.toString());
            return this;
        }

        public Builder vars(Map<String, Object> context) {
            if (context != null) {
                context.forEach((name, value) -> {
                    var(name, value);
                });
            }
            return this;
        }

        public String build() {
            return toString();
        }

        private String resolve(Map<String, Object> context) {
            StringBuilder sb = new StringBuilder();
            for (IResolver part : parts) {
                sb.append(part.resolve(context));
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            return resolve(context);
        }
    }
}
