/*
 * Contract for fetching a file by name and sending one to a target.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.io.File;

public interface ResourceLoadStrategy {

	public File getFile(String srcFile);
	
	public void sendFile(File file, String targetFile);
}
