// Stand-in: the dedicated server's part of the stand-in server, loaded through the transforming class loader. It
// initializes the mods, creates the server, fires Fabric's command registration and lifecycle events and reads console
// lines until "stop". Each player action calls the stand-in Minecraft method that the mod's mixins target.
package standin.server;

import com.google.gson.JsonParseException;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_11807;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_161;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2797;
import net.minecraft.class_2960;
import net.minecraft.class_3176;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_8779;

public final class ServerConsole {
    private final class_11807 managementServer = new class_11807();
    private final class_3176 server = new class_3176(managementServer);
    private final class_3218 world = server.getOverworld();
    private final Map<String, Integer> opLevels = new HashMap<>();

    public static void run(List<String> entrypoints) throws Exception {
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
        new ServerConsole().start();
    }

    private void start() throws Exception {
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157() {
        }, class_2170.class_5364.DEDICATED);
        if (!server.method_3823()) {
            throw new IllegalStateException("Server setup failed");
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("Done! Console lines: /<command>, as <player> /<command>, join, leave, chat, move, break, place, "
                + "attack, kill, die, advance, weather, rpc <json>, stop");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The loop ends on an exact "stop" line and also on end of input. A vanilla dedicated
        // server's console only stops reading at end of input and keeps the server running.
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                if (!line.isBlank()) {
                    handle(line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        System.out.println("Stopping the server");
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    private void handle(String line) {
        if (line.startsWith("/")) {
            runCommand(new class_2168(server, "Server", 4, null), line);
            return;
        }
        String[] words = line.split(" ");
        switch (words[0]) {
            case "as" -> {
                class_3222 player = player(words[1]);
                String name = player.method_7334().name();
                runCommand(new class_2168(server, name, opLevels.get(name), player), rest(line, 2));
            }
            case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
            case "leave" -> {
                class_3222 player = player(words[1]);
                player.method_14231();
                server.method_3760().method_14571().remove(player);
                world.method_18456().remove(player);
                opLevels.remove(words[1]);
            }
            case "chat" -> player(words[1]).networkHandler.method_12048(new class_2797(rest(line, 2)));
            case "move" -> {
                class_3222 player = player(words[1]);
                player.setPosition(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                player.method_14226();
            }
            case "break" -> player(words[1]).interactionManager.method_14266(position(words));
            case "place" -> {
                class_3222 player = player(words[1]);
                class_1747 item = new class_1747(new class_2248(words[5]));
                item.method_7712(new class_1750(player, class_1268.MAIN_HAND, new class_1799(item), world, position(words)));
            }
            case "attack" -> {
                class_3222 attacker = player(words[1]);
                spawn(attacker, words[2]).method_64397(world, new class_1282("player", attacker), Float.parseFloat(words[3]));
            }
            case "kill" -> {
                class_3222 killer = player(words[1]);
                spawn(killer, words[2]).method_6078(new class_1282("player", killer));
            }
            case "die" -> {
                class_3222 killer = words.length > 2 ? player(words[2]) : null;
                player(words[1]).method_6078(new class_1282(killer != null ? "player" : "generic", killer));
            }
            case "advance" -> {
                String[] text = rest(line, 4).split(" \\| ", 3);
                class_185 display = new class_185(class_2561.method_43470(text[0]), class_2561.method_43470(text.length > 1 ? text[1] : ""),
                        class_189.valueOf(words[3].toUpperCase(Locale.ROOT)));
                List<String> criteria = List.of(text.length > 2 ? text[2].split(" ") : new String[]{"requirement"});
                player(words[1]).advancementTracker.method_12878(new class_8779(class_2960.parse(words[2]),
                        new class_161(Optional.of(display), criteria)), criteria.get(0));
            }
            case "weather" -> {
                world.setWeather(!words[1].equals("clear"), words[1].equals("thunder"));
                world.method_18765(() -> true);
            }
            case "rpc" -> {
                try {
                    System.out.println(managementServer.handleRequest(rest(line, 1)));
                } catch (JsonParseException | IllegalStateException e) {
                    System.out.println("{\"jsonrpc\":\"2.0\",\"id\":null,\"error\":{\"code\":-32700,\"message\":\"Parse error\"}}");
                }
            }
            default -> System.out.println("Unknown console line: " + line);
        }
    }

    private void runCommand(class_2168 source, String command) {
        if (!command.startsWith("/")) {
            throw new IllegalArgumentException("A command starts with /");
        }
        try {
            server.method_3734().method_9235().execute(command.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private void join(String name, int opLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(world, new GameProfile(uuid, name));
        player.setPosition(0, 64, 0);
        server.method_3760().method_14571().add(player);
        world.method_18456().add(player);
        opLevels.put(name, opLevel);
        System.out.println(name + " joined the game (" + uuid + ")");
    }

    private class_3222 player(String name) {
        return server.method_3760().method_14571().stream()
                .filter(player -> player.method_7334().name().equals(name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player named " + name));
    }

    private class_1309 spawn(class_3222 near, String type) {
        class_1309 entity = new class_1309(new class_1299(type), UUID.randomUUID(), world);
        entity.setPosition(near.method_23317(), near.method_23318(), near.method_23321());
        return entity;
    }

    private static class_2338 position(String[] words) {
        return new class_2338(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    }

    private static String rest(String line, int skipWords) {
        String[] parts = line.split(" ", skipWords + 1);
        return parts.length > skipWords ? parts[skipWords] : "";
    }
}
