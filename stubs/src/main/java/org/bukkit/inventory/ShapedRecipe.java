// Stand-in for the Bukkit API, not the real one: a crafting shape, its ingredients and its result.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe{
	private final ItemStack result;
	private final Map<Character, Material> ingredients = new LinkedHashMap<>();
	private String[] shape;

	public ShapedRecipe(ItemStack result){
		this.result = result;
	}

	public ShapedRecipe shape(String... shape){
		this.shape = shape;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient){
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult(){
		return result;
	}

	@Override
	public String toString(){
		return Arrays.toString(shape) + " of " + ingredients + " makes " + result;
	}
}
