/*
 * Turns URL strings into local files by downloading them into the deployment cache directory, and
 * remembers each download in a map keyed by URL text. A file found in the map is reused only while
 * it still exists on disk; otherwise getFile downloads it again. sendFile reads a whole local file
 * into memory and passes it to the server through the RMI file-transfer service.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.FileTransferService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation for Web Start resource load strategy.
 */
public class WebStartResourceLoadStrategy implements ResourceLoadStrategy {
	/**
	 * logger.
	 */
	private static Logger log = Logger.getLogger(WebStartResourceLoadStrategy.class);
	/**
	 * buffer size used to buffer the files.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * Maps URL text to its downloaded file; an entry whose file was deleted is replaced by the
	 * next getFile call.
	 */
	private Map<String, File> map = new HashMap<String, File>();
	
	/**
	 * {@inheritDoc}
	 */
	public File getFile(String filePath) {
		File f = map.get(filePath);
		
		if (f == null || !f.exists()){
			URL url;
			try {
				url = new URL(filePath);
				// The local name is the text after the last '/', so "a/b/c.jar" becomes "c.jar".
				String localFileName = filePath.substring(filePath.lastIndexOf('/')+1);
				f = fileUrl(url,localFileName);
			} catch (MalformedURLException e) {
				// On a malformed URL, f keeps the map value, which may be null or a file that no
				// longer exists.
				e.printStackTrace();
			}
		}
		
		return f;
	}
	
	/**
	 * Downloads a file from the given url into the local deployment cache directory.
	 * @param url the path of the url;
	 * @param localFileName the name of the file
	 * @return the local file
	 */
	private File fileUrl(URL url, String localFileName) { 
		OutputStream outStream = null;
		URLConnection uCon = null; 
		
		// The cache directory and file name are joined with a backslash.
		String destFile = System.getProperty("deployment.user.cachedir")+"\\"+localFileName;

		InputStream is = null; 
		boolean failed = false;
		try { 
			int byteWritten = 0;
			byte[] buf;
			int byteRead;
			// The output file is created before connecting, so a failed connection leaves an empty
			// file, which is deleted below.
			outStream = new BufferedOutputStream(new FileOutputStream(destFile)); 
			uCon = url.openConnection(); 
			 
			is = uCon.getInputStream(); 
			buf = new byte[BUFFER_SIZE]; 
			while ((byteRead = is.read(buf)) != -1) { 
				outStream.write(buf, 0, byteRead); 
				byteWritten += byteRead; 
			} 
			log.info(url.toString() + " downloaded Successfully."); 
		} catch (Exception e) { 
			failed = true;
			e.printStackTrace(); 
		}finally{ 
			try { 
				if (is != null) {
					is.close(); 
				}
				if (outStream != null) {
					outStream.close(); 
				}
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
		} 
		
		File f = new File(destFile);
		// A failed transfer deletes any partial file, so a broken download is never cached.
		if (failed) {
			f.delete();
		}
		
		// Null is returned when no file exists after the attempt.
		if (f.exists()){
			map.put(url.toString(), f);
			return f;
		}
		return null;
	} 
	
	/**
	 * {@inheritDoc}
	 */
	public void sendFile(File from, String to) {
		
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(from);
			FileTransferService fts = RMIServiceFactory
					.getInstance().getObject(FileTransferService.class);
			// The buffer is sized to the file length, and the loop repeats short reads until it is
			// full or the stream ends.
			byte[] data = new byte[(int) from.length()];
			int bytesRead = 0;
			int count = 0;
			while (data.length > bytesRead
					&& (count = fis.read(data, bytesRead, data.length - bytesRead)) != -1) {
				bytesRead += count;
			}

			fts.saveFileOnServer(data, to, "ANY_FILE");
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are shown to the user in a dialog and are not rethrown.
			JOptionPaneParks.showMessageError( e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}
}
