/*
 * Drives the plug-in end to end through the Server class: JUnit makes a new test instance, and so
 * a new Server, for each test, and enable() loads the plug-in from plugin.yml into a temporary
 * folder and joins steve with all four sa permissions. Commands go through dispatchCommand and are
 * judged by the sender's messages. Hits travel as EntityDamageByEntityEvent through the
 * PluginManager and are judged by the event's damage, the target's effects and fire ticks, and
 * World.seen. Config edits are checked in config.yml on disk, in the recipes' results and in axes
 * given afterwards.
 */
package com.solrolio.SuperAxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in on the server stand-in as its main does: loaded from plugin.yml, then commands and hits. */
public class SuperAxesTest{
	static final String HELP = "\u00a7a\u00a7l--==[\u00a75\u00a7l\u00a7oSuper\u00a79\u00a7l\u00a7oAxe\u00a7a\u00a7l]==--";
	static final String USAGE = "\u00a7c/sa config <setting> <value> \u00a7aor\u00a7c /sa config help";

	/**
	 * Each test gets a new empty folder, so the config.yml written on enable and every edit to it
	 * stay within that test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final Server server = new Server();
	final List<String> logged = new ArrayList<>();
	Main main;
	File configFile;
	Player steve;

	@Before
	public void enable() throws Exception{
		// Server.getLogger returns the same named java.util.logging logger in every test, so these
		// handlers pile up across tests; each fills only its own test's list, which holds just
		// what is logged from here on.
		server.getLogger().addHandler(new Handler(){
			public void publish(LogRecord record){
				logged.add(record.getMessage());
			}
			public void flush(){
			}
			public void close(){
			}
		});
		// The plug-in is enabled inside load, so its enable log and config file already exist when
		// this returns; the cast holds only while plugin.yml names Main as the main class.
		main = (Main) server.load(getClass().getClassLoader(), folder.getRoot());
		// Server.load puts the data folder under plugin.yml's name, so this path assumes that name
		// is SuperAxes.
		configFile = new File(folder.getRoot(), "SuperAxes/config.yml");
		steve = server.join("steve", "sa.use", "sa.give", "sa.reload", "sa.config");
	}

	/**
	 * Returns the newest message, so for a command that sends several lines this is the last one;
	 * the command is expected to answer at least once.
	 */
	String run(Player player, String command){
		server.dispatchCommand(player, command);
		return player.messages.get(player.messages.size() - 1);
	}

	/**
	 * getItemInHand gives the first inventory item, so after several gives this still shows the
	 * first axe (see reloadTakesAHandEditOnlyThen).
	 */
	ItemMeta held(Player player){
		return player.getItemInHand().getItemMeta();
	}

	/**
	 * Every hit starts at 1.0 damage, so a doubled hit reads 2.0; listeners run inside callEvent,
	 * so the returned event already carries their changes.
	 */
	EntityDamageByEntityEvent hit(Entity damager, Entity target){
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, 1.0);
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * Built with no defaults, so a key missing from the file reads as 0 or null here rather than
	 * falling back to the bundled value.
	 */
	FileConfiguration saved() throws Exception{
		return new FileConfiguration(null).load(new FileInputStream(configFile));
	}

	@Test
	public void enableWritesConfigAndAddsRecipes() throws Exception{
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), new String(Files.readAllBytes(configFile.toPath())));
		assertEquals(5, server.recipes.size());
		// ShapedRecipe.toString prints the rows "XX ", "XA " and " | " through Arrays.toString as
		// [XX , XA ,  | ]; recipe 0 is the gold axe and recipe 4 the wooden one.
		assertTrue(server.recipes.get(0).toString().startsWith("[XX , XA ,  | ] of {X=GOLD_BLOCK, A=GOLD_AXE, |=STICK}"));
		ItemMeta result = server.recipes.get(4).getResult().getItemMeta();
		assertEquals("\u00a7r\u00a7eWooden Super Axe", result.getDisplayName());
		assertEquals(5, result.getLore().size());
		assertTrue(logged.contains("[Super Axes] enabled!"));
	}

	@Test
	public void disableResetsRecipes(){
		main.onDisable();
		assertTrue(server.recipes.isEmpty());
		assertTrue(logged.contains("[Super Axes] disabled!"));
	}

	@Test
	public void helpForNoWordAnUnknownWordOrAMissingPermission(){
		Player alex = server.join("alex");
		for(String command : new String[]{"sa", "superaxe what", "sa reload", "sa give gold", "sa config help"})
			server.dispatchCommand(alex, command);
		// Twenty-five messages holding five help banners mean each of the five commands answered
		// with the help, whether it had no word, an unknown word or a missing permission.
		assertEquals(25, alex.messages.size());
		assertEquals(5, Collections.frequency(alex.messages, HELP));
		assertTrue(alex.getInventory().items.isEmpty());
	}

	@Test
	public void giveYourself(){
		assertEquals("\u00a7aGave steve a gold super axe", run(steve, "sa give GOLD"));
		assertEquals(Material.GOLD_AXE, steve.getItemInHand().getType());
		assertEquals("\u00a7r\u00a76Golden Super Axe", held(steve).getDisplayName());
		assertEquals(Arrays.asList("\u00a765% chance of lightning", "\u00a7610% chance of double damage", "\u00a765% chance of explosion",
				"\u00a765% chance of poison", "\u00a765% chance of fire"), held(steve).getLore());
	}

	@Test
	public void giveAnother(){
		Player alex = server.join("alex");
		assertEquals("\u00a7aGave alex a iron super axe", run(steve, "superaxe give alex iron"));
		assertEquals("\u00a7r\u00a77Iron Super Axe", held(alex).getDisplayName());
		assertTrue(steve.getInventory().items.isEmpty());
	}

	@Test
	public void giveRefusesAMissingOrInvalidTypeOrAnUnknownPlayer(){
		server.join("alex");
		server.dispatchCommand(steve, "sa give");
		assertEquals(HELP, steve.messages.get(0));
		String invalid = " is not a valid axe. Valid axes are: \u00a7agold,iron,diamond,stone,wooden";
		assertEquals("\u00a7cruby" + invalid, run(steve, "sa give ruby"));
		assertEquals("\u00a7cruby" + invalid, run(steve, "sa give alex ruby"));
		assertEquals("\u00a7cbob does not exist", run(steve, "sa give bob gold"));
		assertTrue(steve.getInventory().items.isEmpty());
	}

	@Test
	public void configHelpAndUsage(){
		assertEquals("\u00a7c<setting> format: \u00a7atype.setting \u00a7cex: \u00a7agold.name", run(steve, "sa config help"));
		assertEquals(USAGE, run(steve, "sa config"));
		assertEquals(USAGE, run(steve, "sa config gold.name"));
	}

	@Test
	public void setAChance() throws Exception{
		assertEquals("\u00a7a gold.lightning_chance \u00a7cset to\u00a7a 100", run(steve, "sa config gold.lightning_chance 100"));
		assertEquals(100.0, saved().getDouble("gold.lightning_chance"), 0);
		// Recipe results are rebuilt after a set; the lore now reads 100.0 where the bundled 5
		// printed without a decimal, so the command stores the number as a double.
		assertEquals("\u00a76100.0% chance of lightning", server.recipes.get(0).getResult().getItemMeta().getLore().get(0));
		run(steve, "sa give gold");
		hit(steve, new LivingEntity("zombie", server.world));
		assertEquals(Arrays.asList("lightning strikes at zombie"), server.world.seen);
	}

	@Test
	public void settingsRefuseANonNumberOrAnUnknownKey() throws Exception{
		byte[] before = Files.readAllBytes(configFile.toPath());
		assertEquals("\u00a7cgold.fire_chance requires a number!", run(steve, "sa config gold.fire_chance lots"));
		assertEquals("\u00a7cgold.all_chances requires a number!", run(steve, "sa config gold.all_chances x"));
		assertEquals("\u00a7cgold.speed_chance is not a valid config setting.", run(steve, "sa config gold.speed_chance 5"));
		// Every refused setting leaves the file byte-identical and the loaded value at its bundled
		// 5.
		assertTrue(Arrays.equals(before, Files.readAllBytes(configFile.toPath())));
		assertEquals(5, main.getConfig().getDouble("gold.fire_chance"), 0);
	}

	@Test
	public void setANameOfSeveralWords() throws Exception{
		// The words after the key are joined with spaces; the reply shows & codes as section-sign
		// colors while the file keeps the & form.
		assertEquals("\u00a7a gold.name \u00a7cset to\u00a7a \u00a76Axe of Thunder", run(steve, "sa config gold.name &6Axe of Thunder"));
		assertEquals("&6Axe of Thunder", saved().getString("gold.name"));
		run(steve, "sa give gold");
		assertEquals("\u00a7r\u00a76Axe of Thunder", held(steve).getDisplayName());
		assertEquals("\u00a7r\u00a76Axe of Thunder", server.recipes.get(0).getResult().getItemMeta().getDisplayName());
	}

	@Test
	public void setAllChances() throws Exception{
		run(steve, "sa config gold.all_chances 0");
		run(steve, "sa give gold");
		assertTrue(held(steve).getLore().isEmpty());
		LivingEntity zombie = new LivingEntity("zombie", server.world);
		for(int i = 0; i < 50; i++)
			assertEquals(1.0, hit(steve, zombie).getDamage(), 0);
		assertTrue(zombie.effects.isEmpty() && zombie.fireTicks == 0 && server.world.seen.isEmpty());
		run(steve, "sa config gold.all_chances 100");
		for(String key : new String[]{"lightning", "double_damage", "explosion", "poison", "fire"})
			assertEquals(100.0, saved().getDouble("gold." + key + "_chance"), 0);
		hit(steve, zombie);
		// Even with every chance at 100, a single hit shows lightning but no explosion, so
		// lightning wins over the explosion on one hit.
		assertEquals(Arrays.asList("lightning strikes at zombie"), server.world.seen);
	}

	@Test
	public void reloadTakesAHandEditOnlyThen() throws Exception{
		String text = new String(Files.readAllBytes(configFile.toPath()));
		Files.write(configFile.toPath(), text.replace("&6Golden Super Axe", "&6Hand Axe").getBytes());
		run(steve, "sa give gold");
		assertEquals("\u00a7r\u00a76Golden Super Axe", held(steve).getDisplayName());
		assertEquals("\u00a7aConfig reloaded!", run(steve, "sa reload"));
		assertEquals("\u00a7r\u00a76Hand Axe", server.recipes.get(0).getResult().getItemMeta().getDisplayName());
		run(steve, "sa give gold");
		// The second axe sits at index 1; held would still show the first, which keeps the old
		// name.
		assertEquals("\u00a7r\u00a76Hand Axe", steve.getInventory().items.get(1).getItemMeta().getDisplayName());
		List<String> console = new ArrayList<>();
		// CommandSender has one method, so console::add serves as a non-player sender whose
		// messages land in the list.
		server.dispatchCommand(console::add, "sa reload");
		assertEquals(Arrays.asList("\u00a7cOnly players can use this command"), console);
	}

	@Test
	public void eachEffectAtAHundredPercent(){
		run(steve, "sa give gold");
		List<String> effects = new ArrayList<>();
		LivingEntity zombie = new LivingEntity("zombie", server.world);
		double damage = 0;
		for(String key : new String[]{"lightning", "double_damage", "explosion", "poison", "fire"}){
			run(steve, "sa config gold.all_chances 0");
			run(steve, "sa config gold." + key + "_chance 100");
			damage += hit(steve, zombie).getDamage();
			effects.add(steve.messages.get(steve.messages.size() - 1));
		}
		assertEquals(Arrays.asList("\u00a76You struck the entity you are attacking with lightning!", "\u00a76You hit the entity you are attacking with 2x damage!",
				"\u00a76You blew up the entity you are attacking", "\u00a76You poisoned the entity you are attacking!",
				"\u00a76You lit the entity you are attacking on fire!"), effects);
		// Each pass resets all chances to 0 before raising one, so the five hits in order give 1 +
		// 2 + 1 + 1 + 1 = 6.0.
		assertEquals(6.0, damage, 0);
		assertEquals(Arrays.asList("lightning strikes at zombie", "explosion of power 2.0 at zombie"), server.world.seen);
		PotionEffect poison = zombie.effects.get(0);
		assertTrue(zombie.effects.size() == 1 && poison.type == PotionEffectType.POISON && poison.duration == 100 && poison.amplifier == 1);
		assertEquals(100, zombie.fireTicks);
	}

	@Test
	public void noEffectWithoutPermissionAxeNamePlayerOrLivingTarget(){
		// Every chance is 100, so any effect would show in World.seen; the hits cover a holder
		// without sa.use, a bare gold axe with no meta, a non-player damager, a target that is not
		// living, and an axe whose name no longer matches the config.
		run(steve, "sa config gold.all_chances 100");
		LivingEntity zombie = new LivingEntity("zombie", server.world);
		Player alex = server.join("alex");
		run(steve, "sa give alex gold");
		hit(alex, zombie);
		Player plain = server.join("plain", "sa.use");
		plain.getInventory().addItem(new ItemStack(Material.GOLD_AXE, 1));
		hit(plain, zombie);
		run(steve, "sa give gold");
		hit(new LivingEntity("skeleton", server.world), zombie);
		hit(steve, new Entity("arrow", server.world));
		run(steve, "sa config gold.name &6Renamed Axe");
		hit(steve, zombie);
		assertTrue(server.world.seen.isEmpty());
	}
}
