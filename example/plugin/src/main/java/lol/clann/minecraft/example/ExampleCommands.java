/*
 * Declares the "example" command group, whose annotated methods take the sender and parsed
 * arguments. The bank commands get BankUtils from the provider on each call and reply with the
 * status followed by the amount when the status is 200, or by the error message otherwise. The
 * menu, click, js and jsFile commands drive the menu, click-callback and script services.
 * balanceMessage is filled from the config key example.balanceMessage, and its initializer is the
 * default written to the config.
 */
package lol.clann.minecraft.example;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PreDestroy;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Flag;
import lol.clann.minecraft.springboot.api.annotation.command.Optional;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.bukkit.command.constant.CommandConcurrentLevelEnum;
import lol.clann.minecraft.springboot.api.bukkit.model.ItemStackBuilder;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.Bank;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.BankResult;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.TransformResult;
import lol.clann.minecraft.springboot.api.bukkit.rawmessage.RawMessage;
import lol.clann.minecraft.springboot.api.bukkit.utils.BankUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.JSUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.LanguageUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.MenuUtils;
import lol.clann.minecraft.springboot.api.model.ClickCallback;
import lol.clann.minecraft.springboot.api.model.menu.Menu;
import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;
import lol.clann.minecraft.springboot.api.service.ClickCallbackService;
import lol.clann.minecraft.springboot.api.service.FlagService;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;

@CommandDefine(name = "example", description = "示例插件")
public class ExampleCommands {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExampleCommands.class);

    /**
     * Bank type used by every bank command; only balance can choose another one through --type.
     */
    private static final String BANK_TYPE = "money";

    /**
     * With the default, player bob and amount 50.0 build "bob的余额: 50.0".
     */
    @Configure(value = "example.balanceMessage", comment = "余额消息, 变量: player, amount")
    private MessageBuilder balanceMessage = MessageBuilder.from("${player}的余额: ${amount}");

    /**
     * The bank exists only while the database is enabled.
     */
    @Autowired
    private ObjectProvider<BankUtils> bankUtils;
    @Autowired
    private MenuUtils menuUtils;
    @Autowired
    private ClickCallbackService clickCallbackService;
    @Autowired
    private JSUtils jsUtils;
    @Autowired
    private LanguageUtils languageUtils;

    /**
     * Spring calls this once during injection, which registers the flag key before any command
     * runs.
     */
    @Autowired
    private void registerFlags(FlagService flagService) {
        flagService.register("example.debug");
    }

    /**
     * Runs when the context closes. Its log line is what the stop test waits for.
     */
    @PreDestroy
    private void close() {
        LOGGER.info("示例插件已关闭");
    }

    @Command(showArgs = "balance <player> [--type=<type>]", des = "查看余额")
    private void balance(@Sender CommandSender sender, String player, @Flag("type") @Optional String type) {
        // With no --type flag, type is null and the money bank is read.
        Bank bank = bankUtils.getObject().getBank(type == null ? BANK_TYPE : type, player);
        sender.sendMessage(balanceMessage.builder().var("player", player).var("amount", bank.getAmount()).build());
    }

    @Command(showArgs = "pay <player> <amount>", des = "存入", onlyOp = true)
    private void pay(@Sender CommandSender sender, String player, double amount) {
        BankResult result = bankUtils.getObject().pay(bankUtils.getObject().getBank(BANK_TYPE, player), amount);
        sender.sendMessage(result.getStatus() + " " + (result.getStatus() == 200 ? result.getAmount() : result.getErrorMsg()));
    }

    /**
     * The 5-second cooldown is counted per sender, so a second withdraw within that time needs
     * another sender.
     */
    @Command(showArgs = "withdraw <player> <amount>", des = "取出", cooldown = 5000)
    private void withdraw(@Sender CommandSender sender, String player, double amount) {
        BankResult result = bankUtils.getObject().withdraw(bankUtils.getObject().getBank(BANK_TYPE, player), amount);
        sender.sendMessage(result.getStatus() + " " + (result.getStatus() == 200 ? result.getAmount() : result.getErrorMsg()));
    }

    @Command(showArgs = "transfer <from> <to> <amount>", des = "转账")
    private void transfer(@Sender CommandSender sender, String from, String to, double amount) {
        // Fetched once, so both banks and the transfer come from the same instance. A success
        // reply looks like "200 50.0 20.0".
        BankUtils bank = bankUtils.getObject();
        TransformResult result = bank.transform(bank.getBank(BANK_TYPE, from), bank.getBank(BANK_TYPE, to), amount);
        sender.sendMessage(result.getStatus() + " " + (result.getStatus() == 200
                ? result.getFromBankAmount() + " " + result.getToBankAmount() : result.getErrorMsg()));
    }

    @Command(showArgs = "reset <player>", des = "清空余额", onlyConsole = true)
    private void reset(@Sender ConsoleCommandSender sender, String player) {
        Bank bank = bankUtils.getObject().getBank(BANK_TYPE, player);
        // An empty or negative balance ends the command with an exception. Otherwise the whole
        // balance is withdrawn.
        if (bank.getAmount() <= 0) {
            throw new CommandException(player + "的余额为0");
        }
        BankResult result = bankUtils.getObject().withdraw(bank, bank.getAmount());
        sender.sendMessage(result.getStatus() + " " + result.getAmount());
    }

    @Command(showArgs = "lang <key>", des = "翻译语言键")
    private void lang(@Sender CommandSender sender, String key) {
        sender.sendMessage(languageUtils.translateKey(key));
    }

    @Command(showArgs = "menu", des = "打开菜单", onlyPlayer = true)
    private void menu(@Sender Player player) {
        // A one-row menu with one page. The icon at slot 4 runs its callback, and a repeat click
        // within 60000 ms is refused.
        Menu menu = menuUtils.createMenu().row(1).title("示例菜单").build();
        menu.addPage();
        menu.createIcon()
                .index(4)
                .icon(ItemStackBuilder.builder(Material.DIAMOND).build())
                .cooldown(60000)
                .callback((icon, p, event) -> p.sendMessage("点击了图标"))
                .build();
        // Registered before it opens, and a fresh menu is built on every call of the command.
        menuUtils.registerMenu(menu);
        menu.open(player, 1);
    }

    @Command(showArgs = "click", des = "发送可点击的消息", onlyPlayer = true)
    private void click(@Sender Player player) {
        // Bound to this player's name with a limit of 1, so only that player can run it, and only
        // once. The key goes into the clickable command.
        ClickCallback callback = ClickCallback.builder()
                .player(player.getName())
                .limit(1)
                .callback(p -> p.sendMessage("回调已执行"))
                .build();
        clickCallbackService.addCallback(callback);
        RawMessage.createRawMessage("点我").color(ChatColor.GREEN)
                .runCommand("/springboot executeCallback " + callback.getKey())
                .send(player);
    }

    /**
     * Runs off the main thread, with concurrency limited per sender. Scripts read the "sender"
     * entry as context.sender, and String.valueOf turns a null result into "null".
     */
    @Command(showArgs = "js <script>", des = "执行脚本", permission = "example.js", async = true, concurrentLevel = CommandConcurrentLevelEnum.SENDER)
    private void js(@Sender CommandSender sender, String script) {
        Map<String, Object> variables = new HashMap<>();
        variables.put("sender", sender);
        sender.sendMessage(String.valueOf(jsUtils.evelScript(script, variables)));
    }

    /**
     * The file is resolved under plugins/SpringBootPlugin/javascript, and its loaded content stays
     * in use until it is reloaded.
     */
    @Command(showArgs = "jsFile <file>", des = "执行plugins/SpringBootPlugin/javascript下的脚本文件")
    private void jsFile(@Sender CommandSender sender, String file) {
        Map<String, Object> variables = new HashMap<>();
        variables.put("sender", sender);
        sender.sendMessage(String.valueOf(jsUtils.evelScriptFile(file, variables)));
    }
}
