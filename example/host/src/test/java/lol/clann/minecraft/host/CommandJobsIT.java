/*
 * Starts one host process for the whole class with both plugin jars and the config files written
 * beforehand, then types console lines into it and checks the lines it prints. The tests cover the
 * springboot flag and item commands, tab completion, the command framework's permission, cooldown,
 * async and argument rules, and language files. All tests share the process, its players, balances
 * and data files, so each test uses its own player names and keys. The helpers send lines without
 * waiting and read results through host.await, which returns a printed line holding the given
 * text.
 */
package lol.clann.minecraft.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 8, jobs 6, 7, 13, 14 and 15 typed in one stand-in server holding SpringBootPlugin.jar and
 * example.jar; the database is switched on in config.conf before the start, so the bank works.
 */
class CommandJobsIT {

    /**
     * Each awaited line may take up to 60 seconds.
     */
    static final Duration WAIT = Duration.ofSeconds(60);
    /** One enchanted, named item with lore and damage, in the form item save writes. */
    static final String GEM = "{\"id\":\"S:DIAMOND\",\"Count\":\"b:5\",\"Damage\":\"s:3\",\"tag\":{\"display\":{\"Name\":\"S:Gem\","
            + "\"Lore\":[\"S:shiny\",\"S:very old\"]},\"ench\":[{\"id\":\"s:16\",\"lvl\":\"s:3\"},{\"id\":\"s:34\",\"lvl\":\"s:2\"}]}}";

    @TempDir
    static Path server;
    static HostProcess host;

    @BeforeAll
    static void start() throws Exception {
        HostProcess.installPlugins(server, true);
        // Written before the host starts so the plugin reads it at startup.
        write("plugins/SpringBootPlugin/config.conf", "springbootplugin.datasource.enable = true\n");
        // zh_cn is the configured language: a nested file named in upper case counts, pt_br does not
        write("plugins/SpringBootPlugin/lang/custom/ZH_CN.lang", "example.menu=菜单栏\n");
        // Because this file doesn't count, example.other must still print as its raw key in the
        // language test.
        write("plugins/SpringBootPlugin/lang/pt_br.lang", "example.bank=Banco\nexample.other=Outro\n");
        host = HostProcess.start(server);
        // Waits until the example plugin has registered before any test types a line.
        host.await("register name:example", WAIT);
    }

    @AfterAll
    static void stop() throws Exception {
        // host is null when the start failed before the process existed.
        if (host != null) {
            try {
                // The exit code must be 0; close runs in finally so the process is released even
                // when that assertion fails.
                assertEquals(0, host.stop(WAIT));
            } finally {
                host.close();
            }
        }
    }

    static void write(String file, String text) throws IOException {
        Path path = server.resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(server.resolve(file)), StandardCharsets.UTF_8);
    }

    static String item(String key) throws IOException {
        return read("plugins/SpringBootPlugin/data/itemstack/" + key);
    }

    /** The completions a "tab" line printed, as a set. */
    static Set<String> tab(String line) throws Exception {
        host.send("tab " + line);
        // Other lines also contain "]" (every "[Name] ..." reply does), so awaiting goes on until
        // a line is one whole bracketed list.
        String out = host.await("]", WAIT);
        while (!out.startsWith("[") || !out.endsWith("]")) {
            out = host.await("]", WAIT);
        }
        String inner = out.substring(out.indexOf('[') + 1, out.lastIndexOf(']'));
        // "[get, save]" gives {get, save}; "[]" gives an empty set instead of a set holding one
        // empty string.
        return inner.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(inner.split(", ")));
    }

    static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    static void type(String... lines) throws IOException {
        for (String line : lines) {
            // Lines are only sent, not awaited; the host handles them one after another in the
            // order typed.
            host.send(line);
        }
    }

    // ---- job 6: /springboot flag set|get|allKeys|allFlags ----

    @Test
    void flagCommandsReadAndWriteFlagService() throws Exception {
        type("springboot flag allKeys");
        // allKeys prints keys joined by " , "; splitting checks for a whole key, so a longer key
        // that merely contains example.debug would not pass.
        assertTrue(Arrays.asList(host.await("example.debug", WAIT).split(" , ")).contains("example.debug"));
        type("springboot flag get example.debug");
        host.await("get example.debug=null", WAIT);
        // The quoted value "on air" reaches the flag as one value with its space.
        type("springboot flag set example.debug \"on air\"", "springboot flag get example.debug", "springboot flag allFlags");
        host.await("set falg example.debug=on air. replace value=null", WAIT);
        host.await("get example.debug=on air", WAIT);
        host.await("example.debug=on air", WAIT);
        // set with no value clears the flag, and the reply names the value it replaced.
        type("springboot flag set example.debug", "springboot flag get example.debug");
        host.await("set falg example.debug=null. replace value=on air", WAIT);
        host.await("get example.debug=null", WAIT);
    }

    @Test
    void anUnregisteredFlagIsRefusedAndLogged() throws Exception {
        type("springboot flag set no.such.flag 1");
        host.await("指令执行失败:/springboot flag set no.such.flag 1", WAIT);
        host.await("java.lang.IllegalStateException: 请注册后再使用", WAIT);
        type("springboot flag allKeys");
        // The allKeys line must not list the refused key, so the failed set registered nothing.
        assertFalse(host.await("example.debug", WAIT).contains("no.such.flag"));
    }

    // ---- job 7: /springboot item save|get|saveAll|getAll ----

    @Test
    void itemCommandsSaveTheItemInHandAndGiveItBackEqual() throws Exception {
        type("give Ivy DIAMOND 7", "as Ivy springboot item save plain");
        host.await("[Ivy] 保存成功", WAIT);
        // A plain item is stored with only id, count and damage, under data/itemstack/<key>.
        assertEquals("{\"id\":\"S:DIAMOND\",\"Count\":\"b:7\",\"Damage\":\"s:0\"}", item("plain"));

        // The file is written by the test, not by save, so get reads data the plugin never wrote,
        // and saving the given item again must give back the same text.
        write("plugins/SpringBootPlugin/data/itemstack/gem", GEM);
        type("as Jay springboot item get gem", "as Jay springboot item save gem2");
        host.await("[Jay] 读取成功", WAIT);
        host.await("[Jay] 保存成功", WAIT);
        assertEquals(GEM, item("gem2"));

        type("as Jay springboot item saveAll bag", "as Lee springboot item getAll bag", "as Lee springboot item save gem3");
        host.await("[Jay] 保存成功", WAIT);
        host.await("[Lee] 读取成功", WAIT);
        host.await("[Lee] 保存成功", WAIT);
        // saveAll writes a JSON array under data/itemstacks, a folder apart from the single items.
        assertEquals("[" + GEM + "]", read("plugins/SpringBootPlugin/data/itemstacks/bag"));
        assertEquals(GEM, item("gem3"));
    }

    @Test
    void itemCommandsRefuseAnEmptyHandABadKeyAndTheConsole() throws Exception {
        // Kim has been given nothing, so the hand is empty and no file may appear.
        type("as Kim springboot item save kim");
        host.await("[Kim] 请把物品拿在手上", WAIT);
        assertFalse(Files.exists(server.resolve("plugins/SpringBootPlugin/data/itemstack/kim")));
        // The replies are awaited in the order typed: both keys with ".." are refused, the first
        // save of kim succeeds, the second hits an existing key, an unknown key is refused for
        // get, and the console is refused for an item command.
        type("give Kim STONE", "as Kim springboot item save ../escape", "as Kim springboot item get ../itemstacks/bag",
                "as Kim springboot item save kim", "as Kim springboot item save kim", "as Kim springboot item get nothing.here",
                "springboot item save console");
        host.await("[Kim] key不合法", WAIT);
        host.await("[Kim] key不合法", WAIT);
        host.await("[Kim] 保存成功", WAIT);
        host.await("[Kim] key重复", WAIT);
        host.await("[Kim] key不存在", WAIT);
        host.await("权限不足,需要以玩家身份执行!", WAIT);
        assertFalse(Files.exists(server.resolve("plugins/SpringBootPlugin/data/escape")));
        // The file still holds the one stone from the first save, so the refused duplicate did not
        // overwrite it.
        assertEquals("{\"id\":\"S:STONE\",\"Count\":\"b:1\",\"Damage\":\"s:0\"}", item("kim"));
    }

    // ---- job 13: tab completion through the server's command map ----

    @Test
    void tabCompletesSubCommandsFlagKeysPluginsItemKeysAndPlayers() throws Exception {
        // Written straight into the data folders, so completion must read the folders when asked,
        // with no restart.
        write("plugins/SpringBootPlugin/data/itemstack/tabone", GEM);
        write("plugins/SpringBootPlugin/data/itemstacks/tabmany", "[" + GEM + "]");
        assertEquals(set("flag"), tab("springboot fl"));
        // The sbp alias completes the same sub-commands, in lower case.
        assertEquals(set("get", "save", "getall", "saveall"), tab("sbp item "));
        // Key matching ignores case: "EXAMPLE.d" completes to example.debug.
        assertEquals(set("example.debug"), tab("springboot flag get EXAMPLE.d"));
        // The value position after a flag key offers no completions.
        assertEquals(set(), tab("springboot flag set example.debug "));
        assertEquals(set("SpringBootPlugin", "example"), tab("springboot reload "));
        assertEquals(set("example"), tab("springboot reload Ex"));
        // get completes from the single-item folder and getAll from the list folder, so each key
        // shows up under one command only.
        assertEquals(set("tabone"), tab("springboot item get tab"));
        assertEquals(set("tabmany"), tab("springboot item getAll tab"));
        type("join Zoe");
        host.await("Zoe joined the game", WAIT);
        // Once Zoe is online, player names complete too, case-insensitively.
        assertEquals(set("Zoe"), tab("springboot zo"));
        assertEquals(set("Zoe"), tab("example balance Z"));
        // containsAll, because the list holds more sub-commands than these.
        assertTrue(tab("example ").containsAll(set("balance", "pay", "withdraw", "transfer", "reset", "lang", "js")));
    }

    // ---- job 14: the command framework's rules ----

    @Test
    void onlyPlayerOnlyConsoleOnlyOpAndPermissionsDecideWhoRuns() throws Exception {
        // The second line echoes an untranslated marker key, so once it is seen the help output
        // from the first line has been printed.
        type("as Nan example", "as Nan example lang end.of.help");
        host.await("[Nan] end.of.help", WAIT);
        List<String> help = host.lines().stream().filter(l -> l.startsWith("[Nan] /example ")).collect(Collectors.toList());
        for (String shown : Arrays.asList("balance", "withdraw", "transfer", "menu", "click", "lang")) {
            assertTrue(help.stream().anyMatch(l -> l.startsWith("[Nan] /example " + shown + " ")), shown);
        }
        // The help shown to Nan, who is not an op, must leave out pay, js and reset.
        for (String hidden : Arrays.asList("pay", "js", "reset")) {
            assertTrue(help.stream().noneMatch(l -> l.startsWith("[Nan] /example " + hidden + " ")), hidden);
        }
        // The four refusals are awaited in the order typed: pay for a non-op, js for lack of
        // example.js, reset run by a player, and menu run from the console.
        type("as Nan example pay Nan 2", "as Nan example js 1+1", "as Nan example reset Nan", "example menu");
        host.await("[Nan] 权限不足,需要以op身份执行!", WAIT);
        host.await("[Nan] 权限不足:example.js", WAIT);
        host.await("[Nan] 权限不足,需要以控制台权限执行!", WAIT);
        host.await("权限不足,需要以玩家身份执行!", WAIT);
        type("op Nan", "as Nan example pay Nan 2");
        host.await("Opped Nan", WAIT);
        host.await("[Nan] 200 2.0", WAIT);
        // Being op also lets Nan run js, which evaluates 1+1 to 2.
        type("as Nan example js 1+1");
        host.await("[Nan] 2", WAIT);
    }

    @Test
    void aCooldownHoldsBackASecondUseButNotAnOp() throws Exception {
        // The console funds Cal with 10, then Cal withdraws 1 twice in a row, so the second
        // withdrawal falls inside the cooldown.
        type("example pay Cal 10", "as Cal example withdraw Cal 1", "as Cal example withdraw Cal 1", "example balance Cal");
        host.await("200 10.0", WAIT);
        host.await("[Cal] 200 9.0", WAIT);
        Matcher m = Pattern.compile("指令冷却中,剩余(\\d+)(秒|毫秒)").matcher(host.await("[Cal] 指令冷却中,剩余", WAIT));
        assertTrue(m.find());
        // The number is turned into milliseconds by the unit the pattern matched: 3 with the unit
        // mapped to 1000 gives 3000, and the result must lie in (0, 5000].
        long left = Long.parseLong(m.group(1)) * (m.group(2).equals("秒") ? 1000 : 1);
        assertTrue(left > 0 && left <= 5000, "left " + left);
        // The balance is still 9.0, so the held-back withdrawal took nothing.
        host.await("Cal的余额: 9.0", WAIT);
        // Odo is an op, so both withdrawals go through: 10.0 to 9.0 to 8.0.
        type("op Odo", "example pay Odo 10", "as Odo example withdraw Odo 1", "as Odo example withdraw Odo 1");
        host.await("200 10.0", WAIT);
        host.await("[Odo] 200 9.0", WAIT);
        host.await("[Odo] 200 8.0", WAIT);
    }

    @Test
    void anAsyncCommandRunsOffTheMainThreadOneAtATimePerSender() throws Exception {
        // Ash's first script sleeps for 1.5 seconds off the main thread; the second line from Ash
        // arrives meanwhile and is refused, while the console's script runs at once because the
        // limit is per sender.
        type("op Ash", "as Ash example js \"java.lang.Thread.sleep(1500); 'slept in ' + java.lang.Thread.currentThread().getName()\"",
                "as Ash example js \"'second'\"", "example js \"'console in ' + java.lang.Thread.currentThread().getName()\"");
        host.await("[Ash] 您已有一条指令正在执行,请稍后再试", WAIT);
        host.await("console in Craft Scheduler Thread", WAIT);
        host.await("[Ash] slept in Craft Scheduler Thread", WAIT);
        type("as Ash example js \"'third'\"");
        host.await("[Ash] third", WAIT);
        // The refused script is dropped, not queued, so "second" never prints.
        assertTrue(host.lines().stream().noneMatch(l -> l.equals("[Ash] second")));
    }

    @Test
    void flagsAndQuotedArgumentsReachTheirParameters() throws Exception {
        // Covered in order: a quoted name with a space as one argument, a --type flag before and
        // after the name, spaces kept inside quotes, a backslash-escaped space, extra words, and
        // an unclosed quote.
        type("example pay \"Fay Lee\" 3", "example balance \"Fay Lee\"", "example balance --type=gold \"Fay Lee\"",
                "example balance \"Fay Lee\" --type=money", "example lang \"a  quoted key\"", "example lang a\\ b",
                "example lang first second", "example lang \"unclosed");
        host.await("200 3.0", WAIT);
        host.await("Fay Lee的余额: 3.0", WAIT);
        // Gold was never paid, so the gold balance is 0.0, while --type=money gives the 3.0 that
        // the default type showed.
        host.await("Fay Lee的余额: 0.0", WAIT);
        host.await("Fay Lee的余额: 3.0", WAIT);
        host.await("a  quoted key", WAIT);
        // The returned line must be exactly "a b", which also shows the backslash is gone.
        assertEquals("a b", host.await("a b", WAIT));
        // With two words, lang takes only the first.
        assertEquals("first", host.await("first", WAIT));
        host.await("未闭合的引号", WAIT);
    }

    @Test
    void missingAndMalformedArgumentsAreNamed() throws Exception {
        // Arguments are numbered from 1 in the messages; the third line fails on "1x" with the
        // NumberFormatException's text.
        type("example pay", "example pay Gus", "example pay Gus 1x", "example balance Gus");
        host.await("缺少第1个参数!", WAIT);
        host.await("缺少第2个参数!", WAIT);
        host.await("数字格式错误:For input string: \"1x\"", WAIT);
        // None of the failed pays changed Gus's balance.
        host.await("Gus的余额: 0.0", WAIT);
    }

    @Test
    void aCommandExceptionShowsItsMessage() throws Exception {
        // Resetting a zero balance throws a command exception whose message reaches the sender;
        // after a pay of 4 the reset succeeds with 0.0, and the next reset fails again.
        type("example reset Hal", "example pay Hal 4", "example reset Hal", "example reset Hal");
        host.await("Hal的余额为0", WAIT);
        host.await("200 4.0", WAIT);
        host.await("200 0.0", WAIT);
        host.await("Hal的余额为0", WAIT);
    }

    // ---- job 15: LanguageUtils ----

    @Test
    void languageFilesFillTheServerTableAndTranslateKeyAnswersFromIt() throws Exception {
        // Expected in order: example.bank translated, example.shop as Shop, example.menu from the
        // nested ZH_CN file, example.other as its key, and example.count unformatted with its %s.
        type("example lang example.bank", "example lang example.shop", "example lang example.menu",
                "example lang example.other", "example lang example.count");
        host.await("银行", WAIT);
        host.await("Shop", WAIT);
        host.await("菜单栏", WAIT);
        host.await("example.other", WAIT);
        host.await("%s items", WAIT);
        // The js command evaluates a lookup through the server's LocaleLanguage class; both keys
        // must come back translated there too.
        type("example js \"Java.type('net.minecraft.server.v1_7_R4.LocaleLanguage').a().a('example.menu') + ' ' + "
                + "Java.type('net.minecraft.server.v1_7_R4.LocaleLanguage').a().a('example.bank')\"");
        host.await("菜单栏 银行", WAIT);
    }
}
