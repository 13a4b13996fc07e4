// Stand-in for the Bukkit API, not the real one: a mob or player that keeps and prints its effects
// and fire ticks.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity{
	public final List<PotionEffect> effects = new ArrayList<>();
	public int fireTicks;

	public LivingEntity(String name, World world){
		super(name, world);
	}

	public void addPotionEffect(PotionEffect effect){
		effects.add(effect);
		System.out.println(getName() + " gets " + effect);
	}

	public void setFireTicks(int ticks){
		fireTicks = ticks;
		System.out.println(getName() + " burns for " + ticks + " ticks");
	}
}
