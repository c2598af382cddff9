/*
 * Returns SNMP information for one device address as a list of string key-value pairs.
 */
package br.com.belsavo.service;

import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

public interface TemporarySNMPInfoService
{
    List<KeyValue<String, String>> getSnmpInfo(String ipAddress);
}
