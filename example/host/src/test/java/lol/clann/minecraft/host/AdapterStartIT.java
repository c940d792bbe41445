package lol.clann.minecraft.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server loads plugins/SpringBootPlugin.jar and the adapter starts Spring on the first tick.
 */
class AdapterStartIT {

    static final Duration WAIT = Duration.ofSeconds(60);

    @TempDir
    Path server;

    HostProcess start(String... jvmArgs) throws Exception {
        // false: only SpringBootPlugin.jar is installed, which is why one plugin is expected to be
        // enabled.
        HostProcess.installPlugins(server, false);
        return HostProcess.start(server, jvmArgs);
    }

    @Test
    void adapterStartsAfterEveryPluginIsEnabled() throws Exception {
        try (HostProcess host = start()) {
            host.await("SBP将在所有插件加载完成后开始启动...", WAIT);
            host.await("Done: 1 plugin(s) enabled", WAIT);
            host.await("bukkit verion:1.7.10-R0.1-SNAPSHOT", WAIT);
            host.await("bukkit verion number:10710", WAIT);
            host.await("packet verion:v1_7_R4", WAIT);
            host.await(":: Spring Boot ::", WAIT);
            // A clean "stop" must end the host with exit code 0.
            assertEquals(0, host.stop(WAIT));
        }
    }

    @Test
    void failedStartLogsItsCauseAndShutsTheServerDown() throws Exception {
        // An unknown primary source makes SpringApplication.run throw; the Adapter logger is set to
        // warn, so its info line is dropped while its errors still print with their prefix.
        try (HostProcess host = start("-Dspring.main.sources=no.such.Source", "-Dslf4j.logger.level.Adapter=warn")) {
            // Printed only if the system property reached the process, so this shows the JVM
            // argument was applied.
            host.await("slf4j.logger.level.Adapter=warn", WAIT);
            host.await("AdapterPlugin:36 启动失败,为避免损失,将关闭服务器.", WAIT);
            host.await("java.lang.IllegalArgumentException:Invalid source", WAIT);
            host.await("packet verion:v1_7_R4", WAIT);
            host.await("packageVersion:v1_7_R4", WAIT);
            // No stop is sent here: the failed start shuts the server down itself, and the exit
            // code is still 0.
            assertEquals(0, host.waitFor(WAIT));
            // The info line is dropped by the warn level set above.
            assertTrue(host.lines().stream().noneMatch(l -> l.contains("SBP将在所有插件加载完成后开始启动")));
        }
    }
}
