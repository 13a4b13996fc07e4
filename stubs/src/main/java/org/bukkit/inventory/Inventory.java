// Stand-in for the Bukkit API, not the real one: a player's items, printed as they are added.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory{
	public final List<ItemStack> items = new ArrayList<>();
	private final String owner;

	public Inventory(String owner){
		this.owner = owner;
	}

	public void addItem(ItemStack... stacks){
		for(ItemStack stack : stacks){
			items.add(stack);
			System.out.println(owner + " gets " + stack);
		}
	}
}
