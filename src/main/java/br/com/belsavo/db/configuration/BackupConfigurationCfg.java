/*
 * JPA entity for a scalar SNMP group holding FTP connection settings and two action columns, each
 * bound to an instance OID ending in .0. It has no key column of its own, so the ipne @Id from
 * Configuration is its only key. Only setFtpServer transforms its input: it turns an address given
 * as hex text or as four raw characters into dotted-decimal form before storing it.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="pkcfgbackupconfiguration")
@SnmpTable(oid=".1.3.6.1.4.1.3893.6", type="SCALAR")
public class BackupConfigurationCfg extends Configuration {

	private static final long serialVersionUID = 1551533813504719684L;
	
	@Column(name="FTPSERVER")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.1.0")
	private String ftpServer;
	
	@Column(name="FTPSERVERTYPE")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.2.0")
	private String ftpServerType;
	
	@Column(name="FTPPORT")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.3.0")
	private String ftpPort;
	
	@Column(name="FTPUSER")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.4.0")
	private String ftpUser;
	
	@Column(name="FTPPASSWORD")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.5.0")
	private String ftpPassword;
	
	@Column(name="FTPPATH")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.6.0")
	private String ftpPath;
	
	@Column(name="BACKUPACTION")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.2.0")
	private String backupAction;
	
	@Column(name="FILERESTORE")
	@Snmp(oid=".1.3.6.1.4.1.3893.6.3.0")
	private String fileRestore;

	public String getFtpServer() {
		return ftpServer;
	}

	@Snmp(oid=".1.3.6.1.4.1.3893.6.1.1.0")
	public void setFtpServer(String ftpServer) {
		// Values that InterfaceUtils.isValidIP accepts, and the empty string, are stored as given;
		// everything else goes through the conversion below.
		if(InterfaceUtils.isValidIP(ftpServer) || "".equals(ftpServer))
			this.ftpServer = ftpServer;
		else {
			//The address may arrive as 8 hex digits (e.g. AC113C69) or as 4 raw bytes
			if(ftpServer.length() != 4)
				ftpServer = ftpServer.replaceAll(" ", "");
			// If the cleaned input is neither 8 nor 4 characters long, neither branch runs and
			// ftpServer keeps its previous value.
			byte[] arr = null;
			if(ftpServer.length() == 8) {
				//Each pair of hex digits is one octet
				List<String> hexaValue = new ArrayList<>();
				for (int i = 0; i < ftpServer.length(); i+=2) 
					hexaValue.add(ftpServer.substring(i, i+2));	
				arr = new byte[hexaValue.size()];
				for (int i = 0; i < arr.length; i++) 
					arr[i] = (byte) Integer.parseInt(hexaValue.get(i), 16);		
				
				try {
					// The array always holds four bytes here, a length getByAddress accepts, and
					// getHostAddress prints each byte unsigned even though the byte cast stored
					// 192 as -64.
					this.ftpServer = InetAddress.getByAddress(arr).getHostAddress();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}else if (ftpServer.length() == 4) {
				//Each character code is one octet
				StringBuilder ipaddress = new StringBuilder();
				for (int i = 0; i < ftpServer.length(); i++) 
					ipaddress.append(Integer.valueOf(ftpServer.charAt(i))).append('.');
				this.ftpServer = ipaddress.toString().substring(0, ipaddress.length()-1);
			}
		}
			
	}

	public String getFtpServerType() {
		return ftpServerType;
	}

	public void setFtpServerType(String ftpServerType) {
		this.ftpServerType = ftpServerType;
	}

	public String getFtpPort() {
		return ftpPort;
	}

	public void setFtpPort(String ftpPort) {
		this.ftpPort = ftpPort;
	}

	public String getFtpUser() {
		return ftpUser;
	}

	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public String getFtpPath() {
		return ftpPath;
	}

	public void setFtpPath(String ftpPath) {
		this.ftpPath = ftpPath;
	}

	public String getBackupAction() {
		return backupAction;
	}

	public void setBackupAction(String backupAction) {
		this.backupAction = backupAction;
	}

	public String getFileRestore() {
		return fileRestore;
	}

	public void setFileRestore(String fileRestore) {
		this.fileRestore = fileRestore;
	}
	
}
