/*
 * Handles the spawn, setspawn, setjail, jail and unjail commands for a Bukkit server. The only
 * state they share is the plugin config, which is saved to disk after every change. setjail writes
 * the Jail.* keys that jail later reads to build its teleport target. jail and unjail both edit
 * the jailedPlayers name list, adding and removing names. Until setjail has run, jail uses the
 * defaults written on first enable.
 */
package com.github.cybefen.teleporterspawn;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TeleporterSpawn extends JavaPlugin {
  
	@Override
	public void onEnable() {
		this.getLogger().info("O Plugin 'Teleporter Spawn' Comecou a funcionar!");
		// The defaults below are added only when config.yml is absent from the data folder; an
		// existing file gets nothing added by this block.
		File file = new File(getDataFolder()+File.separator+"config.yml");
		if (!file.exists()){
			this.getLogger().info("Generating config.yml File...");
			this.getConfig().addDefault("DefaultWorldSpawn", false);
			this.getConfig().addDefault("Jail.x", 100);
			this.getConfig().addDefault("Jail.y", 64);
			this.getConfig().addDefault("Jail.z", 100);
			this.getConfig().addDefault("Jail.yaw", 0);
			this.getConfig().addDefault("Jail.pitch", 0);
			this.getConfig().addDefault("Jail.world", "world");
			// This default is a string, not a list, so getStringList reads it as an empty list
			// until jail first stores a real list.
			this.getConfig().addDefault("jailedPlayers", "");
			// Without copyDefaults, saveConfig would write a file that lacks the defaults just
			// added.
			this.getConfig().options().copyDefaults(true);
			this.saveConfig();
		}
	}

	@Override
	public void onDisable() {
		this.getLogger().info("O Plugin 'Teleporter Spawn' parou de funcionar!");
	}
	
	 /**
	  * Dispatches on the command name, ignoring case. Returning true marks the command as handled;
	  * false lets Bukkit reply with the command's usage. setspawn with one or more than two
	  * arguments, setjail from the console, and jail or unjail with other than one argument all
	  * fall through to the final return false.
	  */
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	        // Check to make sure the name of the command is the one this expects.
	        if (cmd.getName().equalsIgnoreCase("spawn")) {
	            // Checks to make sure that the sender was a player.
	            if (!(sender instanceof Player)) {
	                sender.sendMessage("This command can only be run by a player.");
	            } else {
	                // Teleport to the first world's spawn or to the spawn of the player's current world
	                Player player = (Player) sender;
	                // When true, the target is the spawn of the world at index 0 of the server's
	                // world list, whatever world the player is in; otherwise it is the spawn of
	                // the player's current world.
	                if (this.getConfig().getBoolean("DefaultWorldSpawn")) {
	                    Location locationToTeleport = Bukkit.getServer().getWorlds().get(0).getSpawnLocation();
	                    player.teleport(locationToTeleport);
	                    player.sendMessage(ChatColor.YELLOW + "Teleporting to spawn");
	                }else if (!this.getConfig().getBoolean("DefaultWorldSpawn")){
	                    Location locationToTeleport = player.getWorld().getSpawnLocation();
	                    player.teleport(locationToTeleport);
	                    player.sendMessage(ChatColor.YELLOW + "Teleporting to spawn");
	                }else{sender.sendMessage("Error in config: possible values for DefaultWorldSpawn are true or false");
	                }
	            }
	            return true;
	        }
	        // setspawn
	        if (cmd.getName().equalsIgnoreCase("setspawn")) {
	            // No arguments uses the sender's own position; two arguments looks up the first
	            // one as an online player name.
	            if (args.length == 0) {
	               if (!(sender instanceof Player)) {
	                    sender.sendMessage("This command can only be run by a player.");
	                } else {
	                    Player player = (Player) sender;
	                    Location loc = player.getLocation();
	                    double x = loc.getX();
	                    double y = loc.getY();
	                    double z = loc.getZ();
	                    // The spawn is the block the player stands in: the floor of each coordinate.
	                    player.getLocation().getWorld().setSpawnLocation((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	                    player.sendMessage(ChatColor.YELLOW + "Spawn Location Set");
	                }
	                return true;
	            } else if (args.length == 2) {
	               if (!(sender instanceof Player)) {
	                    sender.sendMessage("This command can only be run by a player.");
	                } else {
	                    Player player = (Player) sender;
	                    // getPlayer returns null when no online player matches, which is reported
	                    // back instead of throwing.
	                    Player secondPlayer = Bukkit.getServer().getPlayer(args[0].toString());
	                    if (secondPlayer == null) {
	                        sender.sendMessage(ChatColor.RED + args[0] + " is not online!");
	                        return true;
	                    }
	                    player.sendMessage(ChatColor.YELLOW + "Set the spawn location of " + secondPlayer.getName());
	                }
	                return true;
	            }
	        }
	        // setjail
	        if (cmd.getName().equalsIgnoreCase("setjail")) {
	            if (sender instanceof Player) {
	                Player player = (Player) sender;
	                Location loc = player.getLocation();
	                // Full double coordinates plus yaw and pitch are kept, so jail restores the
	                // exact position and facing rather than a block corner.
	                this.getConfig().set("Jail.x", loc.getX());
	                this.getConfig().set("Jail.y", loc.getY());
	                this.getConfig().set("Jail.z", loc.getZ());
	                this.getConfig().set("Jail.yaw", loc.getYaw());
	                this.getConfig().set("Jail.pitch", loc.getPitch());
	                // The world is stored by name and is resolved back to a world only when jail
	                // builds the location.
	                this.getConfig().set("Jail.world", loc.getWorld().getName());
	                this.saveConfig();
	                player.sendMessage(ChatColor.YELLOW + "Jail Location Set");
	                return true;
	            } else {
	                // There is no return here, so a console sender falls through to the final
	                // return false.
	                sender.sendMessage("This command can only be run by a player.");
	            }
	        }
	        // jail
	        if (cmd.getName().equalsIgnoreCase("jail") && args.length == 1) {
	            List<String> jailedPlayers = this.getConfig().getStringList("jailedPlayers");
	            Player jailPlayer = Bukkit.getServer().getPlayer(args[0].toString());
	            if (jailPlayer == null) {
	                sender.sendMessage(ChatColor.RED + args[0] + " is not online!");
	                return true;
	            }
	            // The exact-name check keeps the list free of duplicates; a repeated jail only
	            // reports and neither teleports nor saves.
	            if(jailedPlayers.contains(jailPlayer.getName())){
	                sender.sendMessage(ChatColor.RED +jailPlayer.getName()+" is already in jail!");
	            }else{
	                jailPlayer.sendMessage(ChatColor.RED+"You are in prison");
	                sender.sendMessage("Sent "+jailPlayer.getName()+" to jail");
	                double jailx = this.getConfig().getDouble("Jail.x");
	                double jaily = this.getConfig().getDouble("Jail.y");
	                double jailz = this.getConfig().getDouble("Jail.z");
	                // Location takes float yaw and pitch, so the stored numbers are read as
	                // doubles and narrowed; the int defaults of 0 read as 0.0.
	                float jailyaw = (float) this.getConfig().getDouble("Jail.yaw");
	                float jailpitch = (float) this.getConfig().getDouble("Jail.pitch");
	                String jailworld = this.getConfig().getString("Jail.world");
	                // With the first-enable defaults and no setjail, this is world "world" at 100,
	                // 64, 100 with yaw 0 and pitch 0.
	                Location jailLocation = new Location(Bukkit.getServer().getWorld(jailworld), jailx, jaily, jailz, jailyaw, jailpitch);
	                jailPlayer.teleport(jailLocation);
	                // getStringList returns a copy, so the list has to be written back
	                jailedPlayers.add(jailPlayer.getName());
	                this.getConfig().set("jailedPlayers", jailedPlayers);
	                this.saveConfig();
	            }
	            return true;
	        }
	        // unjail
	        if (cmd.getName().equalsIgnoreCase("unjail") && args.length == 1) {
	            List<String> jailedPlayers = this.getConfig().getStringList("jailedPlayers");
	            Player jailPlayer = Bukkit.getServer().getPlayer(args[0].toString());
	            // An offline player is released by the name as given.
	            String name = jailPlayer == null ? args[0] : jailPlayer.getName();
	            if(jailedPlayers.contains(name)){
	                sender.sendMessage(name+" is out of jail");
	                if (jailPlayer != null) jailPlayer.sendMessage("You are now free!");
	                // remove(Object) drops only the first match, which is enough because jail
	                // never adds a name twice.
	                jailedPlayers.remove(name);
	                this.getConfig().set("jailedPlayers", jailedPlayers);
	                this.saveConfig();
	            }else{
	                sender.sendMessage(ChatColor.RED +name+" is not in prison!");
	            }
	            return true;
	        }
	        // Any other command name, or an argument count no branch above accepts, ends here.
	        return false;
	    }
}
