// Stand-in for the Bukkit API, not the real one: a YAML config read and written with snakeyaml.
// Dotted paths reach nested sections, and a missing path falls back to the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration{
	private final FileConfiguration defaults;
	private Map<String, Object> root = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(FileConfiguration defaults){
		this.defaults = defaults;
	}

	public FileConfiguration load(InputStream in) throws IOException{
		try(InputStream yaml = in){
			Map<String, Object> read = new Yaml().load(yaml);
			if(read != null)
				root = read;
		}
		return this;
	}

	/** With copyDefaults set, the defaults' keys that this config lacks are written too. */
	public void save(File file) throws IOException{
		if(copyDefaults)
			merge(root, defaults.root);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}

	private static void merge(Map<String, Object> into, Map<String, Object> from){
		for(Map.Entry<String, Object> entry : from.entrySet()){
			if(!(entry.getValue() instanceof Map))
				into.putIfAbsent(entry.getKey(), entry.getValue());
			else if(into.computeIfAbsent(entry.getKey(), key -> new LinkedHashMap<>()) instanceof Map<?, ?> section)
				merge((Map<String, Object>) section, (Map<String, Object>) entry.getValue());
		}
	}

	/**
	 * Bukkit's options() returns a separate FileConfigurationOptions object; here it is the config
	 * itself, so copyDefaults is set straight on it.
	 */
	public FileConfiguration options(){
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults){
		this.copyDefaults = copyDefaults;
		return this;
	}

	public Object get(String path){
		Object value = root;
		for(String key : path.split("\\."))
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The number at the path, else the default's number, else 0. */
	public double getDouble(String path){
		Object value = get(path);
		if(value instanceof Number)
			return ((Number) value).doubleValue();
		return defaults != null ? defaults.getDouble(path) : 0;
	}

	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) section.get(keys[i]);
		}
		// A null value is stored under the key here, whereas Bukkit's set removes the path when
		// given null.
		section.put(keys[keys.length - 1], value);
	}
}
