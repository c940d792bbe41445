/*
 * Connects a Bukkit Command to a tree of CommandDispatcher nodes. execute parses the label and
 * arguments into a CommandContext and hands it to the root dispatcher at argument index 0. Tab
 * completion is passed straight to the same dispatcher. Any Throwable from dispatch is caught and
 * given to resolveException, which turns it into a chat message or a logged error.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import com.google.common.base.Joiner;
import com.norvanor.utils.java.exception.ExceptionUtils;

import java.util.List;

import lol.clann.minecraft.springboot.api.bukkit.utils.PlayerUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class CommandAdapter extends Command {

    private static final Logger LOGGER=LoggerFactory.getLogger(CommandAdapter.class);

    /**
     * Rejoins the raw arguments with single spaces to rebuild the full command line for the error
     * log.
     */
    public static final Joiner joiner=Joiner.on(" ");

    private CommandDispatcher dispatcher;

    /**
     * The PlayerUtils bean is fetched from SpringContext through a supplier held by LazyField, and
     * is used only when the failing sender is a Player.
     */
    private static LazyField<PlayerUtils> playerUtils=LazyField.of(()-> SpringContext.getBean(PlayerUtils.class));

    public CommandAdapter(CommandDispatcher rootDispatcher,String name, String description, String usageMessage, List<String> aliases){
        super(name,description,usageMessage,aliases);
        this.dispatcher=rootDispatcher;
    }

    @Override
    public boolean execute(CommandSender commandSender, String commandLabel, String[] args) {
       try {
           return dispatcher.dispatch(commandSender,CommandContext.parse(commandLabel,args),0);
       }catch(Throwable e){
           resolveException(commandSender,e,commandLabel+" "+joiner.join(args));
           // Returning true reports the command as handled once the error has been shown or
           // logged.
           return true;
       }
    }


    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        return dispatcher.tabComplete(sender,alias,args);
    }


    public static void resolveException(CommandSender commandSender, Throwable e,String fullCommand){
        // A CommandException found for e wins and only its message is shown, in dark red.
        CommandException commandException=ExceptionUtils.unwrap(e, CommandException.class);
        if(commandException!=null){
            commandSender.sendMessage(ChatColor.DARK_RED+commandException.getMessage());
            return;
        }
        UnsupportedOperationException unsupportedOperationException=ExceptionUtils.unwrap(e,UnsupportedOperationException.class);
        if(unsupportedOperationException!=null){
            // A blank message falls back to a fixed text saying the command is not finished yet.
            String message=StringUtils.hasText(unsupportedOperationException.getMessage())?unsupportedOperationException.getMessage():"该指令功能尚未开发完成!";
            commandSender.sendMessage(ChatColor.DARK_RED+message);
            return;
        }
        // Any other error is printed to a player sender and logged with the full command line; a
        // console sender gets the log entry only.
        Throwable realException=ExceptionUtils.unwrap(e);
        if(commandSender instanceof Player){
            playerUtils.get().printException((Player) commandSender,realException);
        }
        LOGGER.error("指令执行失败:/"+fullCommand,realException);
    }

}
