// Stand-in for the Bukkit API, not the real one.
package org.bukkit.potion;

public class PotionEffect{
	public final PotionEffectType type;
	public final int duration;
	public final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier){
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	@Override
	public String toString(){
		return type + " for " + duration + " ticks, amplifier " + amplifier;
	}
}
