/*
 * Declares a cache keyed mainly by NE name that holds per-NE Properties, status values, splitter
 * data, protection-switching entries, aliases and the NE list. Entries are added through the set
 * overloads and dropped through removeFromCache, per NE or per NE and type, or through clearCache.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public interface TopoCacheService {
    Properties get(String neName);

    boolean isInTopo(String oldNeName);

    void set(String neName);

    void set(String neName, String ip, String type);

    /**
     * The set overloads differ in what they record: the name only, the name with IP and type, or
     * the name with IP, an int version and two Strings named ro and rw.
     */
    void set(String neName, String ip, int version, String ro, String rw);

    void removeFromCache(String neName);

    void removeFromCache(String neName, String type);

    void updateStatus(String neName, int status);

    Integer getStatus(String neName);

    Integer getSplitterStatus(long splitterInfoId);

    boolean isInLinkSet(String ne, String name);

    boolean isActive(String ne, String name);
    void removeSplitterInfo(String ne, String name);

    SplitterInfo getSplitterRoot(String neName, String ponName);

    void clearCache(String neName);

    void clearCache();

    void removePS(String oldNeName, String name);

    void addPS(ProtectionSwitching name);

    void removeHasSubNEs(String neName);

    void attachOnuToSplitter(long splitterInfoId, String name);

    void removeSplitter(long splitterInfoId);

    void removeSplitters(String neName);

    void removeStatus(String neName);

    /**
     * Aliases are written per NE name, read by key and removed by an old name, and
     * getNEAliasFromIp looks one up from an IP.
     */
    void setAlias(String neName, String prop);

    String getAlias(String key);

    void removeAlias(String oldName);

    int getNeListSize();

    void setLabels(List<KeyValue<String, String>> properties);

    Set<String> getNEList();
	
	List<HostnameIP> getNEAliasList();

    void removeHasSubNEs(String neName, String name);

    boolean isManaged(String object);

    Set<ProtectionSwitching> getAllProtectionSwiching(String neName);

    HostnameIP getNEAliasFromIp(String ip);

    ProtectionSwitching getProtectionSwitchingById(String neName, String ponName); 

}
