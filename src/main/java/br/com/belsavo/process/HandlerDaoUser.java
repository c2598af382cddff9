/*
 * Builds a list of distinct base MIB names from the class names stored as ModelNamesBeansUsed
 * rows. It instantiates each class through its no-argument constructor and asks the ones that are
 * AbstractConfigurationEquipment for getBaseMibs.
 */
package br.com.belsavo.process;

import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.dao.DaoUser;
import br.com.belsavo.db.model.AbstractModelUser;
import br.com.belsavo.db.model.ModelNamesBeansUsed;
import br.com.belsavo.framework.exceptions.DataBaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class HandlerDaoUser {
	
	private DaoUser daoUser = new DaoUser();
	private static final Logger log = Logger.getLogger(HandlerDaoUser.class);
		
	/**
	 * A database failure is logged and leaves the list empty instead of propagating. Classes that
	 * can't be loaded or instantiated, or that aren't AbstractConfigurationEquipment, are logged
	 * where they fail and skipped.
	 */
	public List<String> getCompleteMibList() throws DataBaseException {
		DaoUser dao = new DaoUser();
		List<ModelNamesBeansUsed> beans = new ArrayList<ModelNamesBeansUsed>();
		List<String> mibList = new ArrayList<String>();
		try {
			List<AbstractModelUser> abstractBeans = dao.getObjects(ModelNamesBeansUsed.class,new Properties());
			for (AbstractModelUser amu : abstractBeans) {
				if ( amu instanceof ModelNamesBeansUsed) {
					beans.add((ModelNamesBeansUsed) amu);
				}
			}
		} catch (DataBaseException e1) {
			log.error("Unable to get Beans names from table PARKS_NAMESBEANUSED.",e1);
		}

		for ( ModelNamesBeansUsed mnbu : beans ) {
			try {
				Class<?> c = Class.forName(mnbu.getClassName());
				Object o = c.newInstance();

				AbstractConfigurationEquipment ace = null;
				if ( o instanceof AbstractConfigurationEquipment ) {
					ace = (AbstractConfigurationEquipment) o;
					String mibName = ace.getBaseMibs();
					// Null and empty names are dropped, and each duplicate is kept once in
					// first-seen order; for example beans returning "A", "", "A", "B" give [A, B].
					if ( mibName != null
							&& ( !mibName.isEmpty() )
							&& ( !mibList.contains(mibName)) ){
						mibList.add(mibName);
					}
				}
			} catch (ClassNotFoundException e) {
				log.error("Unable to get Class for "+mnbu.getClassName(),e);
			} catch (InstantiationException e) {
				log.error("Unable to instantiate class "+mnbu.getClassName(),e);
			} catch (IllegalAccessException e) {
				log.error("Unable to instantiate class "+mnbu.getClassName(),e);
			}
		}
		
		return mibList;
	}
	
}
