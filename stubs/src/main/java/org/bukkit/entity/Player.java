// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final String customName;

	public Player(String name, String customName) {
		super(name);
		this.customName = customName;
	}

	public String getCustomName() {
		return customName;
	}

	/**
	 * Denies everything; Bukkit checks granted permissions and op.
	 */
	public boolean hasPermission(String permission) {
		return false;
	}

	public Object getLocation() {
		return this;
	}

	public void playSound(Object location, Sound sound, float volume, float pitch) {
		System.out.println("[" + getName() + "] hears " + sound);
	}

}
