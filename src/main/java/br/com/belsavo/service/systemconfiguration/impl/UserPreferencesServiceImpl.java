/*
 * Stores per-user preferences as strings, keyed by the current username and a preference key,
 * through the injected DBAccessService. Every typed getter goes through getValue, which looks up
 * the row for (username, key) and falls back to the caller's default, turned into a string, when
 * no row is found. Every setter goes through saveUserPreferences, which builds the same user/key
 * object and passes it to saveOrUpdate. Lists and objects are stored as Gson JSON text, and
 * numbers and booleans as their toString form. A missing username is treated as the empty string,
 * so all such calls share one set of rows.
 */
package br.com.belsavo.service.systemconfiguration.impl;

import br.com.belsavo.db.UserPreferencesDB;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.systemconfiguration.UserPreferencesService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.HostnameIP;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class UserPreferencesServiceImpl implements UserPreferencesService{
	
	@Inject
	private DBAccessService dbService;

	
	@Override
	public String getString(String key, String defaultValue) {
		return getValue(key, defaultValue);
	}

	
	/**
	 * Builds a probe object holding only the user and key, and asks dbService to fetch the row it
	 * identifies; a null result means no preference is stored.
	 */
	private UserPreferencesDB getUserPreferencesDB(String key){

		String user = (UserContext.getUsername()==null?"":UserContext.getUsername());
		
		return dbService.getObjectById(new UserPreferencesDB(user, key), UserPreferencesDB.class);
	}
	
	private UserPreferencesDB builderUserPreferencesDB(String key){

		String user = (UserContext.getUsername()==null?"":UserContext.getUsername());
		
		return new UserPreferencesDB(user, key);
	}	
	
	
	@Override
	public Integer getInteger(String key, Integer defaultValue) {
		// The default takes the same string path as a stored value, so both are parsed alike;
		// Integer.valueOf throws NumberFormatException if the stored text is not a decimal
		// integer.
		return Integer.valueOf(getValue(key, defaultValue.toString()));
	}

	@Override
	public Boolean getBoolean(String key, Boolean defaultValue) {
		// Boolean.valueOf gives true only for "true" in any case, so any other stored text reads
		// as false.
		return Boolean.valueOf(getValue(key, defaultValue.toString()));
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getListString(String key, List<String> defaultValue) {
		
		// The default is turned into JSON first, e.g. ["a","b"] becomes that same text, so a
		// missing row and a stored row are both decoded by one Gson call into a List.
		return (List<String>) new Gson().fromJson(getValue(key, new Gson().toJson(defaultValue)), List.class);
	}

	
	
	private String getValue(String key, String defaultValue){
		String ret = defaultValue;
		
		UserPreferencesDB userPref = getUserPreferencesDB(key);
		
		if (userPref!=null){
			ret = userPref.getValue();
		}
		return ret;
	}
	
	
	@Override
	public boolean setString(String key, String value) {
		return  saveUserPreferences(key, value);
	}

	
	private boolean saveUserPreferences(String key, String value) {
		
		// A null value is rejected with IllegalArgumentException, which propagates; failures
		// inside the save are caught as Throwable and reported as false instead.
		if (value==null){
			
			throw new IllegalArgumentException("Value null to key " + key);
		}
		
		boolean ret = true;
		

		try{	
			UserPreferencesDB userPref = builderUserPreferencesDB(key);
			userPref.setValue(value);
			dbService.saveOrUpdate(userPref);
			
		} catch(Throwable t){
			ret = false;
		}
		return ret;
	}
	
	
	
	@Override
	public boolean setInteger(String key, Integer value) {
		return  saveUserPreferences(key, value.toString());
	}

	
	@Override
	public boolean setBoolean(String key, Boolean value) {
		return saveUserPreferences(key, value.toString());
	}
	
	
	@Override
	public boolean setListString(String key, List<String> value) {
		return saveUserPreferences(key, new Gson().toJson(value));			
	}


	@Override
	public boolean setObject(String key, Serializable value) {
		return saveUserPreferences(key, new Gson().toJson(value));	
	}


	@Override
	public String getObject(String key) {
		// Returns the raw stored JSON text, or the empty string when no row exists; decoding is
		// left to the caller.
		return getValue(key, "");
	}
	
	
	public List<String> getAllKeys() {
		List<String> ret = new ArrayList<>();
		Properties criteria = new Properties();
		criteria.put("pkuser", (UserContext.getUsername()==null?"":UserContext.getUsername()));
		
		List<UserPreferencesDB> list = dbService.getObjects(UserPreferencesDB.class, criteria);
		
		// A null result and an empty result from getObjects both produce an empty list.
		boolean hasKeys = list!=null && list.size()>0;
		if(hasKeys)
			list.forEach(v -> ret.add(v.getKey()));
		
		return ret;
	}
	
	
	@Override
	public boolean containsKey(String key) {
		boolean ret = false;
		Properties criteria = new Properties();
		criteria.put("pkuser", (UserContext.getUsername()==null?"":UserContext.getUsername()));
		criteria.put("pkkey", key);
		
		List<UserPreferencesDB> list = dbService.getObjects(UserPreferencesDB.class, criteria);
		boolean hasKeys = list!=null && list.size()>0;
		if(hasKeys)
			ret= true;
		
		return ret;
		
	}	
	
	
	public static  void main(String [] args){
		HostnameIP h = null;
		try {
			h = new Gson().fromJson("{\"ipAddress\":\"192.168.72.61\",\"hostname\":\"SERVER01\"}", HostnameIP.class);
			System.out.println(h.getIpAddress());
		} catch (Exception e) {
			h = null;
		}
		
		
		System.out.println(h.getIpAddress());
	}

}
