/*
 * Lists a network element's QoS interface table rows and sets the rate limit on one given row.
 */
package br.com.belsavo.service.qos;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.qos.vo.QoSIFTable;

import java.util.List;

/**
 * The interface to manage the QoS Interface table
 */
public interface QoSIfTableService {
	
	List<QoSIFTable> getAll(String neName) throws ConfigurationException;

	void setRateLimit(QoSIFTable ifTable, String rateLimit) throws ConfigurationException;
}
