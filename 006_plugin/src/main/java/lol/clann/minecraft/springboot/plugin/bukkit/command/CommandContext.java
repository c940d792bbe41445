/*
 * Turns a command label and its raw arguments into positional arguments plus --flags. parse
 * rejoins the arguments with spaces and re-splits them through readString, which honours double
 * quotes and backslash escapes, so a quoted phrase that Bukkit split into several arguments
 * becomes one token. resolve then moves each --name or --name=value token into falgMap and keeps
 * the rest, in order, in args. origin holds the array exactly as it was passed in.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class CommandContext {

    private static final Joiner spaceJoiner = Joiner.on(" ");

    private String command;
    /**
     * Maps each flag name to its value; a flag with no value maps to an empty string, and a
     * repeated flag keeps its last value.
     */
    private Map<String, String> falgMap = new HashMap<>();
    private String[] args;
    private String[] origin;

    public static CommandContext parse(String command, String[] args) {
        CommandContext context = new CommandContext();
        context.resolve(command, args == null ? null : new ArrayList<>(Arrays.asList(args)));
        context.origin = args;
        return context;
    }

    private void resolve(String command, List<String> args) {
        this.command = command;
        // A null or empty argument list gives an empty args array and no flags.
        if (args == null || args.isEmpty()) {
            this.args = new String[0];
            return;
        }
        args = resolve(spaceJoiner.join(args));
        List<String> list = new ArrayList<>();
        int index = 0;
        while (index < args.size()) {
            String arg = args.get(index++);
            // Requires at least three characters, so a bare "--" stays positional; for example
            // ["give","--page=2","Bob"] gives args [give, Bob] and falgMap {page=2}.
            if (arg.startsWith("--") && arg.length() >= 3) {
                int eqIndex = arg.indexOf('=');
                String flag;
                String value;
                if (eqIndex > 0) {
                    flag = arg.substring(2, eqIndex);
                    if (eqIndex < arg.length() - 1) {
                        value = arg.substring(eqIndex + 1);
                    } else {
                        value = "";
                    }
                } else {
                    flag = arg.substring(2);
                    value = "";
                }
                falgMap.put(flag, value);
            } else {
                list.add(arg);
            }
        }
        this.args = list.toArray(new String[list.size()]);
    }

    private static List<String> resolve(String str) {
        List<String> args = new ArrayList<>();
        // Each readString call appends one token and returns the index to resume from; the loop
        // stops once that index reaches the end of the string.
        int index = 0;
        while ((index = readString(str, index, args)) < str.length()) ;
        return args;
    }

    /**
     * Reads one token: spaces before it are skipped, a backslash takes the next character
     * literally, a space ends an unquoted token, and a quote starts quoted mode, in which spaces
     * are kept. A closing quote must be followed by a space or the end of the string. Trace: xxxx"
     * asdsad" gives the single token "xxxx asdsad", because the quote opens in the middle of the
     * token.
     */
    private static int readString(String str, int index, List<String> args) {
        StringBuilder sb = new StringBuilder();
        boolean quot = false;
        int i = index;
        boolean start = false;
        while (i < str.length()) {
            char c = str.charAt(i++);
            if (c == '\\') {
                start = true;
                if (i < str.length()) {
                    sb.append(str.charAt(i++));
                } else {
                    throw new RuntimeException("非法转义,index=" + i + ",str=" + str);
                }
            } else if (c == ' ') {
                if (start) {
                    if (quot) {
                        sb.append(' ');
                    } else {
                        args.add(sb.toString());
                        return i;
                    }
                }
            } else {
                if (c == '"') {
                    start = true;
                    if (quot) {
                        if (i < str.length()) {
                            if (str.charAt(i) != ' ') {
                                throw new RuntimeException("未转义的引号,index=" + i + ",str=" + str);
                            }
                            args.add(sb.toString());
                            return i + 1;
                        } else {
                            args.add(sb.toString());
                            return i + 1;
                        }
                    } else {
                        start = true;
                        quot = true;
                    }
                } else {
                    start = true;
                    sb.append(c);
                }
            }
        }
        // Reaching the end while still inside quotes is an error; otherwise the text read so far
        // becomes the final token.
        if (quot) {
            throw new RuntimeException("未闭合的引号,str=" + str);
        } else {
            args.add(sb.toString());
            return i;
        }
    }

    /**
     * Prints the tokens read from two sample command lines.
     */
    public static void main(String[] args) {
        String str = "dely    --player=\"000 000\"   xxxx\" asdsad\"  111 \"222\"    \" 333    \" \"444\" \" 555 \"";
        System.out.println(resolve(str));
        System.out.println(resolve("/morecommands dely 3 --player=Clann \"eco give\\ Clann 1000\""));
    }

}
