/*
 * Holds one full backup for the backup chooser; toString returns the name, so a tree shows it
 * without a custom renderer.
 */
package br.com.belsavo.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A full backup found in the backup folder: its folder (or ZIP) name and path, and the names of
 * the incremental folders inside it. The chooser's tree shows it by its name.
 */
public class BackupVO {

	private String name;
	private String path;
	/**
	 * The getter hands out this same list, so callers fill it by adding to what getIncrementals
	 * returns.
	 */
	private final List<String> incrementals = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<String> getIncrementals() {
		return incrementals;
	}

	@Override
	public String toString() {
		return name;
	}
}
