/*
 * Web service contract for FTP configuration: saving and reading stored credentials, testing
 * connections, listing and creating directories, and deleting files. Each remote operation comes
 * in two overloads: one takes server, port, username and password explicitly, and the other takes
 * at most a target path. A JAX-WS endpoint needs distinct operation names and wrapper classes, so
 * the annotations give each explicit-connection form a "2" suffix. Listing returns Apache Commons
 * Net FTPFile entries and declares FtpException, while the other operations return a boolean.
 */
package br.com.belsavo.service.systemconfiguration;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.systemconfiguration.exception.FtpException;
import br.com.belsavo.service.systemconfiguration.vo.FTPCredential;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import org.apache.commons.net.ftp.FTPFile;

public interface FTPClientConfigurationService {

    /**
     * Declares BusinessRulesException, unlike findCredentials.
     */
    void saveCredentials(FTPCredential config) throws BusinessRulesException;
    
    FTPCredential findCredentials();

    /**
     * The operation name and both wrapper class names must stay unique across overloads; reusing
     * "testConnection" here would clash with the no-argument form.
     */
    @WebMethod(operationName = "testConnection2")
    @RequestWrapper(className = "testConnection2")
    @ResponseWrapper(className = "testConnectionResponse2")
    boolean testConnection(String cfgServer, int cfgPort, String cfgUsername, String cfgPassword);

    @WebMethod(operationName = "testConnection")
    @RequestWrapper(className = "testConnection")
    @ResponseWrapper(className = "testConnectionResponse")
    boolean testConnection();

    /**
     * Of the remote operations, only the two listFiles overloads declare a checked exception;
     * testConnection, createDir and deleteFile report only through their boolean result.
     */
    @WebMethod(operationName = "listFiles2")
    @RequestWrapper(className = "listFiles2")
    @ResponseWrapper(className = "listFilesResponse2")
    FTPFile[] listFiles(String cfgServer, int cfgPort, String cfgUsername, String cfgPassword, String cfgDirectory) throws FtpException;

    @WebMethod(operationName = "listFiles")
    @RequestWrapper(className = "listFiles")
    @ResponseWrapper(className = "listFilesResponse")
    FTPFile[] listFiles(String cfgDirectory) throws FtpException;

    @WebMethod(operationName = "createDir2")
    @RequestWrapper(className = "createDir2")
    @ResponseWrapper(className = "createDirResponse2")
    boolean createDir(String cfgServer, int cfgPort, String cfgUserName, String cfgPassword, String cfgDirectory);

    @WebMethod(operationName = "createDir")
    @RequestWrapper(className = "createDir")
    @ResponseWrapper(className = "createDirResponse")
    boolean createDir(String cfgDirectory);

    @WebMethod(operationName = "deleteFile2")
    @RequestWrapper(className = "deleteFile2")
    @ResponseWrapper(className = "deleteFileResponse2")
    boolean deleteFile(String cfgServer, int cfgPort, String cfgUserName, String cfgPassword, String pathName);

    @WebMethod(operationName = "deleteFile")
    @RequestWrapper(className = "deleteFile")
    @ResponseWrapper(className = "deleteFileResponse")
    boolean deleteFile(String pathName);

}
