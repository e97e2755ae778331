package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The stand-in server as a user drives it: a process in its own folder, console lines in, printed lines out.
 */
final class ServerProcess implements AutoCloseable {
    /**
     * Limits every await and the wait for the process to exit.
     */
    private static final long TIMEOUT_MS = 10_000;
    /**
     * Shared by all tests in this JVM and filled by one extra server run on first use.
     */
    private static String defaultConfig;

    final Path dir;
    private final Process process;
    private final PrintWriter console;
    private final List<String> lines = new ArrayList<>();
    /**
     * Index in lines where the current search starts. It is set by send, and is 0 while the
     * constructor waits for start.
     */
    private int since;

    private ServerProcess(Path dir) throws IOException {
        this.dir = dir;
        // Runs a new JVM on the tests' own java and classpath, with dir as its working directory.
        // config/ and server.log therefore land in dir, and stderr stays out of lines.
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .directory(dir.toFile())
                .redirectError(dir.resolve("server.log").toFile())
                .start();
        // Autoflush sends each println at once. Without it, commands would sit in the buffer and
        // every await would time out.
        console = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        // The only writer of lines; notifyAll wakes any awaitAll waiting for a new line.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // the server has gone
            }
        });
        // Daemon, so a server that never closes its output cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        // Returns only once the server has finished starting.
        await("Done!");
    }

    static ServerProcess start(Path dir) throws IOException {
        return new ServerProcess(dir);
    }

    /** Starts with config/msmplus.json holding the defaults as edited. */
    static ServerProcess start(Path dir, Consumer<JsonObject> configEdit) throws IOException {
        if (defaultConfig == null) {
            Path defaults = Files.createTempDirectory("msmplus-defaults");
            // close stops the server and asserts exit code 0, so the default file is complete
            // before it is read.
            start(defaults).close();
            defaultConfig = Files.readString(defaults.resolve("config/msmplus.json"));
        }
        // Parsed again on every call so that one test's edits never reach another.
        JsonObject config = JsonParser.parseString(defaultConfig).getAsJsonObject();
        configEdit.accept(config);
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/msmplus.json"), config.toString());
        return new ServerProcess(dir);
    }

    /** Sends one console line; what it prints is looked for from here on. */
    ServerProcess send(String line) {
        synchronized (lines) {
            // Set before the line is sent, so no reply can be missed; anything printed earlier is
            // left out of the search.
            since = lines.size();
        }
        console.println(line);
        return this;
    }

    /** Joins a player with that operator level; returns the player's UUID. */
    String join(String player, int opLevel) {
        String line = send("join " + player + " " + opLevel).await(player + " joined the game");
        // The UUID is what lies between the first '(' and ')' of the join line.
        return line.substring(line.indexOf('(') + 1, line.indexOf(')'));
    }

    /** The first line since the last send containing the text, waited for. */
    String await(String text) {
        return await(line -> line.contains(text), text);
    }

    String await(Predicate<String> match, String what) {
        return awaitAll(match, 1, what).get(0);
    }

    /** The first {@code count} lines since the last send that match, in order, waited for. */
    List<String> awaitAll(Predicate<String> match, int count, String what) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (lines) {
            while (true) {
                // Re-filters the whole window on every wake-up, and waits only for the time left.
                // Spurious wake-ups just loop.
                List<String> found = lines.subList(since, lines.size()).stream().filter(match).toList();
                if (found.size() >= count) {
                    return found.subList(0, count);
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    // fail always throws; the return only gives the branch a value.
                    return fail("No line with " + what + " in " + lines.subList(since, lines.size()));
                }
                try {
                    lines.wait(left);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Waits well past the event processor's batch delay, then asserts no line since the last send contains the text. */
    void assertNone(String text) throws InterruptedException {
        // A fixed 600 ms: a matching line that arrives later is not seen.
        Thread.sleep(600);
        synchronized (lines) {
            for (String line : lines.subList(since, lines.size())) {
                assertTrue(!line.contains(text), "Unexpected line: " + line);
            }
        }
    }

    /** The params of the next notification of that method, with its "data" field parsed as JSON where it is an object. */
    JsonObject notification(String method) {
        String line = await("\"method\":\"" + method + "\"");
        return JsonParser.parseString(line).getAsJsonObject().getAsJsonArray("params").get(0).getAsJsonObject();
    }

    static JsonObject data(JsonObject notification) {
        // Throws unless "data" is a string holding a JSON object.
        return JsonParser.parseString(notification.get("data").getAsString()).getAsJsonObject();
    }

    /** Sends a JSON-RPC request and returns the response. */
    JsonObject rpc(int id, String method, String params) {
        // params becomes the single positional parameter; null leaves out the params field.
        send("rpc {\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"" + method + "\"" + (params == null ? "" : ",\"params\":[" + params + "]") + "}");
        // The trailing comma keeps id 1 from matching "id":10 to "id":19.
        return JsonParser.parseString(await("\"id\":" + id + ",")).getAsJsonObject();
    }

    /** The result of a JSON-RPC request, which MSMPlus answers as a JSON string. */
    JsonObject rpcResult(int id, String method, String params) {
        JsonObject response = rpc(id, method, params);
        assertTrue(response.has("result"), response.toString());
        // The result arrives as a JSON string, not as an object.
        return JsonParser.parseString(response.get("result").getAsString()).getAsJsonObject();
    }

    JsonObject configFile(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config").resolve(name))).getAsJsonObject();
    }

    /** Sends stop and waits for the process to end. */
    int stop() throws InterruptedException {
        send("stop");
        await("Stopping the server");
        assertTrue(process.waitFor(TIMEOUT_MS, TimeUnit.MILLISECONDS), "server did not exit");
        return process.exitValue();
    }

    @Override
    public void close() throws IOException {
        // Does nothing after an explicit stop. destroyForcibly runs even if the exit check fails
        // or times out, so no process outlives the test.
        if (process.isAlive()) {
            try {
                assertEquals(0, stop());
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                process.destroyForcibly();
            }
        }
    }
}
