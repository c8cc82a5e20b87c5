package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Keeps key/value settings in a Properties object tied to one file, read and written as UTF-8. The
 * constructor loads the file only if it exists, set writes the file again straight away, and
 * getOrDefault returns the given default for absent keys.
 */
public class PropertiesFile {

	public File file;
	public Properties properties;

	public PropertiesFile(File file) {
		this.file = file;
		this.properties = new Properties();
		if(file.exists()) {this.load();}
	}

	public void set(String key, String value) {
		this.properties.setProperty(key, value);
		this.save();
	}

	public String get(String key) {
		return this.properties.getProperty(key);
	}

	public String getOrDefault(String key, String def) {
		String value = this.properties.getProperty(key);
		return value == null ? def : value;
	}

	public void save() {
		try(OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(this.file), StandardCharsets.UTF_8)) {
			this.properties.store(writer, "MyCraft by Example Dev");
		}catch(Throwable e) {}
	}

	public void load() {
		try(InputStreamReader reader = new InputStreamReader(new FileInputStream(this.file), StandardCharsets.UTF_8)) {
			this.properties.load(reader);
		}catch(Throwable e) {}
	}

}
