package com.solrolio.SuperAxes;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It builds the axe items and recipes from the config and handles the sa and
 * superaxe commands.
 */
public class Main extends JavaPlugin{
	
	/**
	 * One listener instance for the plugin's whole life. Its config field has to be refreshed
	 * whenever the config object changes.
	 */
	BukkitListener bk = new BukkitListener();
	
	/**
	 * The order matters. Recipes are rebuilt after the reload because their result items carry the
	 * name and lore read from the config. resetRecipes also drops recipes added by anything else.
	 */
	public void reload(){
		reloadConfig(); //reloads the config
		getServer().resetRecipes(); //resets the recipes
		addRecipes(); //adds the recipes back
		bk.config = getConfig(); //BukkitListener needs a copy of the config too
	}
	
	/**
	 * Must match BukkitListener.colorCode so built names equal the names checked on hit.
	 */
	public String colorCode(String text){ //returns a color coded string
		text = text.replaceAll("&a", ChatColor.getByChar('a')+""); //color codes the string
		text = text.replaceAll("&b", ChatColor.getByChar('b')+"");
		text = text.replaceAll("&c", ChatColor.getByChar('c')+"");
		text = text.replaceAll("&d", ChatColor.getByChar('d')+"");
		text = text.replaceAll("&e", ChatColor.getByChar('e')+"");
		text = text.replaceAll("&f", ChatColor.getByChar('f')+"");
		text = text.replaceAll("&k", ChatColor.getByChar('k')+"");
		text = text.replaceAll("&m", ChatColor.getByChar('m')+"");
		text = text.replaceAll("&o", ChatColor.getByChar('o')+"");
		text = text.replaceAll("&l", ChatColor.getByChar('l')+"");
		text = text.replaceAll("&n", ChatColor.getByChar('n')+"");
		text = text.replaceAll("&r", ChatColor.getByChar('r')+"");
		text = text.replaceAll("&0", ChatColor.getByChar('0')+"");
		text = text.replaceAll("&1", ChatColor.getByChar('1')+"");
		text = text.replaceAll("&2", ChatColor.getByChar('2')+"");
		text = text.replaceAll("&3", ChatColor.getByChar('3')+"");
		text = text.replaceAll("&4", ChatColor.getByChar('4')+"");
		text = text.replaceAll("&5", ChatColor.getByChar('5')+"");
		text = text.replaceAll("&6", ChatColor.getByChar('6')+"");
		text = text.replaceAll("&7", ChatColor.getByChar('7')+"");
		text = text.replaceAll("&8", ChatColor.getByChar('8')+"");
		text = text.replaceAll("&9", ChatColor.getByChar('9')+"");
		return text;
	}
	
	/**
	 * Changes and returns the stack passed in. Returns null for a null or air item, or when both
	 * name and lore are null.
	 */
	public ItemStack setMeta(ItemStack material, String name, List<String> lore){ //edits the item meta
		if(material == null || material.getType() == Material.AIR) //if item is null, can't edit meta
			return null;
		if(name == null && lore == null) //if both are null dont do anything
			return null;
		ItemMeta im = material.getItemMeta(); //new meta
		if(name != null) //if it the name is not null
			im.setDisplayName(name); //set the name
		if(lore != null) //if the lore is not null
			im.setLore(lore); //set the lore
		material.setItemMeta(im); //put the meta on the item stack
		return material;
	}
	
	/**
	 * A zero chance adds no lore line. The raw config text is shown, so "poison" with 10 gives
	 * "10% chance of poison", and "double_damage" reads "double damage".
	 */
	public List<String> addLore(String name, String ability, List<String> list){ //adds the ability to a lore
		if(this.getConfig().getDouble(name + "." + ability + "_chance") != 0){ //if its chance isn't 0
			String abilityName = ability.replaceAll("_", " "); //replace _ with a space so I can output ability name
			list.add(ChatColor.GOLD + this.getConfig().getString(name + "." + ability + "_chance") + "% chance of " + abilityName);
		}
		return list; //return the lore
	}
	
	/**
	 * Returns null for any name other than the five known types. The lore order matches the roll
	 * order in the listener.
	 */
	public ItemStack AxeItemStack(String name){ //returns an ItemStack of the correct axe
		List<String> list = new ArrayList<String>(); //new lore
		list = addLore(name, "lightning", list);
		list = addLore(name, "double_damage", list);
		list = addLore(name, "explosion", list);
		list = addLore(name, "poison", list);
		list = addLore(name, "fire", list); //adds all ability descriptions if not 0
		ItemStack is = null;
		String dname = this.getConfig().getString(name + ".name"); //gets the display name
		// The leading reset code clears the default italics, and the listener relies on this exact
		// prefix.
		dname = colorCode("&r" + dname); //removes italics, color codes
		if(name.equalsIgnoreCase("gold")) //if gold axe
			is = setMeta(new ItemStack(Material.GOLD_AXE, 1), dname, list); //make a new item
		else if(name.equalsIgnoreCase("iron"))
			is = setMeta(new ItemStack(Material.IRON_AXE, 1), dname, list); //make a new item
		else if(name.equalsIgnoreCase("diamond"))
			is = setMeta(new ItemStack(Material.DIAMOND_AXE, 1), dname, list); //make a new item
		else if(name.equalsIgnoreCase("stone"))
			is = setMeta(new ItemStack(Material.STONE_AXE, 1), dname, list); //make a new item
		else if(name.equalsIgnoreCase("wooden"))
			is = setMeta(new ItemStack(Material.WOOD_AXE, 1), dname, list); //make a new item
		return is;
	}
	
	/**
	 * Each recipe has two material blocks in the top-left corner, the plain axe in the middle and
	 * a stick below it. The result items use the config as it is when this runs, so reload calls
	 * this again.
	 */
	public void addRecipes(){
		ShapedRecipe goldr = new ShapedRecipe(AxeItemStack("gold")).shape(new String[]{"XX ","XA "," | "}) //new crafting recipe
				.setIngredient('X', Material.GOLD_BLOCK) //gold block
				.setIngredient('A', Material.GOLD_AXE) //gold axe
				.setIngredient('|', Material.STICK); //stick
		ShapedRecipe ironr = new ShapedRecipe(AxeItemStack("iron")).shape(new String[]{"XX ","XA "," | "}) //new crafting recipe
				.setIngredient('X', Material.IRON_BLOCK) //iron block
				.setIngredient('A', Material.IRON_AXE) //iron axe
				.setIngredient('|', Material.STICK); //stick
		ShapedRecipe diamondr = new ShapedRecipe(AxeItemStack("diamond")).shape(new String[]{"XX ","XA "," | "}) //new crafting recipe
				.setIngredient('X', Material.DIAMOND_BLOCK) //diamond block
				.setIngredient('A', Material.DIAMOND_AXE) //diamond axe
				.setIngredient('|', Material.STICK); //stick
		ShapedRecipe stoner = new ShapedRecipe(AxeItemStack("stone")).shape(new String[]{"XX ","XA "," | "}) //new crafting recipe
				.setIngredient('X', Material.STONE) //stone block
				.setIngredient('A', Material.STONE_AXE) //stone axe
				.setIngredient('|', Material.STICK); //stick
		ShapedRecipe woodenr = new ShapedRecipe(AxeItemStack("wooden")).shape(new String[]{"XX ","XA "," | "}) //new crafting recipe
				.setIngredient('X', Material.LOG) //log
				.setIngredient('A', Material.WOOD_AXE) //wooden axe
				.setIngredient('|', Material.STICK); //stick
		getServer().addRecipe(goldr); //adds gold recipe
		getServer().addRecipe(ironr); //adds iron recipe
		getServer().addRecipe(diamondr); //adds diamond recipe
		getServer().addRecipe(stoner); //adds stone recipe
		getServer().addRecipe(woodenr); //adds wooden recipe
	}
	
	public void sendHelp(Player player) { //sends help to the player
		player.sendMessage(colorCode("&a&l--==[&5&l&oSuper&9&l&oAxe&a&l]==--")); //quick header
		player.sendMessage(colorCode("&6Available commands:")); //commands
		player.sendMessage(colorCode("&5/sa reload&f: Reloads config")); //reload description
		player.sendMessage(colorCode("&5/sa config <setting> <value>&f: Sets config settings")); //config description
		player.sendMessage(colorCode("&5/sa give <player> <type>&f: Gives player a super axe")); //give description
	}
	
	public void onEnable(){
		// The same object that getConfig returns to the next lines, so the defaults copied below
		// are visible to the listener.
		bk.config = getConfig(); //new copy of the config in BukkitListener
		getConfig().options().copyDefaults(true); //copyies config defaults
		saveDefaultConfig(); //saves defaults
		addRecipes(); //adds my recipes
		// Registered after config is set, so no hit can see a null config.
		getServer().getPluginManager().registerEvents(bk, this); //sets up listener
		getServer().getLogger().info("[Super Axes] enabled!");
	}
	
	public void onDisable(){
		getServer().resetRecipes(); //resets recipes
		getServer().getLogger().info("[Super Axes] disabled!");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(!(sender instanceof Player)){ //if the console or a command block runs it
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player player = ((Player)sender); //gets the player entity
		if(cmd.getName().equalsIgnoreCase("sa") || cmd.getName().equalsIgnoreCase("superaxe") ){ //if its my command
			if(args.length < 1){
				sendHelp(player);
			}
			else if(args[0].equalsIgnoreCase("reload") && player.hasPermission("sa.reload")){
				reload();
				player.sendMessage(ChatColor.GREEN + "Config reloaded!");
			}
			else if(args[0].equalsIgnoreCase("give") && player.hasPermission("sa.give")){
				// With three or more arguments, args[1] is the receiver and args[2] the type.
				// With two, args[1] is the type and the sender receives the axe. "give" alone shows help.
				if(args.length < 2){
					sendHelp(player);
				}
				else if(args.length > 2){
					// A type counts as valid only if its "type.name" key exists in the config.
					if(getConfig().get(args[2].toLowerCase() + ".name") != null){ // if the axe exists
						Player receiver = getServer().getPlayer(args[1]);
						if(receiver != null){ //If the player is not null/exists
							Inventory inv = receiver.getInventory(); //gets the player's inventory
							inv.addItem(AxeItemStack(args[2].toLowerCase())); //adds the axe to their inventory
							player.sendMessage(ChatColor.GREEN + "Gave " + args[1] + " a " + args[2].toLowerCase() + " super axe");
						}
						else{
							player.sendMessage(ChatColor.RED + args[1] + " does not exist");
						}
					}
					else{ //if it doesn't have a name, the axe must not exist
						player.sendMessage(ChatColor.RED + args[2] + " is not a valid axe. Valid axes are: " + ChatColor.GREEN + "gold,iron,diamond,stone,wooden");
					}
				}
				else if(getConfig().get(args[1].toLowerCase() + ".name") != null){ //if the axe exists
					Inventory inv = player.getInventory(); //gets the player's inventory
					inv.addItem(AxeItemStack(args[1].toLowerCase())); //adds the axe to their inventory
					player.sendMessage(ChatColor.GREEN + "Gave " + player.getName() + " a " + args[1].toLowerCase() + " super axe");
				}
				else{ //if it doesn't have a name, the axe must not exist
					player.sendMessage(ChatColor.RED + args[1] + " is not a valid axe. Valid axes are: " + ChatColor.GREEN + "gold,iron,diamond,stone,wooden");
				}
			}
			else if(args[0].equalsIgnoreCase("config") && player.hasPermission("sa.config")){
				if(args.length > 1){ //if the length is correct
					if(args[1].equalsIgnoreCase("help")){
						player.sendMessage(colorCode("&c<setting> format: &atype.setting &cex: &agold.name"));
					}
					else{
						if(args.length > 2){ //if the length is corret
							String type[];
							String value = "";
							// Joins every word after the setting, so names may contain spaces.
							// Numeric settings use args[2] alone.
							for(int loop = 2; loop < args.length; loop++){ //joins all of the remaining arguments
								if(value.equals("")) //if the value is empty
									value = args[loop]; //the value is the current argument
								else //else
									value+=" " + args[loop]; //add a space, and the new value
							}
							// all_chances is not a real key. It is accepted here and expands into
							// the five chance keys below.
							if(getConfig().get(args[1]) == null && !(args[1].endsWith(".all_chances"))){ //if the setting isn't valid
								player.sendMessage(ChatColor.RED + args[1] + " is not a valid config setting.");
								return true;
							}
							// Any setting ending in "name" takes free text. All others are treated
							// as chances.
							if(!(args[1].endsWith("name"))){ //if it isn't changing a name
								try{
									double valued = Double.parseDouble(args[2]); //turns args[2] into a double
									if(args[1].endsWith("all_chances")){
										type = args[1].split("\\."); //separates the .
										getConfig().set(type[0] + ".lightning_chance", valued); //sets all of the chances to the same value
										getConfig().set(type[0] + ".double_damage_chance", valued);
										getConfig().set(type[0] + ".explosion_chance", valued);
										getConfig().set(type[0] + ".poison_chance", valued);
										getConfig().set(type[0] + ".fire_chance", valued);
									}
									else{
										getConfig().set(args[1], valued); //sets the config
									}
									// Save comes before reload because reload rereads the file,
									// and an unsaved change would be lost.
									saveConfig(); //saves the config
									reload(); //reloads
									player.sendMessage(colorCode("&a " + args[1] + " &cset to&a " + args[2])); //sets output message
									return true;
								} catch(NumberFormatException e){ //if they don't input a number
									player.sendMessage(ChatColor.RED + args[1] + " requires a number!");
									return true;
								}
							}
							else{
								getConfig().set(args[1], value); //sets the name to the value
								saveConfig(); //saves config
								player.sendMessage(colorCode("&a " + args[1] + " &cset to&a " + value)); //sends output
								reload(); //reloads everything
								return true;
							}
						}
						else{
							player.sendMessage(ChatColor.RED + "/sa config <setting> <value> " + ChatColor.GREEN + "or" + ChatColor.RED + " /sa config help"); //makes sure they have 2+ arguments
						}
					}
				}
				else
					player.sendMessage(ChatColor.RED + "/sa config <setting> <value> " + ChatColor.GREEN + "or" + ChatColor.RED + " /sa config help"); //makes sure they have 2+ arguments
			}
			else{ //default is help
				sendHelp(player);
			}
		}
		return true; //the command is always treated as handled
	}
}
