// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private Server server;
	private Path file;
	private final Map<String, Command> commands = new HashMap<>();
	private final Object defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
	private final FileConfiguration config = new FileConfiguration();

	public void init(Server server, Path dataFolder, Set<String> commandNames) {
		this.server = server;
		this.file = dataFolder.resolve("config.yml");
		commandNames.forEach(name -> commands.put(name, new Command()));
		// Reads the config during init, before onEnable, whereas Bukkit loads it lazily on the
		// first getConfig.
		reloadConfig();
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return Logger.getLogger(getClass().getName());
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void reloadConfig() {
		try (Reader in = Files.newBufferedReader(file)) {
			config.values = new Yaml().load(in);
		} catch (IOException e) {
			config.values = null;
		}
	}

	public void saveDefaultConfig() {
		try {
			if (!Files.exists(file)) {
				Files.createDirectories(file.getParent());
				Files.copy(getClass().getResourceAsStream("/config.yml"), file);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public class FileConfiguration {

		private Object values;
		private boolean copyDefaults;

		public FileConfiguration options() {
			return this;
		}

		public void copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
		}

		public String getString(String path) {
			// Defaults from the bundled config.yml apply only after copyDefaults(true), whereas
			// Bukkit returns defaults for missing paths regardless.
			return Objects.toString(get(copyDefaults && get(values, path) == null ? defaults : values, path), null);
		}

		public boolean getBoolean(String path) {
			return "true".equals(getString(path));
		}

		private Object get(Object map, String path) {
			for (String key : path.split("\\.")) {
				map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
			}
			return map;
		}

	}

}
