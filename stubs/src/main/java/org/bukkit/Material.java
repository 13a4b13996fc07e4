// Stand-in for the Bukkit API, not the real one: only the materials SuperAxes names.
package org.bukkit;

public enum Material{
	AIR, STICK, STONE, LOG, GOLD_BLOCK, IRON_BLOCK, DIAMOND_BLOCK, GOLD_AXE, IRON_AXE, DIAMOND_AXE, STONE_AXE, WOOD_AXE
}
