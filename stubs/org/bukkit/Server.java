// Stand-in for the Bukkit API, which no reachable registry serves.
// Its main is the stand-in server's console (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final List<World> worlds = List.of(new World("world"), new World("world_nether"));
    private final Map<String, Player> players = new HashMap<>();

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Exact match on the lowercased name, while Bukkit's getPlayer also matches an online player
     * by name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /**
     * Bukkit's Server has no main. This one acts as a console in which each input line is a join,
     * a console command or a player command.
     */
    public static void main(String[] args) throws Exception {
        Server server = Bukkit.server = new Server();
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(args.length > 0 ? args[0] : ".", "plugins/" + yml.getString("name")));
        plugin.onEnable();
        CommandSender console = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] w = line.trim().split(" +");
            if (w[0].isEmpty()) {
                continue;
            }
            if (w[0].equals("join")) {
                float yaw = w.length > 6 ? Float.parseFloat(w[6]) : 0, pitch = w.length > 7 ? Float.parseFloat(w[7]) : 0;
                server.players.put(w[1].toLowerCase(), new Player(w[1], new Location(server.getWorld(w[2]),
                        Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), yaw, pitch)));
                continue;
            }
            int at = w[0].startsWith("/") ? 0 : 1;
            CommandSender sender = at == 0 ? console : server.getPlayer(w[0]);
            String label = w[at].substring(1), name = label.toLowerCase(), usage = yml.getString("commands." + name + ".usage");
            if (usage == null) {
                sender.sendMessage("Unknown command");
            } else if (!plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(w, at + 1, w.length))) {
                sender.sendMessage(usage.replace("<command>", label));
            }
        }
        plugin.onDisable();
    }
}
