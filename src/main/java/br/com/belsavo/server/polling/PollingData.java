/*
 * Describes one kind of polling job. It says which managed objects to poll, grouped under integer
 * keys, which Polling to run for each, and gives a description. A Properties bag carries settings
 * such as TIME_POLLING. equals and hashCode both use only the description, so a set or map keyed
 * by PollingData holds one job per description.
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class PollingData {

  private final Properties properties = new Properties();

  public abstract Map<Integer, List<ManagedObject>> buiderGroupMoToPolling();

  public abstract Polling getPolling(ManagedObject mo);

  public abstract String getDescription();

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((getDescription() == null) ? 0 : getDescription().hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    PollingData other = (PollingData) obj;
    return getDescription().equals(other.getDescription());
  }

  public static final String TIME_POLLING = "TIME_POLLING";

  public Properties getProperties() {
    return properties;
  }

  /**
   * Adiciona uma propriedade
   * 
   * @param key chave
   * @param value valor
   */
  public void addProperties(String key, String value) {
    // Properties does not accept null keys or values, so a null argument throws
    // NullPointerException.
    properties.put(key, value);
  }

}
