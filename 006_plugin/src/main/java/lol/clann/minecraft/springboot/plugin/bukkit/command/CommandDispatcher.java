/*
 * Builds and walks a word tree of command handlers. from creates a root through Spring and places
 * each executor under the space-separated words of its mapping. dispatch follows the arguments
 * down from a given index and runs the executor of the deepest matching node. When that node has
 * no executor, it falls back to listing help. Root help is gathered from the whole tree, sorted
 * and shown ten lines per page with clickable page links. tabComplete follows the same path.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import com.norvanor.utils.java.map.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.rawmessage.RawMessage;
import lol.clann.minecraft.springboot.api.context.SpringContext;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Getter
public class CommandDispatcher {

    /**
     * Holds child nodes keyed by one mapping word; insertion order decides the order of help and
     * completions.
     */
    private Map<String, CommandDispatcher> dispatcherMap = new LinkedHashMap<>();
    private CommandExecutor executor;
    private String command;
    /**
     * Only from sets this flag; it turns on empty-command help, --help handling and paging.
     */
    private boolean root;

    public static CommandDispatcher from(String command,List<CommandExecutor> executors){
        CommandDispatcher dispatcher=SpringContext.createBean(CommandDispatcher.class);
        dispatcher.root=true;
        dispatcher.command=command;
        for(CommandExecutor executor:executors){
            dispatcher.addExecutor(executor);
        }
        return dispatcher;
    }


    /**
     * 添加执行器
     * executor.getMapping() 多个子指令使用" "隔开
     */
    private void addExecutor(CommandExecutor executor){
        // For the mapping "eco give", the executor is placed on the node root→eco→give and missing
        // nodes are created; a later executor with the same mapping replaces the earlier one.
        String[] mappings=executor.getMapping().split(" ");
        CommandDispatcher now=this;
        for(String mapping:mappings){
            now=MapUtils.getOrCreate(now.dispatcherMap, mapping,()->{
                CommandDispatcher dispatcher=new CommandDispatcher();
                dispatcher.command=mapping;
                return dispatcher;
            });
        }
        now.executor=executor;
    }

    public boolean dispatch(CommandSender commandSender, CommandContext commandContext, int index) {
        // A bare root command with neither arguments nor flags is treated as --help --page=0.
        if(root&&commandContext.getArgs().length==0&&commandContext.getFalgMap().isEmpty()){
            commandContext.getFalgMap().put("help","");
            commandContext.getFalgMap().put("page","0");
        }
        if(root&&commandContext.getFalgMap().containsKey("help")){
            help(commandSender,commandContext);
            return true;
        }
        if(index>=commandContext.getArgs().length){
            return execute(commandSender,commandContext);
        }
        String subCommand=commandContext.getArgs()[index];
        // The argument is lowercased before lookup, so only lowercase mapping words can match.
        CommandDispatcher dispatcher=dispatcherMap.get(subCommand.toLowerCase());
        if(dispatcher!=null){
            return dispatcher.dispatch(commandSender,commandContext,index+1);
        }
        // The first unmatched argument stops the descent, and the executor receives the whole
        // context, including that argument.
        return execute(commandSender,commandContext);
    }

    private boolean execute(CommandSender commandSender, CommandContext commandContext){
        // A node with neither an executor nor children is an invalid command; with children it
        // lists their help, and it throws if none of them printed anything.
        if(executor==null){
            if(dispatcherMap.isEmpty()){
                throw new CommandException("无效指令");
            }
            int count=help(commandSender,commandContext);
            if(count==0){
                throw new CommandException("无效指令");
            }
            return false;
        }else{
           return executor.execute(commandSender,commandContext);
        }
    }

    /**
     * 强制帮助
     */
    public void forceHelp(CommandSender commandSender){
        // Visits the executor before the children, depth-first over the whole subtree.
        if(executor!=null){
            executor.forceHelp(commandSender);
        }
        for(CommandDispatcher commandDispatcher:dispatcherMap.values()){
          commandDispatcher.forceHelp(commandSender);
        }
    }

    private int help(CommandSender commandSender, CommandContext commandContext){
        int count=0;
        // Non-root nodes let each executor send its help directly; the root collects RawMessage
        // lines so it can sort and page them.
        if(!root){
            if(executor!=null) {
                count += executor.help(commandSender);
            }
            for(CommandDispatcher commandDispatcher:dispatcherMap.values()){
                count+=commandDispatcher.help(commandSender,commandContext);
            }
        }else{
            List<RawMessage> helps=new ArrayList<>();
            if(executor!=null) {
                count += executor.help(commandSender, helps);
            }
            for(CommandDispatcher commandDispatcher:dispatcherMap.values()){
                count+=commandDispatcher.help(commandSender,helps);
            }
            if(helps.size()==0){
                return 0;
            }
            Collections.sort(helps);
            String pageStr= commandContext.getFalgMap().get("page");
            int page= 0;
            try {
                // A missing or non-numeric page leaves page at 0, and negative pages are raised to
                // 0.
                page = Integer.valueOf(pageStr);
                page = Math.max(0, page);
            }catch(NullPointerException | NumberFormatException e){
            }
            int fromIndex=page*10;
            int toIndex=fromIndex+10;
            // Past the end, the page shows the last ten entries: with 25 entries and page 5,
            // fromIndex 50 becomes 15 and toIndex 60 becomes 25.
            if(fromIndex>=helps.size()){
                fromIndex=Math.max(0,helps.size()-10);
            }
            if(toIndex>=helps.size()){
                toIndex=helps.size();
            }
            int helpCount=helps.size();
            helps=helps.subList(fromIndex,toIndex);
            for(RawMessage help:helps){
                help.send(commandSender);
            }
            if(root) {
                RawMessage pager=RawMessage.createRawMessage();
                // With 25 entries, page 1 shows entries 10 to 19 with both links, and page 2 shows
                // entries 20 to 24 with only the previous link.
                if (fromIndex > 0) {
                    pager.then(ChatColor.YELLOW + "上一页").runCommand("/" + getCommand() + " --help --page=" + (page - 1));
                }
                pager.then(ChatColor.GREEN+"=======================");
                if(toIndex<helpCount){
                    pager.then(ChatColor.YELLOW+"下一页").runCommand("/"+getCommand()+" --help --page="+(page+1));
                }
                pager.send(commandSender);
            }
            // The root reports the number of lines shown on this page, not the total.
            count=helps.size();
        }
        return count;
    }

    private int help(CommandSender commandSender,List<RawMessage> helps){
        int count=0;
        if(executor!=null){
            count+=executor.help(commandSender,helps);
        }
        for(CommandDispatcher commandDispatcher:dispatcherMap.values()){
            count+=commandDispatcher.help(commandSender,helps);
        }
        return count;
    }

    public void registerSubDispatcher(String subCommand,CommandDispatcher subDispatcher){
        dispatcherMap.put(subCommand,subDispatcher);
    }



    public List<String> tabComplete(CommandSender sender, String alias, String[] args){
       return tabComplete(sender,alias,args,0);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args, int index){
        // When every argument matched a child word, as with ["give"] reaching the give node,
        // nothing is suggested.
        if(index>=args.length){
            return new ArrayList<>();
        }
        String keywords=args[index].toLowerCase();
        CommandDispatcher next=dispatcherMap.get(keywords);
        if(next==null){
            // At an unmatched argument, the executor's own completer gets all arguments. Otherwise
            // child words starting with the typed text are offered, and if none match, online
            // player names matching it as a case-insensitive prefix.
            if(executor!=null&&executor.getTabComplete()!=null){
                return executor.getTabComplete().tabComplete(sender,alias,args);
            }
            List<String> candidates=new ArrayList<>();
            for(String candidate:dispatcherMap.keySet()){
                if(candidate.startsWith(keywords)){
                    candidates.add(candidate);
                }
            }
            if(candidates.isEmpty()){
                for(Player player:Bukkit.getServer().getOnlinePlayers()){
                   if(player.getName().toLowerCase().startsWith(keywords)){
                       candidates.add(player.getName());
                   }
                }
            }
            return candidates;
        }
        return next.tabComplete(sender,alias,args,index+1);
    }

}
