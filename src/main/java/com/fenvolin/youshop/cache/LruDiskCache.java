package com.fenvolin.youshop.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory. Each entry holds valueCount values, value i of
 * key k in the file "k.i". When the files pass maxSize, the least recently used entries go; the
 * order survives restarts through the files' modification times.
 */
public final class LruDiskCache {

	private final File directory;
	private final int valueCount;
	private final long maxSize;
	private long size = 0;
	/** Key to the bytes of its files, least recently used first. */
	private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(16, 0.75f, true);

	private LruDiskCache(File directory, int valueCount, long maxSize) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * Opens the cache in directory, creating it if needed. appVersion is kept for the caller: there
	 * is one file format only.
	 */
	public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("can't create " + directory);
		}
		LruDiskCache cache = new LruDiskCache(directory, valueCount, maxSize);
		File[] files = directory.listFiles();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
			}
		});
		for (File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			if (name.endsWith(".tmp") || dot <= 0) {
				file.delete();
				continue;
			}
			String key = name.substring(0, dot);
			Long bytes = cache.entries.get(key);
			cache.entries.put(key, (bytes == null ? 0 : bytes) + file.length());
			cache.size += file.length();
		}
		cache.trimToSize();
		return cache;
	}

	private File valueFile(String key, int index) {
		return new File(directory, key + "." + index);
	}

	/**
	 * The entry's values, or null when the key has none.
	 */
	public synchronized Snapshot get(String key) {
		if (entries.get(key) == null) {
			return null;
		}
		File[] files = new File[valueCount];
		long now = System.currentTimeMillis();
		for (int i = 0; i < valueCount; i++) {
			files[i] = valueFile(key, i);
			files[i].setLastModified(now);
		}
		return new Snapshot(files);
	}

	/**
	 * Starts writing the entry; the new values replace the old ones on commit.
	 */
	public Editor edit(String key) {
		return new Editor(key);
	}

	private synchronized void completeEdit(String key, File[] written) {
		Long old = entries.remove(key);
		if (old != null) {
			size -= old;
		}
		long bytes = 0;
		for (int i = 0; i < valueCount; i++) {
			File target = valueFile(key, i);
			if (written[i] != null) {
				target.delete();
				written[i].renameTo(target);
			}
			bytes += target.length();
		}
		entries.put(key, bytes);
		size += bytes;
		trimToSize();
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
		while (size > maxSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			for (int i = 0; i < valueCount; i++) {
				valueFile(eldest.getKey(), i).delete();
			}
			size -= eldest.getValue();
			it.remove();
		}
	}

	public final class Snapshot {
		private final File[] files;

		private Snapshot(File[] files) {
			this.files = files;
		}

		public InputStream getInputStream(int index) throws FileNotFoundException {
			return new FileInputStream(files[index]);
		}
	}

	public final class Editor {
		private final String key;
		private final File[] written = new File[valueCount];

		private Editor(String key) {
			this.key = key;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			written[index] = File.createTempFile(key + "." + index, ".tmp", directory);
			return new FileOutputStream(written[index]);
		}

		public void commit() {
			completeEdit(key, written);
		}
	}
}
