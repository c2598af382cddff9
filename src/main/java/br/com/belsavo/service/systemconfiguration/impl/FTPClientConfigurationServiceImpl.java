/*
 * Runs FTP operations (connection test, file listing, directory creation, file deletion) through
 * FtpUtils in two forms: one takes host, port, user and password from the caller, the other reads
 * them from the server parameters service. saveCredentials writes the ftpCredentials* keys and
 * findCredentials reads the same keys back, and the no-argument methods use those stored values.
 * Each stored-credential method first checks that the stored port is numeric; if it is not, it
 * returns false or null without contacting the server.
 */
package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.systemconfiguration.FTPClientConfigurationService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.systemconfiguration.exception.FtpException;
import br.com.belsavo.service.systemconfiguration.vo.FTPCredential;
import br.com.belsavo.utils.FtpUtils;

import javax.inject.Inject;

import org.apache.commons.net.ftp.FTPFile;

public class FTPClientConfigurationServiceImpl implements FTPClientConfigurationService {

	/**
	 * Shared parameter store. The keys written by saveCredentials are the same ones that the
	 * stored-credential methods read on every call.
	 */
	@Inject
	private ServerParametersService spSvc;
	
	public boolean testConnection(String hostname, int port, String userName, String password) {
		return FtpUtils.testConnection(hostname, port, userName, password);
	}

	@Override
	public FTPFile[] listFiles(String hostname, int port, String userName, String password, String targetPath) throws FtpException {
		FTPFile[] files = FtpUtils.listFiles(hostname, port, userName, password, targetPath);
		// A null result from FtpUtils becomes an FtpException, so this overload never returns null
		// to its caller.
		if(files != null){
			return files;
		} else{ 
			throw new FtpException("FTPFile object returned null");
		}
	}

	public boolean createDir(String hostname, int port, String userName, String password, String targetPath) {
		return FtpUtils.createDir(hostname, port, userName, password, targetPath);
	}

	public void saveCredentials(FTPCredential credentials) throws BusinessRulesException {
		spSvc.setConfiguration("ftpCredentialsServer", credentials.getServer());
		spSvc.setConfiguration("ftpCredentialsServerType", credentials.getServerType());
		// The port is stored as a decimal string, for example 21 becomes "21", which is the form
		// that isNumber checks later.
		spSvc.setConfiguration("ftpCredentialsPort", Integer.toString(credentials.getPort()));
		spSvc.setConfiguration("ftpCredentialsUserName", credentials.getUser());
		spSvc.setConfiguration("ftpCredentialsPassword", credentials.getPassword());
	}

	public FTPCredential findCredentials() {
		FTPCredential credentials = new FTPCredential();
		credentials.setServer(spSvc.getConfiguration("ftpCredentialsServer"));
		credentials.setServerType(spSvc.getConfiguration("ftpCredentialsServerType"));
		// No isNumber check comes first here, so a missing or non-numeric stored port makes
		// Integer.parseInt throw NumberFormatException.
		credentials.setPort(Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort")));
		credentials.setUser(spSvc.getConfiguration("ftpCredentialsUserName"));
		credentials.setPassword(spSvc.getConfiguration("ftpCredentialsPassword"));
		return credentials;
	}
	
	@Override
	public boolean testConnection(){
		// The port is read twice, once for the check and once for parsing, and the other three
		// values are read separately.
		if(InterfaceUtils.isNumber(spSvc.getConfiguration("ftpCredentialsPort"))){
			return FtpUtils.testConnection(spSvc.getConfiguration("ftpCredentialsServer"), 
					Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort")), 
					spSvc.getConfiguration("ftpCredentialsUserName"), 
					spSvc.getConfiguration("ftpCredentialsPassword"));
		} else{
			return false;
		}
	}

	@Override
	public FTPFile[] listFiles(String targetPath) throws FtpException {
		if(InterfaceUtils.isNumber(spSvc.getConfiguration("ftpCredentialsPort"))){
			FTPFile[] files = FtpUtils.listFiles(spSvc.getConfiguration("ftpCredentialsServer"), 
					Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort")), 
					spSvc.getConfiguration("ftpCredentialsUserName"), 
					spSvc.getConfiguration("ftpCredentialsPassword"), 
					targetPath);
			if(files != null){
				return files;
			} else{
				// Unlike the explicit-credential overload, this exception carries no message.
				throw new FtpException();
			}
		} else{
			// A non-numeric port gives null instead of an exception, so callers must handle both
			// null and FtpException.
			return null;
		}
	}

	@Override
	public boolean createDir(String targetPath) {
		if(InterfaceUtils.isNumber(spSvc.getConfiguration("ftpCredentialsPort"))){
			return FtpUtils.createDir(spSvc.getConfiguration("ftpCredentialsServer"), 
					Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort")), 
					spSvc.getConfiguration("ftpCredentialsUserName"), 
					spSvc.getConfiguration("ftpCredentialsPassword"), 
					targetPath);
		} else{
			return false;
		}
	}

	public boolean deleteFile(String hostname, int port, String user, String password, String targetPath) {
		return FtpUtils.deleteFile(hostname, port, user, password, targetPath);
	}

	@Override
	public boolean deleteFile(String targetPath) {
		// This follows the same rule as createDir: an invalid stored port yields false and no FTP
		// call is made.
		if(InterfaceUtils.isNumber(spSvc.getConfiguration("ftpCredentialsPort"))){
			return FtpUtils.deleteFile(spSvc.getConfiguration("ftpCredentialsServer"), 
					Integer.parseInt(spSvc.getConfiguration("ftpCredentialsPort")), 
					spSvc.getConfiguration("ftpCredentialsUserName"), 
					spSvc.getConfiguration("ftpCredentialsPassword"), 
					targetPath);
		} else{
			return false;
		}
	}

}
