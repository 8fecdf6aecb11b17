/*
 * Stores Serializable values as Base64 text in a Properties map and writes the whole map to one
 * XML file after each change. One shared instance is kept per file path, and asking for another
 * path replaces it. The file is loaded when an instance is made; a missing or unreadable file
 * starts the map empty.
 */
package com.garderio.cmecy00;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Keeps each saved photo's look in one XML properties file: the key is the photo's path, the
 * value the serialized look.
 */
public class PropertiesConfig {
	/**
	 * Only one instance lives at a time; a call with a different path discards it and reloads from
	 * the new file.
	 */
	private static PropertiesConfig instance;
	private final String path;
	private final Properties properties = new Properties();

	private PropertiesConfig(String path) {
		this.path = path;
		if (new File(path).exists()) {
			try (FileInputStream in = new FileInputStream(path)) {
				// If loading fails, the error is printed and the map stays empty, so the next save
				// overwrites the file with only new entries.
				properties.loadFromXML(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized PropertiesConfig getInstance(String path) {
		if (instance == null || !instance.path.equals(path))
			instance = new PropertiesConfig(path);
		return instance;
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// NO_WRAP keeps the encoded object on one line without line breaks, and get decodes it
			// with the same flag.
			properties.setProperty(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			// Each change rewrites the whole file.
			save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The value kept under key, or null when there is none. */
	public Object get(String key) {
		String value = properties.getProperty(key);
		if (value == null)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
			// Any failure to decode or deserialize, such as a changed class, is printed and reads
			// as no value.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void remove(String key) {
		properties.remove(key);
		save();
	}

	private void save() {
		try (FileOutputStream out = new FileOutputStream(path)) {
			properties.storeToXML(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
