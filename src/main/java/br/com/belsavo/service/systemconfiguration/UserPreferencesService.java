/*
 * Gives typed get and set access to per-user preferences by string key. Each getter takes a
 * default from the caller, and each setter reports success as a boolean. setObject accepts any
 * Serializable, while getObject returns a String.
 */
package br.com.belsavo.service.systemconfiguration;

import java.io.Serializable;
import java.util.List;

public interface UserPreferencesService {
    public String getString(String key, String defaultValue);
    public Integer getInteger(String key, Integer defaultValue);
    public Boolean getBoolean(String key, Boolean defaultValue);
    public List<String> getListString(String key, List<String> defaultValue);
    public boolean setString(String key, String value);
    public boolean setInteger(String key, Integer value);
    public boolean setBoolean(String key, Boolean value);
    public boolean setListString(String key, List<String> value);
    List<String> getAllKeys();
    boolean containsKey(String key);
    boolean setObject(String key, Serializable serializable);
    String getObject(String key);
}
