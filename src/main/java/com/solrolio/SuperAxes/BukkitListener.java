/*
 * Gives special effects to named axes: when a player holding the "sa.use" permission hits a living
 * entity with an axe whose display name matches its tier's configured name, one random roll picks
 * at most one effect. Settings are read from the shared config field under keys such as
 * "gold.name" and "gold.fire_chance".
 */
package com.solrolio.SuperAxes;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BukkitListener implements Listener{
	
	/**
	 * Read on every matching hit, so it has to be assigned before any damage event arrives.
	 */
	FileConfiguration config;

	/**
	 * Swaps only the lowercase codes listed here for their color characters; any other "&"
	 * sequence, such as "&A", stays in the text unchanged.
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
	
	@EventHandler
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event){
		String type = null;
		if(!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof LivingEntity))
			return;
		Player player = (Player)event.getDamager();
		LivingEntity defender = (LivingEntity)event.getEntity();
		
		if(player instanceof Player){
			if(player.hasPermission("sa.use")){
				// Maps the held axe's material to its config section name, and any other item to
				// "none".
				if(player.getItemInHand().getType().equals(Material.GOLD_AXE))
					type = "gold";
				else if(player.getItemInHand().getType().equals(Material.IRON_AXE))
					type = "iron";
				else if(player.getItemInHand().getType().equals(Material.DIAMOND_AXE))
					type = "diamond";
				else if(player.getItemInHand().getType().equals(Material.STONE_AXE))
					type = "stone";
				else if(player.getItemInHand().getType().equals(Material.WOOD_AXE))
					type = "wooden";
				else
					type = "none";
				
				ItemStack is = player.getItemInHand();
				// The item name must equal the configured name with a leading reset code, after
				// color coding, matching the name given to the axe when it is made.
				if(is.hasItemMeta() && colorCode("&r"+config.getString(type+".name")).equals(is.getItemMeta().getDisplayName())){
				
					// The roll falls in the range 0 to under 100, so the configured chances act as
					// percentages.
					double random = Math.random()*100;
					// Each chance is added onto the previous ones to form stacked thresholds: with
					// chances of 5, 10, 5, 10 and 10, the thresholds are 5, 15, 20, 30 and 40, so
					// a roll of 17.3 causes an explosion and any roll of 40 or more causes no
					// effect.
					double doubleDamage = config.getDouble(type + ".lightning_chance") + config.getDouble(type + ".double_damage_chance");
					double explosion = doubleDamage + config.getDouble(type + ".explosion_chance");
					double poison = explosion + config.getDouble(type + ".poison_chance");
					double fire = poison + config.getDouble(type + ".fire_chance");
					Location location = defender.getLocation();
					if(random < config.getDouble(type + ".lightning_chance")){
						location.getWorld().strikeLightning(location);
						player.sendMessage(ChatColor.GOLD+"You struck the entity you are attacking with lightning!");
					}
					else if(random < doubleDamage){
						// Only the damage of this one hit is doubled.
						event.setDamage(event.getDamage()*2);
						player.sendMessage(ChatColor.GOLD+"You hit the entity you are attacking with 2x damage!");
					}
					else if(random < explosion){
						location.getWorld().createExplosion(location, 2);
						player.sendMessage(ChatColor.GOLD+"You blew up the entity you are attacking");
					}
					else if(random < poison){
						// Poison II for 100 ticks.
						defender.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1));
						player.sendMessage(ChatColor.GOLD+"You poisoned the entity you are attacking!");
					}
					else if(random < fire){
						// Sets the defender's burn time to 100 ticks.
						defender.setFireTicks(100);
						player.sendMessage(ChatColor.GOLD+"You lit the entity you are attacking on fire!");
					}
				}
			}
		}
	}
}
