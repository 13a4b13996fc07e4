// Stand-in for the Bukkit API, not the real one: an entity that is not living, such as an arrow.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity{
	private final String name;
	private final Location location;

	public Entity(String name, World world){
		this.name = name;
		location = new Location(world, name);
	}

	public String getName(){
		return name;
	}

	public Location getLocation(){
		return location;
	}
}
