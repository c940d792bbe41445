// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Chat components to JSON text and back. */
public class ChatSerializer {

    public static String a(IChatBaseComponent component) {
        StringBuilder sb = new StringBuilder();
        write(toJson(component), sb);
        return sb.toString();
    }

    /**
     * Bad JSON throws IllegalArgumentException here, unlike the server's Gson-based reader, which
     * throws Gson's JsonParseException; empty text also throws here, where Gson gives null.
     */
    public static IChatBaseComponent a(String json) {
        int[] pos = {0};
        Object value = parse(json, pos);
        skipSpace(json, pos);
        if (pos[0] != json.length()) {
            throw new IllegalArgumentException("Trailing text in JSON at " + pos[0] + ": " + json);
        }
        return value == null ? null : toComponent(value);
    }

    private static Map<String, Object> toJson(IChatBaseComponent c) {
        Map<String, Object> json = new LinkedHashMap<>();
        if (c instanceof ChatMessage) {
            json.put("translate", ((ChatMessage) c).getKey());
            List<Object> with = new ArrayList<>();
            for (Object arg : ((ChatMessage) c).getArgs()) {
                with.add(arg instanceof IChatBaseComponent ? toJson((IChatBaseComponent) arg) : String.valueOf(arg));
            }
            json.put("with", with);
        } else {
            json.put("text", c.getText());
        }
        json.putAll(c.getStyle());
        if (!c.getSiblings().isEmpty()) {
            List<Object> extra = new ArrayList<>();
            for (IChatBaseComponent sibling : c.getSiblings()) {
                extra.add(toJson(sibling));
            }
            json.put("extra", extra);
        }
        return json;
    }

    private static IChatBaseComponent toComponent(Object json) {
        if (json instanceof List) {
            List<?> list = (List<?>) json;
            if (list.isEmpty()) {
                throw new IllegalArgumentException("Empty JSON array is no chat component");
            }
            IChatBaseComponent first = toComponent(list.get(0));
            for (Object o : list.subList(1, list.size())) {
                first.addSibling(toComponent(o));
            }
            return first;
        }
        if (!(json instanceof Map)) {
            return new ChatComponentText(String.valueOf(json));
        }
        Map<?, ?> map = (Map<?, ?>) json;
        IChatBaseComponent c;
        if (map.containsKey("text")) {
            c = new ChatComponentText(String.valueOf(map.get("text")));
        } else if (map.containsKey("translate")) {
            List<Object> args = new ArrayList<>();
            if (map.get("with") instanceof List) {
                for (Object o : (List<?>) map.get("with")) {
                    args.add(toComponent(o));
                }
            }
            c = new ChatMessage(String.valueOf(map.get("translate")), args.toArray());
        } else {
            throw new IllegalArgumentException("Chat component without text or translate: " + map);
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = (String) e.getKey();
            if (key.equals("extra") && e.getValue() instanceof List) {
                for (Object o : (List<?>) e.getValue()) {
                    c.addSibling(toComponent(o));
                }
            } else if (!key.equals("text") && !key.equals("translate") && !key.equals("with")) {
                // Any other key is kept as style here; the server's reader keeps only the style
                // keys it knows and drops the rest.
                c.getStyle().put(key, e.getValue());
            }
        }
        return c;
    }

    private static void write(Object v, StringBuilder sb) {
        if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",");
                write(e.getKey(), sb);
                sb.append(':');
                write(e.getValue(), sb);
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (Object o : (List<?>) v) {
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",");
                write(o, sb);
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char ch : ((String) v).toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
    }

    private static void skipSpace(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static Object parse(String s, int[] pos) {
        skipSpace(s, pos);
        if (pos[0] >= s.length()) {
            throw new IllegalArgumentException("Unexpected end of JSON: " + s);
        }
        char ch = s.charAt(pos[0]);
        if (ch == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            pos[0]++;
            skipSpace(s, pos);
            if (s.startsWith("}", pos[0])) {
                pos[0]++;
                return map;
            }
            do {
                skipSpace(s, pos);
                String key = (String) parse(s, pos);
                skipSpace(s, pos);
                expect(s, pos, ':');
                map.put(key, parse(s, pos));
                skipSpace(s, pos);
            } while (s.startsWith(",", pos[0]) && ++pos[0] > 0);
            expect(s, pos, '}');
            return map;
        }
        if (ch == '[') {
            List<Object> list = new ArrayList<>();
            pos[0]++;
            skipSpace(s, pos);
            if (s.startsWith("]", pos[0])) {
                pos[0]++;
                return list;
            }
            do {
                list.add(parse(s, pos));
                skipSpace(s, pos);
            } while (s.startsWith(",", pos[0]) && ++pos[0] > 0);
            expect(s, pos, ']');
            return list;
        }
        if (ch == '"') {
            StringBuilder sb = new StringBuilder();
            for (pos[0]++; s.charAt(pos[0]) != '"'; pos[0]++) {
                char c = s.charAt(pos[0]);
                if (c == '\\') {
                    c = s.charAt(++pos[0]);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(pos[0] + 1, pos[0] + 5), 16); pos[0] += 4; break;
                        default: break;
                    }
                }
                sb.append(c);
            }
            pos[0]++;
            return sb.toString();
        }
        int start = pos[0];
        while (pos[0] < s.length() && ",:]} \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String word = s.substring(start, pos[0]);
        switch (word) {
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "null": return null;
            default:
                try {
                    return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
                } catch (NumberFormatException e) {
                    // A bare word, as lenient readers accept.
                    return word;
                }
        }
    }

    private static void expect(String s, int[] pos, char ch) {
        if (pos[0] >= s.length() || s.charAt(pos[0]) != ch) {
            throw new IllegalArgumentException("Expected '" + ch + "' at " + pos[0] + " in JSON: " + s);
        }
        pos[0]++;
    }
}
