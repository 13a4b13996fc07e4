// Stand-in for the Bukkit API, not the real one: a player with the permissions it joined with, an
// inventory whose first item is held, and the messages it was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender{
	public final List<String> messages = new ArrayList<>();
	private final List<String> permissions;
	private final Inventory inventory;

	public Player(String name, World world, String... permissions){
		super(name, world);
		this.permissions = Arrays.asList(permissions);
		inventory = new Inventory(name);
	}

	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message){
		messages.add(message);
		System.out.println("to " + getName() + ": " + message);
	}

	public Inventory getInventory(){
		return inventory;
	}

	public ItemStack getItemInHand(){
		return inventory.items.isEmpty() ? new ItemStack(Material.AIR, 0) : inventory.items.get(0);
	}
}
