/*
 * Keeps session values in an in-memory map that the constructor reloads from a file. put
 * serializes the whole map back to that file after every call.
 */
package com.dorvinia.subfm.util.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

final class SessionFileStorage implements SessionStorage {

	private String path;
	private Map cache;
	private boolean persistFailed;

	public SessionFileStorage(String path) {
		this.path = path;
		File file = new File(path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// An empty or unreadable file starts an empty map. Persistence stays on, so the next
			// put overwrites the file.
			if (file.length() != 0L)
				try {
					FileInputStream fileinputstream = new FileInputStream(file);
					ObjectInputStream objectinputstream = new ObjectInputStream(
							fileinputstream);
					cache = (Map) objectinputstream.readObject();
					objectinputstream.close();
					fileinputstream.close();
				} catch (Exception exception) {
					cache = new HashMap();
				}
			else
				cache = new HashMap();
		} catch (Exception exception1) {
			// 文件不可用时只保存在内存中
			cache = new HashMap();
			persistFailed = true;
		}
	}

	@Override
	public final Object get(int key) {
		return cache.get(Integer.valueOf(key));
	}

	@Override
	public final void put(int key, Object value) {
		cache.put(Integer.valueOf(key), value);
		if (persistFailed)
			return;
		try {
			// Write errors are ignored, and the value stays in the map for the life of this
			// object.
			FileOutputStream fileoutputstream = new FileOutputStream(path);
			ObjectOutputStream objectoutputstream = new ObjectOutputStream(
					fileoutputstream);
			objectoutputstream.writeObject(cache);
			objectoutputstream.close();
			fileoutputstream.flush();
			fileoutputstream.close();
		} catch (Exception exception) {
			return;
		}
	}
}
