/*
 * Declares the queries that return polled traffic figures for a device interface or port over a
 * start and end time, each as a map of Long keys to Long values. Callers can merge several such
 * maps with sumBlocks and then turn block counts or kbps figures into Double maps in kbps or Mbps
 * form. The nested enum has one constant for each of the six fetch methods.
 */
package br.com.belsavo.service.polling;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.util.List;
import java.util.Map;

public interface PerformanceStatisticsPolledDataService {

    public Map<Long, Long> getInOctedRate(String address, int ifIndex, long startTime, long endTime)
            throws BusinessRulesException;

    public Map<Long, Long> getOutOctedRate(String address, int ifIndex, long startTime, long endTime)
            throws BusinessRulesException;

    public Map<Long, Long> getRxLoad(String address, int ifIndex, long startTime, long endTime) throws BusinessRulesException;

    public Map<Long, Long> getTxLoad(String address, int ifIndex, long startTime, long endTime) throws BusinessRulesException;

    public Map<Long, Long> getRxTotalBlocks(String address, String port, long startTime, long endTime) throws BusinessRulesException;

    public Map<Long, Long> getTxTotalBlocks(String address, String port, long startTime, long endTime) throws BusinessRulesException;

    /**
     * Merges a list of block maps into a single map with the same Long key type, so several ports
     * can be charted as one series.
     */
    public Map<Long, Long> sumBlocks(List<Map<Long, Long>> lisMaps);

    public Map<Long, Double> convertBlocksToMbpsFormat(Map<Long, Long> mapBlocks);

    public Map<Long, Double> convertBlocksToKbpsFormat(Map<Long, Long> mapBlocks);

    public Map<Long, Double> convertKbpsToMbpsFormat(Map<Long, Long> mapKbps);

    /**
     * Has one constant per fetch method above, in the same order, so a caller can name which
     * polled figure it wants.
     */
    public enum PolledAttribute {
        INOCTETRATE, OUTOCTETRATE, RXLOAD, TXLOAD, RXTOTALBLOCKS, TXTOTALBLOCKS
    }
}
