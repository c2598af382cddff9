/*
 * Lets a Swing file chooser browse a file system through a FileSystemServerService instead of the
 * local disk: every FileSystemView query overridden here is forwarded to the service with the same
 * arguments, and the result is returned as is. The only exception is the icon, which is wrapped in
 * an ImageIcon. The view keeps no state beyond the service and a directory fixed at construction,
 * and that directory is used only when the chooser asks for its default directory. A chooser built
 * on this view therefore depends on the service for roots, listings, navigation and folder
 * creation.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.service.client.FileSystemServerService;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

public class FileSystemServerView extends FileSystemView {

	/**
	 * Both fields are transient, so they are left out if the view is serialized, and final, so the
	 * service and directory cannot change after construction.
	 */
	private final transient FileSystemServerService fileSystemServerService;

	private final transient File dir;

	public FileSystemServerView(FileSystemServerService fileSystemServerService, File dir) {
		this.fileSystemServerService = fileSystemServerService;
		this.dir = dir;
	}

	@Override
	public boolean isRoot(File file) {
		return fileSystemServerService.isRoot(file);
	}

	@Override
	public Boolean isTraversable(File file) {
		return fileSystemServerService.isTraversable(file);
	}

	@Override
	public String getSystemDisplayName(File file) {
		return fileSystemServerService.getSystemDisplayName(file);
	}

	@Override
	public String getSystemTypeDescription(File file) {
		return fileSystemServerService.getSystemTypeDescription(file);
	}

	@Override
	public Icon getSystemIcon(File file) {
		// A new ImageIcon is built from the service's result on every call; nothing is cached.
		return new ImageIcon(fileSystemServerService.getSystemIcon(file));
	}

	@Override
	public boolean isParent(File folder, File file) {
		return fileSystemServerService.isParent(folder, file);
	}

	@Override
	public File getChild(File parent, String fileName) {
		return fileSystemServerService.getChild(parent, fileName);
	}

	@Override
	public boolean isFileSystem(File file) {
		return fileSystemServerService.isFileSystem(file);
	}

	/**
	 * Folder creation is done by the service, and any IOException it throws passes straight to the
	 * chooser.
	 */
	@Override
	public File createNewFolder(File containingDir) throws IOException {
		return fileSystemServerService.createNewFolder(containingDir);
	}

	@Override
	public boolean isHiddenFile(File file) {
		return fileSystemServerService.isHiddenFile(file);
	}

	@Override
	public boolean isFileSystemRoot(File dir) {
		return fileSystemServerService.isFileSystemRoot(dir);
	}

	@Override
	public boolean isDrive(File dir) {
		return fileSystemServerService.isDrive(dir);
	}

	@Override
	public boolean isFloppyDrive(File dir) {
		return fileSystemServerService.isFloppyDrive(dir);
	}

	@Override
	public boolean isComputerNode(File dir) {
		return fileSystemServerService.isComputerNode(dir);
	}

	@Override
	public File[] getRoots() {
		return fileSystemServerService.getRoots();
	}

	@Override
	public File getHomeDirectory() {
		return fileSystemServerService.getHomeDirectory();
	}

	@Override
	public File getDefaultDirectory() {
		// Unlike getHomeDirectory, this hands the service the directory given at construction.
		return fileSystemServerService.getDefaultDirectory(dir);
	}

	@Override
	public File createFileObject(File dir, String filename) {
		return fileSystemServerService.createFileObject(dir, filename);
	}

	@Override
	public File createFileObject(String path) {
		return fileSystemServerService.createFileObject(path);
	}

	@Override
	public File[] getFiles(File dir, boolean useFileHiding) {
		// useFileHiding is passed on unchanged, so which files are hidden is decided by the
		// service.
		return fileSystemServerService.getFiles(dir, useFileHiding);
	}

	@Override
	public File getParentDirectory(File dir) {
		return fileSystemServerService.getParentDirectory(dir);
	}
}
