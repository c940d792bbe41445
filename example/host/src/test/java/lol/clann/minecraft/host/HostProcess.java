package lol.clann.minecraft.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * For tests (run as *IT after package): starts {@code java -jar target/host.jar <serverDir>} in
 * serverDir, feeds console lines to it and reads its output (stdout and stderr, line by line).
 */
public final class HostProcess implements AutoCloseable {
    private final Process process;
    private final Writer stdin;
    /**
     * Guarded by its own monitor; the reader thread appends, await and lines() read.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Next index await scans; only moves forward, touched under the lines lock.
     */
    private int cursor;
    private boolean ended;

    private HostProcess(Process process) {
        this.process = process;
        this.stdin = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // Drains the output all the time so the child never blocks on a full pipe.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    System.out.println("host> " + line);
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // the process is gone
            }
            // Set after the stream ends, so await stops waiting for a line that cannot come.
            synchronized (lines) {
                ended = true;
                lines.notifyAll();
            }
        }, "host output");
        // Daemon, so it never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** Copies the built SpringBootPlugin.jar, and the example plugin's jar when asked, into serverDir/plugins. */
    public static void installPlugins(Path serverDir, boolean example) throws IOException {
        Path plugins = Files.createDirectories(serverDir.resolve("plugins"));
        // Relative to the module folder the tests run in; the jars must be built first.
        Files.copy(Paths.get("../../dist/target/SpringBootPlugin.jar"), plugins.resolve("SpringBootPlugin.jar"), StandardCopyOption.REPLACE_EXISTING);
        if (example) {
            Files.copy(Paths.get("../../example/plugin/target/example.jar"), plugins.resolve("example.jar"), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Starts the host on serverDir (its plugins/ folder holds the plugin jars); jvmArgs go before -jar. */
    public static HostProcess start(Path serverDir, String... jvmArgs) throws IOException {
        List<String> cmd = new ArrayList<>();
        // The host runs on the same JDK as the tests.
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(Arrays.asList(jvmArgs));
        cmd.add("-jar");
        cmd.add(Paths.get("target", "host.jar").toAbsolutePath().toString());
        cmd.add(serverDir.toAbsolutePath().toString());
        // stderr is merged into stdout so one reader sees every line in order.
        return new HostProcess(new ProcessBuilder(cmd).directory(serverDir.toFile()).redirectErrorStream(true).start());
    }

    /** Types one console line (see the README). */
    public void send(String line) throws IOException {
        stdin.write(line + "\n");
        stdin.flush();
    }

    /**
     * Waits for the next output line that contains text, searching from after the line the last
     * await matched; returns it. Fails with the whole output when it does not come in time.
     */
    public String await(String text, Duration timeout) throws InterruptedException {
        long end = System.nanoTime() + timeout.toNanos();
        synchronized (lines) {
            while (true) {
                // The cursor also passes lines that do not match, so a later await cannot find a
                // line printed before this match.
                for (; cursor < lines.size(); cursor++) {
                    if (lines.get(cursor).contains(text)) {
                        // Moves past the match, so awaiting the same text again needs a new line.
                        return lines.get(cursor++);
                    }
                }
                long left = end - System.nanoTime();
                // Checked after the scan, so lines that came before the end are still found.
                if (left <= 0 || ended) {
                    throw new AssertionError("No line containing \"" + text + "\" in:\n" + String.join("\n", lines));
                }
                // Clamped to 1..100 ms: wait(0) would wait without limit, and 100 ms bounds the
                // deadline check.
                lines.wait(Math.max(1, Math.min(TimeUnit.NANOSECONDS.toMillis(left), 100)));
            }
        }
    }

    /** Every line printed so far. */
    public List<String> lines() {
        synchronized (lines) {
            // A copy, so callers can stream it while the reader appends.
            return new ArrayList<>(lines);
        }
    }

    /** Waits for the process to end by itself (e.g. after Bukkit.shutdown()); returns its exit code. */
    public int waitFor(Duration timeout) throws InterruptedException {
        if (!process.waitFor(timeout.toMillis(), TimeUnit.MILLISECONDS)) {
            throw new AssertionError("The host did not stop in " + timeout + ":\n" + String.join("\n", lines()));
        }
        return process.exitValue();
    }

    /** Types stop and waits for the exit. */
    public int stop(Duration timeout) throws IOException, InterruptedException {
        send("stop");
        return waitFor(timeout);
    }

    @Override
    public void close() {
        // Does not wait for the exit.
        process.destroyForcibly();
    }
}
