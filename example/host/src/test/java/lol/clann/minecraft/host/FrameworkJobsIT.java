/*
 * Runs the host through ten ordered tests that share one static server folder, so each test relies
 * on what the earlier ones leave behind: configs from test 1, the database and balances from tests
 * 2 and 3, and the edited config from test 4. The host field holds the running process. start puts
 * the plugin jars in place and replaces it, ask types a console line and waits for a matching
 * output line, and config and edit read and rewrite a plugin's config.conf. Tests 3 to 8 reuse the
 * process started in test 2, which test 9 stops, and test 10 starts a fresh one.
 */
package lol.clann.minecraft.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The framework's jobs on one server folder, in the order a server lives them: the first start
 * writes the configs, the second opens the database, the commands run, stop closes the context,
 * and a later start runs no DDL again.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FrameworkJobsIT {

    /**
     * Bounds every await, stop and waitFor, so a missing line fails the test after 60 seconds with
     * the whole output.
     */
    static final Duration WAIT = Duration.ofSeconds(60);

    /**
     * Being static under a per-class lifecycle, the folder is created once, so configs, the
     * database file and balances carry over from one test to the next.
     */
    @TempDir
    static Path server;
    /**
     * Set only by start, then reused by later tests that talk to the same process without starting
     * it again.
     */
    HostProcess host;

    /**
     * The jars are copied with REPLACE_EXISTING, so a restart keeps the configs and data that
     * earlier runs wrote. The previous process is not closed here, so callers stop it first, as
     * tests 1 and 9 do.
     */
    HostProcess start() throws Exception {
        // the server folder lives through every test
        HostProcess.installPlugins(server, true);
        host = HostProcess.start(server);
        return host;
    }

    /**
     * Throws if the plugin has not yet written its config, that is, before the first start.
     */
    String config(String plugin) throws Exception {
        return new String(Files.readAllBytes(server.resolve("plugins/" + plugin + "/config.conf")), StandardCharsets.UTF_8);
    }

    void edit(String plugin, String from, String to) throws Exception {
        String text = config(plugin);
        // Checks for the old text first, so a changed default fails here with the whole file as
        // the message instead of writing back an unchanged file.
        assertTrue(text.contains(from), text);
        Files.write(server.resolve("plugins/" + plugin + "/config.conf"), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Because await goes on from the line after the previous match, a line printed after that
     * match but before this send could also satisfy it.
     */
    String ask(String line, String answer) throws Exception {
        host.send(line);
        return host.await(answer, WAIT);
    }

    /**
     * With the per-class lifecycle this runs once after all tests, and it force-ends whichever
     * process start left in host.
     */
    @AfterAll
    void kill() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    @Order(1)
    void firstStartDetectsPluginsWritesConfigsAndRegistersCommands() throws Exception {
        start();
        host.await("detect springboot plugin id=SpringBootPlugin", WAIT);
        host.await("detect springboot plugin id=example", WAIT);
        host.await("register listener:", WAIT);
        host.await("register name:springboot", WAIT);
        host.await("/springboot reload <plugin> - 重载插件配置", WAIT);
        host.await("register name:example", WAIT);
        host.await("/example menu - 打开菜单", WAIT);
        // Shows the example plugin's registerFlags has already registered its flag key.
        ask("sbp flag allKeys", "example.debug");
        assertEquals(0, host.stop(WAIT));
        // Nothing was configured before this start, so the database is off and no DDL runs.
        assertTrue(host.lines().stream().noneMatch(l -> l.contains("execute ddl")), "no database on the first start");
        String sbp = config("SpringBootPlugin");
        // The comment lines and the exact indentation must appear, which shows the defaults were
        // written together with their comments.
        assertTrue(sbp.contains("# 是否启用数据库\n        enable=true"), sbp);
        assertTrue(sbp.contains("# 是否记录sql日志\n        logsql=false"), sbp);
        // Text and comment come from the @Configure field in ExampleCommands.
        assertTrue(config("example").contains("# 余额消息, 变量: player, amount\n    balanceMessage=\"${player}的余额: ${amount}\""));
    }

    @Test
    @Order(2)
    void secondStartOpensTheDatabaseAndRunsEachDdlOnce() throws Exception {
        // Waiting for the example plugin's registration first means the snapshot below already
        // holds every DDL line.
        start().await("register name:example", WAIT);
        List<String> lines = host.lines();
        assertEquals(1, lines.stream().filter(l -> l.contains("sql=create table `sbp_plugin_ddl`")).count());
        assertEquals(1, lines.stream().filter(l -> l.contains("sql=create table `sbp_bank`")).count());
        assertEquals(1, lines.stream().filter(l -> l.contains("plugin=example. sql=create table `example_visit`")).count());
        // The H2 file under the data folder shows the embedded database was opened on disk.
        assertTrue(Files.exists(server.resolve("plugins/SpringBootPlugin/data/SpringBoot/db.mv.db")));
    }

    @Test
    @Order(3)
    void bankMovesMoneyAndRefusesBadAmounts() throws Exception {
        // The bank starts empty, so paying 100 replies with status 200 and balance 100.0, and
        // withdrawing 30 leaves 70.0.
        ask("example pay bob 100", "200 100.0");
        ask("example withdraw bob 30", "200 70.0");
        // withdraw has a cooldown per sender, so each refusal comes from another player
        ask("as p1 example withdraw bob 0", "[p1] 301 扣款金额为0");
        ask("as p2 example withdraw bob -1", "[p2] 302 扣款金额为负");
        ask("as p3 example withdraw bob 1000", "[p3] 303 余额不足");
        // Status codes 201 and 202 come back in place of 200, and the reply then carries the error
        // message instead of an amount.
        ask("example pay bob 0", "201 支付金额为0");
        ask("example pay bob -5", "202 支付金额为负");
        ask("example transfer bob alice 1000", "201 转出账户余额不足");
        ask("example transfer bob alice -5", "202 转账金额为负");
        // Bob has 70.0, so moving 20 leaves 50.0 for bob and 20.0 for alice, printed as
        // from-amount then to-amount.
        ask("example transfer bob alice 20", "200 50.0 20.0");
        ask("example balance bob", "bob的余额: 50.0");
        ask("example balance alice", "alice的余额: 20.0");
    }

    @Test
    @Order(4)
    void reloadBindsEditedConfigAndSwitchesSqlLogging() throws Exception {
        edit("example", "balanceMessage=\"${player}的余额: ${amount}\"", "balanceMessage=\"余额(${player}): ${amount}\"");
        ask("sbp reload example", "重载成功");
        // The new template is in use without a restart, so reload rebound the field.
        ask("example balance bob", "余额(bob): 50.0");
        edit("SpringBootPlugin", "logsql=false", "logsql=true");
        ask("springboot reload SpringBootPlugin", "SQL日志已启用");
        host.send("example balance alice");
        // Once SQL logging is on, the balance query is printed, and its line also names the
        // calling method and file.
        String sql = host.await("from sbp_bank where player = 'alice' and type = 'money'", WAIT);
        assertTrue(sql.contains("BankUtilsImpl.getBank(BankUtilsImpl.java:"), sql);
    }

    @Test
    @Order(5)
    void scriptsSeeTheContextAndFilesReloadOnRequest() throws Exception {
        // 1 + 2 is evaluated inside the parentheses first, so the console's name plus 3 gives
        // "CONSOLE3".
        ask("example js \"context.sender.getName() + (1 + 2)\"", "CONSOLE3");
        Path script = server.resolve("plugins/SpringBootPlugin/javascript/hello.js");
        Files.write(script, "'hello ' + context.sender.getName()".getBytes(StandardCharsets.UTF_8));
        ask("example jsFile hello.js", "hello CONSOLE");
        Files.write(script, "'bye ' + context.sender.getName()".getBytes(StandardCharsets.UTF_8));
        // The file now says 'bye', yet the old result comes back, because the loaded script stays
        // in use until it is reloaded on request.
        ask("example jsFile hello.js", "hello CONSOLE");
        ask("springboot reloadJavaScript hello.js", "重载脚本:hello.js");
        ask("example jsFile hello.js", "bye CONSOLE");
    }

    @Test
    @Order(6)
    void clickCallbackHonoursPlayersLimitAndExpiry() throws Exception {
        // Captures the callback key from the reply, up to the closing bracket of the printed link.
        Matcher key = Pattern.compile("executeCallback (\\S+)]").matcher(ask("as bob example click", "[bob] 点我 [/springboot executeCallback "));
        assertTrue(key.find());
        // The callback is bound to bob, so another player is refused. The next two lines show the
        // one permitted use and then the limit reached.
        ask("as alice springboot executeCallback " + key.group(1), "[alice] 非法操作");
        ask("as bob springboot executeCallback " + key.group(1), "[bob] 回调已执行");
        ask("as bob springboot executeCallback " + key.group(1), "[bob] 点击已次数耗尽");
        ask("as bob springboot executeCallback unknown", "[bob] 已失效");
    }

    @Test
    @Order(7)
    void menuRunsItsIconCancelsOtherClicksAndCloses() throws Exception {
        host.send("as bob example menu");
        // Slot 3 holds no icon, so the click is only cancelled. Slot 4 holds the diamond icon with
        // its 60-second cooldown.
        ask("click bob 3", "Click on slot 3 cancelled");
        ask("click bob 4", "[bob] 点击了图标");
        Matcher left = Pattern.compile("请于(\\d+)毫秒后").matcher(ask("click bob 4", "[bob] 操作过于频繁"));
        assertTrue(left.find());
        long millis = Long.parseLong(left.group(1));
        // The remaining cooldown is under 60000 ms and leaves up to 10 seconds for the delay
        // between the two clicks.
        assertTrue(millis > 50_000 && millis <= 60_000, left.group());
        // Only output after this point is checked, so the close and reopen must not throw,
        // whatever came before.
        int before = host.lines().size();
        host.send("close bob");
        host.send("as bob example menu");
        ask("click bob 4", "[bob] 点击了图标");
        assertTrue(host.lines().subList(before, host.lines().size()).stream().noneMatch(l -> l.contains("Exception")));
    }

    @Test
    @Order(8)
    void helpPagesHoldTenLinesWithPageLinks() throws Exception {
        host.send("op bob");
        int before = host.lines().size();
        ask("as bob springboot", "=======================下一页 [/springboot --help --page=1]");
        // Page 0 holds exactly ten command lines, and the footer links to page 1. Page 1 links
        // back to page 0.
        assertEquals(10, host.lines().subList(before, host.lines().size()).stream().filter(l -> l.startsWith("[bob] /springboot ")).count());
        ask("as bob sbp --help --page=1", "[bob] 上一页 [/springboot --help --page=0]=======================");
    }

    @Test
    @Order(9)
    void stopClosesTheSpringContext() throws Exception {
        // Sent by hand instead of through stop, so the PreDestroy log line can be awaited before
        // the exit.
        host.send("stop");
        host.await("示例插件已关闭", WAIT);
        assertEquals(0, host.waitFor(WAIT));
    }

    @Test
    @Order(10)
    void laterStartRunsNoDdlAgain() throws Exception {
        start();
        // The DDL step finishes without any "execute ddl" line, because the recorded DDL is
        // already there. Bob's 50.0 and the edited template both survived the restart.
        host.await("ddl执行完毕", WAIT);
        assertTrue(host.lines().stream().noneMatch(l -> l.contains("execute ddl")));
        ask("example balance bob", "余额(bob): 50.0");
        assertEquals(0, host.stop(WAIT));
    }
}
