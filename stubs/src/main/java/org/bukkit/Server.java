// Stand-in for the Minecraft server and the Bukkit API's Server, not the real ones: it loads one
// plug-in as plugin.yml describes it, keeps the players and recipes, and hands commands on.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class Server{
	public final World world = new World();
	public final List<ShapedRecipe> recipes = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = Logger.getLogger("Minecraft");
	private final Map<String, Player> players = new HashMap<>();
	/** Each command name and alias, in lower case, to the command's name. */
	private final Map<String, String> commands = new HashMap<>();
	private JavaPlugin plugin;

	/** Reads plugin.yml through the loader, creates its main class and enables it. */
	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException{
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for(Map.Entry<String, Map<String, Object>> command : declared.entrySet()){
			commands.put(command.getKey().toLowerCase(), command.getKey());
			if(command.getValue() != null && command.getValue().get("aliases") != null)
				for(String alias : (List<String>) command.getValue().get("aliases"))
					commands.put(alias.toLowerCase(), command.getKey());
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name, String... permissions){
		Player player = new Player(name, world, permissions);
		players.put(name.toLowerCase(), player);
		return player;
	}

	public Player getPlayer(String name){
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public Logger getLogger(){
		return logger;
	}

	public void addRecipe(ShapedRecipe recipe){
		recipes.add(recipe);
		System.out.println("recipe added: " + recipe);
	}

	public void resetRecipes(){
		recipes.clear();
		System.out.println("recipes reset");
	}

	/** The command line without its slash; an exception from the plug-in is told to the sender. */
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.split(" ");
		String name = commands.get(words[0].toLowerCase());
		if(name == null){
			sender.sendMessage("Unknown command");
			return false;
		}
		try{
			return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch(RuntimeException e){
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
	}
}
