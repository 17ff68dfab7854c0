// Stand-in for the Bukkit API: settings read from YAML by dotted path.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<?, ?> root;

	public FileConfiguration(File file) {
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public List<?> getList(String path) {
		return (List<?>) get(path);
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		// A missing path gives null here, unlike Bukkit, which returns an empty list and turns
		// each item into a string.
		return (List<String>) get(path);
	}
}
