// Stand-in for the Bukkit API, not the real one: a plug-in's base class. Server.load gives it its
// server and data folder; its config.yml there has the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin{
	private Server server;
	private File configFile;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder){
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	private InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public Server getServer(){
		return server;
	}

	public FileConfiguration getConfig(){
		if(config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig(){
		try{
			config = new FileConfiguration(new FileConfiguration(null).load(getResource("config.yml")));
			if(configFile.exists())
				config.load(new FileInputStream(configFile));
		} catch(IOException e){
			// Bukkit logs a config file it cannot read and carries on, and also only logs a failed
			// saveConfig; this stub throws in both cases.
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig(){
		try{
			getConfig().save(configFile);
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig(){
		if(configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try(InputStream in = getResource("config.yml")){
			Files.copy(in, configFile.toPath());
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
