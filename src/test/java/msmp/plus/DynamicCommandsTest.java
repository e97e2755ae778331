/*
 * Exercises commands that are created at run time from templates. The tests list the templates,
 * then register, run, disable, enable and unregister commands, and check that the commands are
 * saved to config/msmplus_commands.json and come back after a restart. Each command is registered
 * through /msmp commands and then run like any console or player command. The test checks either
 * its printed output or the plus:notification/custom it sends. The last test writes the commands
 * file before start-up, so its entries are loaded at boot. Invalid entries are logged to
 * server.log and left out of the registry, but they stay in the file.
 */
package msmp.plus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DynamicCommandsTest {
    @TempDir
    Path dir;

    @Test
    void templatesRegisterListRunUnregisterAndPersist() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            // Five templates are expected, and teleport is not one of them. That is why both
            // looking up teleport here and registering with it later fail.
            server.send("/msmp commands templates").await("§6=== Available Command Templates: 5 ===");
            server.send("/msmp commands templates broadcast").await("  §c*message §8(string) §7- Message to broadcast");
            server.send("/msmp commands templates teleport").await("§cTemplate not found: teleport");

            server.send("/msmp commands register say broadcast").await("§aSuccessfully registered command 'say' using template 'broadcast'");
            server.send("/msmp commands register act custom_action").await("§aSuccessfully registered");
            server.send("/msmp commands register status server_status").await("§aSuccessfully registered");
            // A name that is already taken is refused even with a different template, and an
            // unknown template gets its own error. Neither failure is registered, which is why the
            // list that follows counts 3.
            server.send("/msmp commands register say server_status").await("§cFailed to register command: Command already exists: say");
            server.send("/msmp commands register tp teleport").await("§cFailed to register command: Unknown template: teleport");
            server.send("/msmp commands list").await("§6=== Registered Commands: 3 ===");
            // This await comes with no new send, so it still searches from the output of the list
            // command onward.
            server.await("§a✓ §fsay §7[broadcast] §8(Level 2) - Command registered via /msmp");

            // Alex joins at operator level 0. The broadcast template sends its text to every
            // player, prefixed with [Server].
            server.join("Alex", 0);
            server.send("/say the server restarts").await("[to Alex] §e[Server] §rthe server restarts");
            // The custom_action template passes all words after the command name as a single
            // "arguments" string. Run from the console, its executor is "Server".
            JsonObject action = ServerProcess.data(server.send("/act backup now").notification("plus:notification/custom"));
            assertEquals("backup now", action.get("arguments").getAsString());
            assertEquals("Server", action.get("executor").getAsString());
            server.send("/status").await("§7Players: §f1/20");
            // Alex at level 0 does not get the command at all. He sees Unknown or incomplete
            // command rather than a permission message.
            server.send("as Alex /status").await("[to Alex] Unknown or incomplete command");

            // All three registrations are already in the file before any unregister or stop
            // happens.
            JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/msmplus_commands.json"))).getAsJsonObject();
            assertEquals(3, saved.getAsJsonArray("commands").size());

            server.send("/msmp commands unregister act").await("§aSuccessfully unregistered command 'act'");
            // A second unregister of the same name fails with Command not found, so unregistering
            // the same name twice is an error.
            server.send("/msmp commands unregister act").await("§cFailed to unregister command: Command not found: act");
            // stop returns the process exit code. The close at the end of the try block then finds
            // the process dead and does not stop it again.
            assertEquals(0, server.stop());
        }
        // A new process in the same folder restores the two commands left in
        // msmplus_commands.json. act was unregistered before stop, so it stays gone.
        try (ServerProcess restarted = ServerProcess.start(dir)) {
            restarted.send("/msmp commands list").await("§6=== Registered Commands: 2 ===");
            restarted.send("/status").await("§6=== Server Status ===");
            restarted.send("/act").await("Unknown or incomplete command");
        }
    }

    @Test
    void disableEnableAndUnregisterTakeEffectAtOnce() throws Exception {
        // Disable, enable and unregister each change whether /hello runs on the very next console
        // line, with no reload or restart.
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.send("/msmp commands register hello server_status").await("§aSuccessfully registered");
            server.send("/msmp commands disable hello").await("§cDisabled command: hello");
            server.send("/hello").await("Unknown or incomplete command");
            server.send("/msmp commands list").await("§c✗ §fhello");
            server.send("/msmp commands enable hello").await("§aEnabled command: hello");
            server.send("/hello").await("§6=== Server Status ===");
            server.send("/msmp commands unregister hello").await("§aSuccessfully unregistered");
            server.send("/hello").await("Unknown or incomplete command");
        }
    }

    @Test
    void notificationAndEventToggleTemplatesRunWithTheirArguments() throws Exception {
        try (ServerProcess server = ServerProcess.start(dir)) {
            server.send("/msmp commands register note notification").await("§aSuccessfully registered");
            // With no parameters set, the notification template sends level info and target all.
            // The message is every word after the command name, and the source is custom_command.
            JsonObject note = server.send("/note server restarts soon").notification("plus:notification/custom");
            assertEquals("custom_command", note.get("source").getAsString());
            JsonObject data = ServerProcess.data(note);
            assertEquals("server restarts soon", data.get("message").getAsString());
            assertEquals("info", data.get("level").getAsString());
            assertEquals("all", data.get("target").getAsString());
            server.await("§aSent info notification: server restarts soon");

            server.send("/msmp commands register toggle event_toggle").await("§aSuccessfully registered");
            server.send("/toggle player_chat false").await("§aDisabled event: player_chat");
            // event_toggle takes an event name and a bool. "maybe" is refused by the argument
            // parser with Invalid bool before the template runs.
            server.send("/toggle player_chat maybe").await("Invalid bool");
        }
    }

    @Test
    void commandsFromTheFileUseTheirParametersAndBadOnesAreRefused() throws Exception {
        // Five entries, three of them valid. bad gives details a string where server_status wants
        // a boolean. odd passes volume, which broadcast does not accept. Both are expected in
        // server.log at the end.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/msmplus_commands.json"), """
                {"commands": [
                  {"name": "status", "description": "JSON status", "permissionLevel": 2, "templateName": "server_status",
                   "source": "file", "parameters": {"format": "json", "details": true}},
                  {"name": "shout", "description": "Red broadcast", "permissionLevel": 0, "templateName": "broadcast",
                   "source": "file", "parameters": {"prefix": "[Alert]", "color": "red"}},
                  {"name": "bad", "description": "Wrong type", "permissionLevel": 2, "templateName": "server_status",
                   "source": "file", "parameters": {"details": "yes"}},
                  {"name": "odd", "description": "Unknown parameter", "permissionLevel": 2, "templateName": "broadcast",
                   "source": "file", "parameters": {"volume": "loud"}},
                  {"name": "alert", "description": "Warnings", "permissionLevel": 2, "templateName": "notification",
                   "source": "file", "parameters": {"level": "warning"}}
                ]}
                """);
        try (ServerProcess server = ServerProcess.start(dir)) {
            // Only status, shout and alert load. The assertion after this shows that the file
            // itself is not rewritten to drop the other two.
            server.send("/msmp commands list").await("§6=== Registered Commands: 3 ===");
            // the commands that did not load stay in the file
            assertEquals(5, server.configFile("msmplus_commands.json").getAsJsonArray("commands").size());

            // status is configured in the file with format json and details true. It sends the
            // server data as a custom notification and also prints a JSON line beginning
            // {"running":true, which the await below looks for.
            JsonObject status = server.send("/status json").notification("plus:notification/custom");
            assertEquals("server_status", status.get("source").getAsString());
            JsonObject data = ServerProcess.data(status);
            assertEquals("1.21.10", data.get("serverVersion").getAsString());
            assertEquals("minecraft:overworld", data.getAsJsonArray("worlds").get(0).getAsJsonObject().get("name").getAsString());
            server.await("{\"running\":true");

            server.join("Alex", 0);
            // shout's file parameters, prefix [Alert] and color red, come out as §c[Alert]. Its
            // permission level of 0 lets Alex run it at operator level 0.
            server.send("as Alex /shout hi").await("[to Alex] §c[Alert] §rhi");

            // The file sets alert's level to warning, yet the first argument "error" becomes the
            // level. The remaining words become the message.
            JsonObject alert = ServerProcess.data(server.send("/alert error disk full").notification("plus:notification/custom"));
            assertEquals("error", alert.get("level").getAsString());
            assertEquals("disk full", alert.get("message").getAsString());
        }
        // server.log is where ServerProcess sends the process's standard error. It is read after
        // the try block has stopped the server.
        String log = Files.readString(dir.resolve("server.log"));
        assertEquals(true, log.contains("Failed to load command 'bad': Invalid parameters: Parameter 'details' must be of type boolean"), log);
        assertEquals(true, log.contains("Failed to load command 'odd': Invalid parameters: Unknown parameter: volume"), log);
    }
}
