/*
 * Drives the plugin end to end through the stub Server, which loads it from target/classes, feeds
 * it console lines such as 'join a' or 'a: /message b hi', and prints what each sender receives as
 * '[name] text' and each sound as '[name] hears SOUND'. Each test then compares that captured
 * standard output against whole conversations.
 */
package me.Valronor.iMessage;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;

public class MainTest {

	/**
	 * The folder is fresh for each test because of nanoTime, so a config written by one test never
	 * reaches another.
	 */
	private final File folder = new File("target/test-" + System.nanoTime());

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private Server server;

	private final Path config = Paths.get(folder + "/plugins/iMessage/config.yml");

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(new File("target/classes"), folder);
	}

	/**
	 * Output is never cleared, so the returned text holds everything printed since start,
	 * including earlier calls.
	 */
	private String run(String... lines) throws Exception {
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void enablingSavesTheConfigAndMessagesArriveAsTyped() throws Exception {
		assertTrue(Files.readAllLines(config).contains("prefix: '[PM] '"));
		assertEquals("[a] [PM] To b: &c $1 \\ \n[a] hears BLOCK_NOTE_HAT\n[b] [PM] a: &c $1 \\ \n[b] hears BLOCK_NOTE_PLING\n",
				run("join a", "join b", "a: /message b &c $1 \\"));
	}

	@Test
	public void reloadNeedsThePermissionAndReadsTheEditedSettingsWhichStay() throws Exception {
		Files.write(config, "sendSound: NO\nsettings: {use_custom_name: true, use_prefix: false, allow_color: true}".getBytes());
		assertTrue(run("join a Al", "a: /message reload").contains("no permission"));
		assertTrue(run("/message reload", "join b", "a: /message b &chi", "b: /message a x", "/message b y")
				.matches("(?s).*RELOADED\n\\[a] To b: \u00a7chi \n\\[a] hears BLOCK_NOTE_PLING\n\\[b] Al: \u00a7chi .*\\[a] b: x .*To b: y .*"));
		// Re-enabling on the same folder shows that the edited file is not replaced by the
		// default.
		start();
		assertTrue(Files.readAllLines(config).contains("sendSound: NO"));
	}

	@Test
	public void wrongUseIsRefused() throws Exception {
		assertTrue(run("/message", "/message b", "join a", "a: /message c hi", "a: /message a hi")
				.matches("(?s).*'/message <player> .*'/message b <.*could not be found.*to yourself.*"));
	}

}
