// Stand-in for the Bukkit API, not the real one: the server stand-in's one world. It prints what it
// shows and keeps it in seen.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World{
	public final List<String> seen = new ArrayList<>();

	private void show(String what){
		System.out.println(what);
		seen.add(what);
	}

	public void strikeLightning(Location location){
		show("lightning strikes at " + location);
	}

	public void createExplosion(Location location, float power){
		show("explosion of power " + power + " at " + location);
	}
}
