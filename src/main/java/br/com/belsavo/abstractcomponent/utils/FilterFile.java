/*
 * File chooser filter that accepts directories when acceptDirectory is set, and otherwise accepts
 * a file only if its extension from InterfaceUtils.getExtension matches a configured extension,
 * ignoring case.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterFile extends FileFilter {

	private String[] extension;
	private boolean acceptDirectory;

	public FilterFile(String[] extension, boolean acceptDirectory) {
		this.extension = extension;
		this.acceptDirectory = acceptDirectory;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory() && acceptDirectory) {
			return true;
		}

		// With {"bin"}, "FW.BIN" passes; an empty array accepts no files.
		for (String s : extension) {

			String ext = InterfaceUtils.getExtension(f);

			if (ext.equalsIgnoreCase(s)) {
				return true;
			}

		}

		return false;
	}

	@Override
	public String getDescription() {
		return "FilterFile";
	}
}
