/*
 * Starts the host three times on one folder. The first run writes the default config and stops.
 * The config is then pointed at the database named by the SBP_MYSQL_* variables, and the second
 * run must run each DDL once and take a payment of 10. The third run must run no DDL and bring the
 * balance to 15. Each run sits in try-with-resources, so a failed assertion still force-ends the
 * process.
 */
package lol.clann.minecraft.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * With useMysql the framework opens the MariaDB/MySQL that SBP_MYSQL_URL names (.ci/run starts one
 * on loopback), runs the DDL there once and keeps the bank in it.
 */
@EnabledIfEnvironmentVariable(named = "SBP_MYSQL_URL", matches = ".+")
class MysqlDatabaseIT {

    static final Duration WAIT = Duration.ofSeconds(60);

    /**
     * A fresh folder per test method; there is one method, so all three runs share it.
     */
    @TempDir
    Path server;

    /**
     * Waits for the example plugin's registration, so the line snapshots taken afterwards include
     * the DDL output.
     */
    HostProcess start() throws Exception {
        HostProcess.installPlugins(server, true);
        HostProcess host = HostProcess.start(server);
        host.await("register name:example", WAIT);
        return host;
    }

    @Test
    void ddlAndBankRunOnMysql() throws Exception {
        try (HostProcess host = start()) {
            assertEquals(0, host.stop(WAIT));
        }
        Path config = server.resolve("plugins/SpringBootPlugin/config.conf");
        // Each replace matches the default text exactly, and text that differs is left as it is.
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("useMysql=false", "useMysql=true")
                .replace("url=\"jdbc:mysql://host:port/database?useUnicode=true&characterEncoding=utf8mb4\"", "url=\"" + System.getenv("SBP_MYSQL_URL") + "\"")
                .replace("username=\"\"", "username=\"" + System.getenv("SBP_MYSQL_USER") + "\"")
                .replace("password=\"\"", "password=\"" + System.getenv("SBP_MYSQL_PASSWORD") + "\"");
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        try (HostProcess host = start()) {
            assertEquals(1, host.lines().stream().filter(l -> l.contains("sql=create table `sbp_bank`")).count());
            assertEquals(1, host.lines().stream().filter(l -> l.contains("plugin=example. sql=create table `example_visit`")).count());
            host.send("example pay bob 10");
            host.await("200 10.0", WAIT);
            assertEquals(0, host.stop(WAIT));
        }
        // No H2 file exists, since the first run had no database and later runs used MySQL.
        assertTrue(Files.notExists(server.resolve("plugins/SpringBootPlugin/data/SpringBoot/db.mv.db")));
        try (HostProcess host = start()) {
            assertTrue(host.lines().stream().noneMatch(l -> l.contains("execute ddl")));
            host.send("example pay bob 5");
            // 10 from the previous run plus 5 gives 15.0, which shows the bank lives in MySQL
            // across restarts.
            host.await("200 15.0", WAIT);
            assertEquals(0, host.stop(WAIT));
        }
    }
}
