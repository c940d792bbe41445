package lol.clann.minecraft.example;

import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.Bank;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.BankResult;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.TransformResult;
import lol.clann.minecraft.springboot.api.bukkit.rawmessage.RawMessage;
import lol.clann.minecraft.springboot.api.bukkit.utils.BankUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.JSUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.MenuUtils;
import lol.clann.minecraft.springboot.api.model.ClickCallback;
import lol.clann.minecraft.springboot.api.model.menu.Menu;
import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;
import lol.clann.minecraft.springboot.api.service.ClickCallbackService;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;

@CommandDefine(name = "example", description = "示例插件")
public class ExampleCommands {

    private static final String BANK_TYPE = "money";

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

    @Command(showArgs = "balance <player>", des = "查看余额")
    private void balance(@Sender CommandSender sender, String player) {
        Bank bank = bankUtils.getObject().getBank(BANK_TYPE, player);
        sender.sendMessage(balanceMessage.builder().var("player", player).var("amount", bank.getAmount()).build());
    }

    @Command(showArgs = "pay <player> <amount>", des = "存入")
    private void pay(@Sender CommandSender sender, String player, double amount) {
        BankResult result = bankUtils.getObject().pay(bankUtils.getObject().getBank(BANK_TYPE, player), amount);
        sender.sendMessage(result.getStatus() + " " + (result.getStatus() == 200 ? result.getAmount() : result.getErrorMsg()));
    }

    @Command(showArgs = "withdraw <player> <amount>", des = "取出")
    private void withdraw(@Sender CommandSender sender, String player, double amount) {
        BankResult result = bankUtils.getObject().withdraw(bankUtils.getObject().getBank(BANK_TYPE, player), amount);
        sender.sendMessage(result.getStatus() + " " + (result.getStatus() == 200 ? result.getAmount() : result.getErrorMsg()));
    }

    @Command(showArgs = "transfer <from> <to> <amount>", des = "转账")
    private void transfer(@Sender CommandSender sender, String from, String to, double amount) {
        BankUtils bank = bankUtils.getObject();
        TransformResult result = bank.transform(bank.getBank(BANK_TYPE, from), bank.getBank(BANK_TYPE, to), amount);
        sender.sendMessage(result.getStatus() + " " + (result.getStatus() == 200
                ? result.getFromBankAmount() + " " + result.getToBankAmount() : result.getErrorMsg()));
    }

    @Command(showArgs = "menu", des = "打开菜单", onlyPlayer = true)
    private void menu(@Sender Player player) {
        Menu menu = menuUtils.createMenu().row(1).title("示例菜单").build();
        menu.addPage();
        menu.createIcon()
                .index(4)
                .icon(new ItemStack(Material.DIAMOND))
                .cooldown(60000)
                .callback((icon, p, event) -> p.sendMessage("点击了图标"))
                .build();
        menuUtils.registerMenu(menu);
        menu.open(player, 1);
    }

    @Command(showArgs = "click", des = "发送可点击的消息", onlyPlayer = true)
    private void click(@Sender Player player) {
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

    @Command(showArgs = "js <script>", des = "执行脚本")
    private void js(@Sender CommandSender sender, String script) {
        Map<String, Object> variables = new HashMap<>();
        variables.put("sender", sender);
        sender.sendMessage(String.valueOf(jsUtils.evelScript(script, variables)));
    }
}
