// Stand-in for the Bukkit API, not the real one: a place in the world, told by what stands there.
package org.bukkit;

public class Location{
	private final World world;
	private final String place;

	public Location(World world, String place){
		this.world = world;
		this.place = place;
	}

	public World getWorld(){
		return world;
	}

	@Override
	public String toString(){
		return place;
	}
}
