// Stand-in for a Bukkit server.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, Player> players = new HashMap<>();
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File("."));
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::dispatch);
	}

	public Server(File jar, File dir) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() });
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(this, new File(dir, "plugins/" + yml.get("name")).toPath(), ((Map<String, ?>) yml.get("commands")).keySet());
		plugin.onEnable();
	}

	/**
	 * This is an exact, case-sensitive lookup among joined names, whereas Bukkit's lookup ignores
	 * case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void dispatch(String line) {
		String[] words = line.split(" ", 3);
		String[] args = line.substring(line.indexOf('/') + 1).split(" ");
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], words.length > 2 ? words[2] : null));
		} else try {
			plugin.getCommand(args[0]).execute(line.startsWith("/") ? new CommandSender("CONSOLE") : players.get(words[0].replace(":", "")),
					args[0], Arrays.copyOfRange(args, 1, args.length));
		} catch (RuntimeException e) {
			System.out.println(e);
		}
	}

}
