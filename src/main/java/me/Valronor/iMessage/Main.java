/*
 * A Bukkit plugin that sends private messages between players through the "message" command.
 * onEnable writes default config values, registers this class as the command's executor and caches
 * the settings through load. onCommand checks the arguments, handles the reload subcommand, finds
 * the target player and joins the remaining words into the text. message and format then render
 * that text with the configured templates and play sounds. The cached fields are read by every
 * send and change only when load runs.
 */
package me.Valronor.iMessage;

import java.util.logging.Level;
import java.util.regex.Matcher;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/*
	 * The settings or whatever
	 */
	
	private boolean use_custom, use_prefix, allow_color;
	
	private String sFormat, rFormat, prefix;
	
	private Sound sendSound, receiveSound;
	
	String pluginName = "&6i&9Message&f";
	
	/*
	 * Basic Methods
	 */
	
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		getCommand("message").setExecutor(this);
		load();
	}
	
	private void load() {
		rFormat = getConfig().getString("received");
		sFormat = getConfig().getString("sent");
		prefix = getConfig().getString("prefix");
		use_custom = getConfig().getBoolean("settings.use_custom_name");
		// use_prefix is forced false when the prefix key is missing, so format never substitutes a
		// null prefix.
		use_prefix = getConfig().getBoolean("settings.use_prefix") && prefix != null;
		allow_color = getConfig().getBoolean("settings.allow_color");
		receiveSound = retriveSound("receiveSound");
		sendSound = retriveSound("sendSound");
	}
	private Sound retriveSound(String sound) {
		String s = getConfig().getString(sound);
		if (s != null) {
			try {
				return Sound.valueOf(s);
			} catch (IllegalArgumentException ex) {

			}
		}
		getLogger().log(Level.WARNING, "Was unable to retrieve sound '"+sound+"' from config");
		// Used, with a warning, when the key is missing or names no Sound constant.
		return Sound.BLOCK_NOTE_PLING;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// With fewer than two arguments nothing is sent. With one argument the syntax hint echoes
		// it back, so "/message Steve" suggests "'/message Steve <message>'".
		if (args.length < 2) {
			
			String name = "<player>";
			
			if (args.length == 1) {
				
				if (args[0].equalsIgnoreCase("reload")) {
					
					if (sender.hasPermission("imessage.reload")) {
						reloadConfig();
						load();
						message(null, sender, pluginName,"&aConfiguration RELOADED", true);
					} else  {
						message(null, sender, pluginName,"&cYou have no permission to do this!", true);
					}
					
					return true;
					
				}
				
				name = args[0];
			}
			
			message(null, sender, pluginName,"&cIncorrect syntax! &7Please use: &6'/message " + name + " <message>' &7instead.", true);
			
			return true;
		}
		
		Player to = getServer().getPlayer(args[0]);
		// A non-player sender such as the console gets null here, so it can message anyone and
		// always shows under its plain name.
		Player from = sender instanceof Player ? (Player) sender : null;
		
		if (to == null) {
			
			message(null, sender, pluginName, "&cThat player could not be found.", true);
			
		} else if (to != from) {
			
			StringBuilder message = new StringBuilder();
			
			for (int i = 1; i < args.length; i++) {
				// Each word gets a trailing space, so ["Bob","hi","there"] yields "hi there ".
				message.append(args[i] + " ");
			}
			
			message(sender, to, (use_custom && from != null && from.getCustomName() != null?from.getCustomName():sender.getName()), message.toString());
			
		} else {

			message(null, sender, pluginName, "&cNice try :) You cannot send a message to yourself.", true);

		}
		
		return true;
	}
	
	public void message(CommandSender sender, CommandSender recepient, String senderName, String message) {
		message(sender, recepient, senderName, message, allow_color);
	}
	
	/**
	 * A null sender marks a plugin notice, which only the recipient sees, rendered with the
	 * received template. Those calls pass color true so their & codes render.
	 */
	public void message(CommandSender sender, CommandSender recepient, String senderName, String message, boolean color) {

		if (sender != null) {

			sender.sendMessage(format(sFormat, recepient, senderName, message, color));
			if (sender instanceof Player) {
				((Player) sender).playSound(((Player) sender).getLocation(), sendSound, 5, 5);
			}

		}
		recepient.sendMessage(format(rFormat, recepient, senderName, message, color));
		if (recepient instanceof Player) {
			((Player) recepient).playSound(((Player) recepient).getLocation(), receiveSound, 5, 5);
		}
		
	}
	
	private String format(String format, CommandSender recepient, String senderName, String message, boolean color) {
		
		// The template is colored before substitution. %from% and %message% go through
		// quoteReplacement because replaceAll reads $ and \ in a replacement specially. When color
		// is false, & codes in player text stay literal.
		return c(format).replaceAll("%prefix%", (use_prefix?prefix:"")).replaceAll("%from%", Matcher.quoteReplacement(c(senderName))).replaceAll("%to%", recepient.getName()).replaceAll("%message%", Matcher.quoteReplacement(color?c(message):message));
		
	}
	
	private String c(String message) {

		// '&' marks a color code, so "&6i" becomes a gold "i".
		return ChatColor.translateAlternateColorCodes('&', message);

	}
	
}
