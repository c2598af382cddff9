/*
 * Contract for browsing a file system remotely. It answers questions about File objects, such as
 * whether one is a root, drive, hidden or parent, and it lists roots, children and special
 * directories. It also creates folders and file objects. The path constants use backslash
 * separators.
 */
package br.com.belsavo.service.client;

import java.io.File;
import java.io.IOException;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface FileSystemServerService {

	public final static String IMAGES = "\\web\\root\\images";
	/**
	 * MAP_IMAGES expands to \web\root\images\maps with a leading separator. MAP_IMAGES_SAVE is a
	 * separate relative path that ends in a separator, so a file name can be appended to it
	 * directly.
	 */
	public final static String MAP_IMAGES = IMAGES
	        + "\\maps";
	public final static String MAP_IMAGES_SAVE = "web\\ROOT\\images\\maps\\";

	public boolean isRoot(File path);

	public Boolean isTraversable(File path);

	public String getSystemDisplayName(File f);

	public String getSystemTypeDescription(File f);

	public byte[] getSystemIcon(File f);

	public boolean isParent(File folder, File file);

	public File getChild(File parent, String child);

	public boolean isFileSystem(File file);

	public File createNewFolder(File containingDir) throws IOException;

	public boolean isHiddenFile(File file);

	public boolean isFileSystemRoot(File dir);

	public boolean isDrive(File dir);

	public boolean isFloppyDrive(File dir);

	public boolean isComputerNode(File dir);

	public File[] getRoots();

	public File getHomeDirectory();

	public File getDefaultDirectory(File dir);

	/**
	 * Both createFileObject overloads share one Java name, so their distinct operation names and
	 * wrapper class names keep them apart as separate web-service operations.
	 */
	@WebMethod(operationName = "createFileObject")
	@ResponseWrapper(className = "createFileObjectResponse")
	@RequestWrapper(className = "createFileObject")
	public File createFileObject(File dir, String filename);

	@WebMethod(operationName = "createFileObjectFullPath")
	@ResponseWrapper(className = "createFileObjectFullPathResponse")
	@RequestWrapper(className = "createFileObjectFullPath")
	public File createFileObject(String path);

	public File[] getFiles(File dir, boolean useFileHiding);

	public File getParentDirectory(File dir);

}
