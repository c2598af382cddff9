/*
 * Exposes the server's file system to clients by delegating almost every call to one
 * FileSystemView obtained in the constructor. getSystemIcon renders the platform icon into PNG
 * bytes rather than returning the Icon itself. getDefaultDirectory does not use the view at all;
 * it resolves the given path under the environment directory. Every other method passes its
 * arguments straight through and returns the view's result unchanged.
 */
package br.com.belsavo.service.client.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.client.FileSystemServerService;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class FileSystemServerServiceImpl implements FileSystemServerService {
		
    /**
     * Marked transient, so Java serialization skips it; the constructor is the only place it is
     * assigned.
     */
    private final transient FileSystemView fileSystem;


    public FileSystemServerServiceImpl() {
        this.fileSystem = FileSystemView.getFileSystemView();
    }
    
    @Override
    public boolean isRoot(File file) {
        return fileSystem.isRoot(file);
    }

    @Override
    public Boolean isTraversable(File file) {
        return fileSystem.isTraversable(file);
    }

    @Override
    public String getSystemDisplayName(File file) {
        return fileSystem.getSystemDisplayName(file);
    }

    @Override
    public String getSystemTypeDescription(File file) {
        return fileSystem.getSystemTypeDescription(file);
    }
    
    /**
     * Paints the icon onto an ARGB image of the same width and height, then encodes it as PNG; if
     * encoding throws an IOException, the stack trace is printed and null is returned.
     */
    @Override
    public byte[] getSystemIcon(File file) {
        Icon icon = fileSystem.getSystemIcon(file);
        BufferedImage img = new BufferedImage(icon.getIconWidth(), 
        		icon.getIconHeight(),
        	    BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        // A null component is passed, so the icon paints using only the graphics context and the
        // origin 0,0.
        icon.paintIcon(null, g2d, 0,0);
        // The graphics context is disposed before encoding so its resources are released and
        // painting is complete.
        g2d.dispose();

        /* Convert the image to a byte array */
        byte[] bytes = null;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // The inner try closes the ImageOutputStream first, which flushes the PNG data into
            // baos before toByteArray reads it.
            try (
            	ImageOutputStream ios = ImageIO.createImageOutputStream(baos)) {
            	ImageIO.write(img, "png", ios);
            }            
            bytes = baos.toByteArray();
            
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return bytes;
    }

	@Override
	public boolean isParent(File folder, File file) {
		return fileSystem.isParent(folder, file);
	}

	@Override
	public File getChild(File parent, String fileName) {
        return fileSystem.getChild(parent, fileName);
	}

	@Override
	public boolean isFileSystem(File file) {
		return fileSystem.isFileSystem(file);
	}

	@Override
	public File createNewFolder(File containingDir) throws IOException {
		return fileSystem.createNewFolder(containingDir);
	}

	@Override
	public boolean isHiddenFile(File file) {
		return fileSystem.isHiddenFile(file);
	}

	@Override
	public boolean isFileSystemRoot(File dir) {
		return fileSystem.isFileSystemRoot(dir);
	}

	@Override
	public boolean isDrive(File dir) {
		return fileSystem.isDrive(dir);
	}

	@Override
	public boolean isFloppyDrive(File dir) {
		return fileSystem.isFloppyDrive(dir);
	}

	@Override
	public boolean isComputerNode(File dir) {
		return fileSystem.isComputerNode(dir);
	}

	@Override
	public File[] getRoots() {
		return fileSystem.getRoots();
	}

	@Override
	public File getHomeDirectory() {
		return fileSystem.getHomeDirectory();
	}

	@Override
	public File getDefaultDirectory(File dir) {
		// Joins the environment directory and the argument's string form; for example, an argument
		// of "reports" yields the environment directory followed by the separator and "reports".
		return new File(ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS + File.separator +  dir.toString());
	}

	@Override
	public File createFileObject(File dir, String filename) {
		return fileSystem.createFileObject(dir, filename);
	}

	@Override
	public File createFileObject(String path) {
		return fileSystem.createFileObject(path);
	}

	@Override
	public File[] getFiles(File dir, boolean useFileHiding) {
		// When useFileHiding is true, the view leaves hidden files out of the returned array.
		return fileSystem.getFiles(dir, useFileHiding);
	}

	@Override
	public File getParentDirectory(File dir) {
		return fileSystem.getParentDirectory(dir);
	}
}
