/*
 * Copies a product version into an installer file: getValue scans the file named by args[0] for
 * the first line containing ProductVersion and returns the text between value=" and the next
 * quote, then setVersion rewrites args[1], replacing each <appversion>...</appversion> span with
 * it.
 */
package br.com.belsavo.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.io.IOUtils;

public abstract class InstallerVersionSetup {

	public static void main(String[] args) throws Exception {

		String version = getValue("ProductVersion", args[0]);
		
		File installer = new File(args[1]); 
		
		setVersion(version, installer);

	}

	private static void setVersion(String version, File installer) throws IOException {
		String full = IOUtils.toString(installer.toURI());
		full = full.replaceAll("<appversion>.*</appversion>", "<appversion>" + version + "</appversion>");
		FileWriter fw = new FileWriter(installer);
		fw.write(full);
		fw.flush();
		fw.close();
	}

	private static String getValue(String field, String file) throws IOException {

		File f1 = new File(file);
		RandomAccessFile raf = new RandomAccessFile(f1, "r");

		String line = raf.readLine();

		// If no line contains the field, readLine returns null and contains throws
		// NullPointerException.
		while (!line.contains(field)) {
			line = raf.readLine();
		}

		raf.close();

		String delim = "value=\"";

		int index1 = line.indexOf(delim) + delim.length();
		int index2 = line.indexOf('"', index1);

		return line.substring(index1, index2);
	}

}
