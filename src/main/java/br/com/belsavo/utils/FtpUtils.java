package br.com.belsavo.utils;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.jfree.util.Log;

public class FtpUtils {

	private static Logger log = Logger.getLogger(FtpUtils.class);
	
	private FtpUtils(){}
	
	/**
	 * Never returns null. Failure shows up as a client that is not connected, which is what the
	 * other methods test.
	 */
	public static FTPClient openConnection(String hostname, int port, String username, String password){
		// Instancia um cliente FTP (da biblioteca commons-net-x.x).
		FTPClient ftpClient = new FTPClient();
		
		try{
			// Conecta no servidor FTP.
			ftpClient.connect(hostname, port);
			
			// Tenta logar no servidor FTP.
			if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
				
				// Loga no servidor FTP informando o usuário e a senha.
				if (!ftpClient.login(username, password)){
					// Desloga do servidor FTP.
					ftpClient.disconnect();
					
					// Loga o erro.
					log.error("FTP login failed");
				}
			}else{
				// Desconecta do servidor FTP.
				ftpClient.disconnect();
				
				// Loga o erro.
				log.error("FTP server refused connection");
			}
		}catch(Exception ex){
			// Loga o erro.
			log.error("FTP connection failed", ex);
			
			// Disconnects only if connect got far enough to open the socket.
			if (ftpClient.isConnected()){
				try{
					// Desconecta do servidor FTP.
					ftpClient.disconnect();
				}catch(IOException ioEx){
					// Loga o erro.
					log.error("FTP connection failed to disconect.", ioEx);
				}
			}
		}
		
		return ftpClient;
	}
	
	/**
	 * Null or already disconnected clients are ignored. Logout comes before disconnect.
	 */
	public static void closeConnection(FTPClient ftpClient){
		if (ftpClient != null && ftpClient.isConnected()){
			try{
				// Desloga do servidor FTP.
				ftpClient.logout();
				
				// Desconecta do servidor FTP.
				ftpClient.disconnect();
			}catch(IOException ex){
				// Loga o erro.
				log.error("Failed to close FTP connection.", ex);
			}
		}
	}
	
	/**
	 * Each call opens and closes its own connection. Returns false when the connection fails.
	 */
	public static boolean createDir(String hostname, int port, String username, String password, String directory){
		boolean created = false;
		
		// Abre uma conexão FTP com o servidor.
		FTPClient ftpClient = openConnection(hostname, port, username, password);
		
		if (ftpClient != null && ftpClient.isConnected()){
			try {
				// Cria o diretório no caminho especificado.
				created = ftpClient.makeDirectory(directory);
				
				// Fecha a conexão FTP com o servidor.
				closeConnection(ftpClient);
	
			} catch (IOException ex) {
				// Loga o erro.
				Log.error("Failed to make FTP directory", ex);
			}
		}
		
		return created;
	}
	
	public static boolean deleteFile(String hostname, int port, String username, String password, String file){
		boolean deleted = false;
		
		// Abre uma conexão FTP com o servidor.
		FTPClient ftpClient = openConnection(hostname, port, username, password);
		
		if (ftpClient != null && ftpClient.isConnected()){
			try {
				// Apaga o arquivo no caminho especificado.
				deleted = ftpClient.deleteFile(file);
				
				// Fecha a conexão FTP com o servidor.
				closeConnection(ftpClient);
	
			} catch (IOException ex) {
				// Loga o erro.
				Log.error("Failed to make FTP directory", ex);
			}
		}
		
		return deleted;
	}
	
	/**
	 * Returns null when the listing could not be obtained, which is distinct from an empty
	 * directory.
	 */
	public static FTPFile[] listFiles(String hostname, int port, String username, String password, String path){
		FTPFile[] ftpFiles = null;
		
		// Abre uma conexão FTP com o servidor.
		FTPClient ftpClient = openConnection(hostname, port, username, password);
		
		if (ftpClient != null && ftpClient.isConnected()){
			try {
				// Lista os arquivos no caminho especificado.
				ftpFiles = ftpClient.listFiles(path);
				
				// Fecha a conexão FTP com o servidor.
				closeConnection(ftpClient);
			} catch (IOException ex) {
				// Loga o erro.
				log.error("Failed to list FTP files", ex);
			}
		}
		
		return ftpFiles;
	}
	
	/**
	 * A failed login disconnects the client, so it is reported as false here.
	 */
	public static boolean testConnection(String hostname, int port, String username, String password){
		boolean isConnected = false;
		
		FTPClient ftpClient = openConnection(hostname, port, username, password);
		
		isConnected = ftpClient.isConnected();
		
		closeConnection(ftpClient);
		
		return isConnected;
	}
}
