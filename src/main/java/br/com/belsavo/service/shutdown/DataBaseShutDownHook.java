/*
 * Stops the database during server shutdown. It reads the connection password from the Hibernate
 * properties and runs the database admin shutdown command from the database bin directory.
 */
package br.com.belsavo.service.shutdown;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.HibernateUtil;

import org.apache.log4j.Logger;

/**
 * 
 * Shutdown Hook da base de dados
 *
 */
public class DataBaseShutDownHook implements ShutdownHook {

	private static Logger log = Logger.getLogger("CONSOLE");

	@Override
	public void shutdown() throws Exception {
		log.info("Stopping DataBase");
		// If this property comes back null, trim throws and the exception leaves shutdown, which
		// ends the executor's hook loop.
		String password = HibernateUtil.getHbnProperty("connection.password");
		InterfaceUtils.executeBat(ParksAbstractComponentConstants.PATH_DATA_BASE_BIN, "mysqladmin.exe shutdown  -u root -p"+password.trim());
	}

}
