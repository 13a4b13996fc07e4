// Stand-in for the Minecraft server, not the real one: loads the plug-in jar named by its argument,
// takes player lines on standard input (join NAME PERMISSION..., NAME /COMMAND ARGS..., NAME hit
// TARGET) and disables the plug-in at the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerMain{
	public static void main(String[] args) throws Exception{
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
		Server server = new Server();
		URLClassLoader jar = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, ServerMain.class.getClassLoader());
		JavaPlugin plugin = server.load(jar, new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			String[] words = line.trim().split(" +");
			Player player = server.getPlayer(words[0]);
			if(words[0].equals("join") && words.length > 1)
				server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			else if(player == null || words.length < 2)
				System.out.println("not understood (is the player online?): " + line);
			else if(words[1].startsWith("/"))
				server.dispatchCommand(player, line.trim().split(" /", 2)[1]);
			else if(words[1].equals("hit") && words.length == 3){
				Entity target = server.getPlayer(words[2]);
				if(target == null)
					target = new LivingEntity(words[2], server.world);
				EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player, target, 1.0);
				server.getPluginManager().callEvent(hit);
				System.out.println(player.getName() + " hit " + words[2] + " for " + hit.getDamage() + " damage");
			}
			else
				System.out.println("not understood: " + line);
		}
		plugin.onDisable();
	}
}
