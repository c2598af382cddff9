/*
 * Reads statistics that were already polled for a network element back out of the database and
 * reshapes them for display. Each getter queries the stored polling definitions by IP address and
 * one object identifier constant taken from PerformanceStatisticsPollingServiceImpl, uses the
 * first match's id, and asks a collected-data object for that poll's samples between iTime and
 * fTime, filtered by interface index or by gem-port coordinates. The results are maps keyed by
 * time. A device with no matching definition gives an empty map, and collector failures become
 * BusinessRulesException. sumBlocks and the converters then merge or rescale such maps.
 */
package br.com.belsavo.service.polling.impl;

import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.PollingStatisticsDataDefinition;
import br.com.belsavo.db.statistics.DeviceStatisticsCollectedData;
import br.com.belsavo.db.statistics.GemPortStatisticsCollectedData;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.polling.PerformanceStatisticsPolledDataService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class PerformanceStatisticsPolledDataServiceImpl implements PerformanceStatisticsPolledDataService {

	private static final Logger log = Logger.getLogger(PerformanceStatisticsPolledDataServiceImpl.class);

	/**
	 * Criteria keys for dbSvc.getObjects; the polling service uses the same "ipAddress" name when
	 * it writes and removes these definitions.
	 */
	private static final String LITERAL_IPADDRESS = "ipAddress";
	private static final String LITERAL_SYSOID = "sysOid";
	private static final String ERROR = "Error";	
	/**
	 * I18N key of the message that every getter throws when collection fails.
	 */
	private static final String ERROR_MSG_GETPOLLED = "statistics.business_error.getpolled";

	/**
	 * Has to be injected before any getter runs, because the no-argument constructor leaves it
	 * unset.
	 */
	@Inject
	private DBAccessService dbSvc;

	public PerformanceStatisticsPolledDataServiceImpl() {
		super();

	}	

	@Override
	public HashMap<Long, Long> getInOctedRate(String ipAddress, int ifIndex, long iTime, long fTime)
			throws BusinessRulesException {
		// Starts empty, so when no definition matches the caller gets an empty map, never null.
		HashMap<Long, Long> mInOctedRate = new HashMap<Long, Long>();
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		// The constant is protected in the polling service and is readable here because both
		// classes share a package. It has to be the same value that was stored as sysOid when the
		// definition was created.
		criteria.put(LITERAL_SYSOID, PerformanceStatisticsPollingServiceImpl.OID_IFSTATS2CUR_INOCTETRATE);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			DeviceStatisticsCollectedData dspData = new DeviceStatisticsCollectedData();
			// Only the first matching definition is read; any further matches for the same IP and
			// OID are ignored.
			PollingStatisticsDataDefinition pollStatsDef = pollStatsDefs.get(0);
			long pollId = pollStatsDef.getId();

			Properties props = new Properties();
			// Narrows the samples to one interface; the value is stored as a boxed Integer, not as
			// a string.
			props.put("IFINDEX", ifIndex);
			try {
				mInOctedRate.putAll(dspData.getAllCollectedDataByType(pollId, props, iTime, fTime));
			} catch (Exception ex) {
				log.error("Error", ex);
				throw new BusinessRulesException(I18N.getInstance().getMessage(ERROR_MSG_GETPOLLED));
			}
		}
		return mInOctedRate;
	}

	@Override
	public HashMap<Long, Long> getOutOctedRate(String ipAddress, int ifIndex, long iTime, long fTime)
			throws BusinessRulesException {
		HashMap<Long, Long> mOutOctedRate = new HashMap<Long, Long>();
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		criteria.put(LITERAL_SYSOID, PerformanceStatisticsPollingServiceImpl.OID_IFSTATS2CUR_OUTOCTETRATE);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			DeviceStatisticsCollectedData collectedData = new DeviceStatisticsCollectedData();
			PollingStatisticsDataDefinition pollStatsDef = pollStatsDefs.get(0);
			long pollId = pollStatsDef.getId();

			Properties props = new Properties();
			props.put("IFINDEX", ifIndex);
			try {
				mOutOctedRate.putAll(collectedData.getAllCollectedDataByType(pollId, props, iTime, fTime));
			} catch (Exception ex) {
				log.error("Error", ex);
				throw new BusinessRulesException(I18N.getInstance().getMessage(ERROR_MSG_GETPOLLED));
			}
		}
		return mOutOctedRate;
	}

	@Override
	public HashMap<Long, Long> getRxLoad(String ipAddress, int ifIndex, long iTime, long fTime)
			throws BusinessRulesException {
		HashMap<Long, Long> mInOctedRate = new HashMap<Long, Long>();
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		criteria.put(LITERAL_SYSOID, PerformanceStatisticsPollingServiceImpl.OID_IFSTATS2CUR_RXLOAD);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			DeviceStatisticsCollectedData collectedData = new DeviceStatisticsCollectedData();
			PollingStatisticsDataDefinition pollStatsDef = pollStatsDefs.get(0);
			long pollId = pollStatsDef.getId();

			Properties props = new Properties();
			props.put("IFINDEX", ifIndex);
			try {
				mInOctedRate.putAll(collectedData.getAllCollectedDataByType(pollId, props, iTime, fTime));
			} catch (Exception ex) {
				log.error("Error", ex);
				throw new BusinessRulesException(I18N.getInstance().getMessage(ERROR_MSG_GETPOLLED));
			}
		}
		return mInOctedRate;
	}

	@Override
	public HashMap<Long, Long> getTxLoad(String ipAddress, int ifIndex, long iTime, long fTime)
			throws BusinessRulesException {
		HashMap<Long, Long> mInOctedRate = new HashMap<Long, Long>();
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		criteria.put(LITERAL_SYSOID, PerformanceStatisticsPollingServiceImpl.OID_IFSTATS2CUR_TXLOAD);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			DeviceStatisticsCollectedData collectedData = new DeviceStatisticsCollectedData();
			PollingStatisticsDataDefinition pollStatsDef = pollStatsDefs.get(0);
			long pollId = pollStatsDef.getId();

			Properties props = new Properties();
			props.put("IFINDEX", ifIndex);
			try {
				mInOctedRate.putAll(collectedData.getAllCollectedDataByType(pollId, props, iTime, fTime));
			} catch (Exception ex) {
				log.error("Error", ex);
				throw new BusinessRulesException(I18N.getInstance().getMessage(ERROR_MSG_GETPOLLED));
			}
		}
		return mInOctedRate;
	}

	@Override
	public HashMap<Long, Long> getRxTotalBlocks(String ipAddress, String index, long iTime, long fTime)
			throws BusinessRulesException {
		HashMap<Long, Long> mRxTotalBlocks = new HashMap<Long, Long>();
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		criteria.put(LITERAL_SYSOID, PerformanceStatisticsPollingServiceImpl.OID_GEMPORTCUR_RXTOTALBLOCKS);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			// Gem-port samples come from a different collector than the interface statistics
			// above.
			GemPortStatisticsCollectedData collectedData = new GemPortStatisticsCollectedData();
			PollingStatisticsDataDefinition pollStatsDef = pollStatsDefs.get(0);
			long pollId = pollStatsDef.getId();

			String[] indexNr = index.substring(1).split("\\.");
			// Any other part count skips collection silently and returns an empty map instead of
			// throwing.
			if (indexNr.length == 4) {
				Properties props = new Properties();
				// The coordinates stay strings here, unlike the Integer IFINDEX used by the
				// interface getters.
				props.put("SLOT", indexNr[0]);
				props.put("PORT", indexNr[1]);
				props.put("ONU", indexNr[2]);
				props.put("GEMPORT", indexNr[3]);

				try {
					mRxTotalBlocks.putAll(collectedData.getAllCollectedDataByType(pollId, props, iTime, fTime));
				} catch (Exception ex) {
					log.error("Error", ex);
					throw new BusinessRulesException(I18N.getInstance().getMessage(ERROR_MSG_GETPOLLED));
				}
			}
		}
		return mRxTotalBlocks;
	}

	@Override
	public HashMap<Long, Long> getTxTotalBlocks(String ipAddress, String index, long iTime, long fTime)
			throws BusinessRulesException {
		HashMap<Long, Long> mTxTotalBlocks = new HashMap<Long, Long>();
		Properties criteria = new Properties();
		criteria.put(LITERAL_IPADDRESS, ipAddress);
		criteria.put(LITERAL_SYSOID, PerformanceStatisticsPollingServiceImpl.OID_GEMPORTCUR_TXTOTALBLOCKS);
		List<PollingStatisticsDataDefinition> pollStatsDefs = dbSvc.getObjects(PollingStatisticsDataDefinition.class,
				criteria);
		if (!pollStatsDefs.isEmpty()) {
			GemPortStatisticsCollectedData collectedData = new GemPortStatisticsCollectedData();
			PollingStatisticsDataDefinition pollStatsDef = pollStatsDefs.get(0);
			long pollId = pollStatsDef.getId();

			String[] indexNr = index.substring(1).split("\\.");
			if (indexNr.length == 4) {
				Properties props = new Properties();
				props.put("SLOT", indexNr[0]);
				props.put("PORT", indexNr[1]);
				props.put("ONU", indexNr[2]);
				props.put("GEMPORT", indexNr[3]);

				try {
					mTxTotalBlocks.putAll(collectedData.getAllCollectedDataByType(pollId, props, iTime, fTime));
				} catch (Exception ex) {
					log.error("Error", ex);
					throw new BusinessRulesException(I18N.getInstance().getMessage(ERROR_MSG_GETPOLLED));
				}
			}
		}
		return mTxTotalBlocks;
	}

	/**
	 * Merges several time-keyed series into one by summing values that share a time. Example:
	 * [{10:5, 20:7}, {20:3}] gives {10:5, 20:10}. An empty list gives an empty map. Sums are plain
	 * long additions, so they wrap on overflow.
	 */
	public Map<Long, Long> sumBlocks(List<Map<Long, Long>> lBlocks) {
		Map<Long, Long> mSumTotalBlocks = new HashMap<Long, Long>();
		// Collecting the union of the times first means a time that appears in only one series is
		// still kept.
		HashSet<Long> times = new HashSet<Long>();
		for (Map<Long, Long> mBlock : lBlocks) {
			times.addAll(mBlock.keySet());
		}
		for (long time : times) {
			long sum = 0;
			for (Map<Long, Long> mBlock : lBlocks) {
				// A block may have no sample at this time
				Long value = mBlock.get(time);
				if (value != null) {
					sum += value;
				}
			}
			// Every time in the union gets an entry, even one whose values were all missing, in
			// which case the sum stays 0.
			mSumTotalBlocks.put(time, sum);
		}
		return mSumTotalBlocks;
	}

	/**
	 * Keeps every key and passes each value through UnitAndConversionMath with the MBPS rate. The
	 * unit arithmetic itself lives in that utility.
	 */
	public Map<Long, Double> convertBlocksToMbpsFormat(Map<Long, Long> mPolledData) {
		Map<Long, Double> convertedPolledData = new HashMap<Long, Double>();
		for (long key : mPolledData.keySet()) {
			convertedPolledData.put(key, UnitAndConversionMath.parseToTransmitionRate(UnitAndConversionMath.Rate.MBPS, mPolledData.get(key)));
		}
		return convertedPolledData;
	}

	/**
	 * Same as convertBlocksToMbpsFormat, but with the KBPS rate.
	 */
	public Map<Long, Double> convertBlocksToKbpsFormat(Map<Long, Long> mPolledData) {
		Map<Long, Double> convertedPolledData = new HashMap<Long, Double>();
		for (long key : mPolledData.keySet()) {
			convertedPolledData.put(key, UnitAndConversionMath.parseToTransmitionRate(UnitAndConversionMath.Rate.KBPS, mPolledData.get(key)));
		}
		return convertedPolledData;

	}

	@Override
	public HashMap<Long, Double> convertKbpsToMbpsFormat(Map<Long, Long> mPolledData) {
		HashMap<Long, Double> convertedPolledData = new HashMap<Long, Double>();
		for (long key : mPolledData.keySet()) {
			convertedPolledData.put(key, UnitAndConversionMath.parseKbpsToMbps(mPolledData.get(key)));
		}
		return convertedPolledData;
	}

}
