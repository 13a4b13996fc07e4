// Stand-in for the Bukkit API, not the real one.
package org.bukkit.potion;

public enum PotionEffectType{
	POISON
}
