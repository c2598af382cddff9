/*
 * Gives model DAOs a thin layer over DBAccessService. Each operation rewraps any exception as a
 * DataBaseException that keeps only the message, dropping the original cause.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.db.model.AbstractModelUser;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DaoUser {
	/**
	 * Resolved when the instance is built, so ServiceContext must already provide DBAccessService
	 * by then; package-visible so subclasses here use it directly.
	 */
	DBAccessService db = ServiceContext.getInstance().getObject(DBAccessService.class);
	
	/**
	 * Returns the identifier produced by saveOrUpdate.
	 */
	public Serializable addObject(AbstractModelUser obj) throws DataBaseException{
    	try {
			return db.saveOrUpdate(obj);
		} catch (Exception e) {
			throw new DataBaseException(e.getMessage());
		}
	}
    
	public void removeObject(AbstractModelUser obj) throws DataBaseException {
		try {
			db.removeObject(obj);
		} catch (Exception e) {
			throw new DataBaseException(e.getMessage());
		} 
	}
    
	public void updateObject(AbstractModelUser obj) throws DataBaseException {
		try {
			db.saveOrUpdate(obj);
		} catch (Exception e) {
			throw new DataBaseException(e.getMessage());
		} 
	}

	public AbstractModelUser getObjectById(Long key, Class<? extends AbstractModelUser> clazz) throws DataBaseException {
		try {
			return (AbstractModelUser) db.getObjectById(key, clazz);
		} catch (Exception e) {
			throw new DataBaseException(e.getMessage());
		} 
    }
	
	@SuppressWarnings("unchecked")
	public List<AbstractModelUser> getObjects(Class<? extends AbstractModelUser> clazz, Properties criteria) throws DataBaseException {
    	try {
    		// The cast to ArrayList means any other List type raises ClassCastException, caught
    		// below and rethrown as DataBaseException.
    		ArrayList<AbstractModelUser> ret = (ArrayList<AbstractModelUser>) db.getObjects((Class) clazz, criteria);
    		// Null and empty both become a new empty list, so callers never receive null.
    		if(ret == null || ret.isEmpty()){
    			return new ArrayList<AbstractModelUser>(0);
    		}
    		return ret;
		} catch (Exception e) {
		    e.printStackTrace();
		    throw new DataBaseException(e.getMessage());
		} 
    }
}
