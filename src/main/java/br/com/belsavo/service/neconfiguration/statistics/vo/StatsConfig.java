package br.com.belsavo.service.neconfiguration.statistics.vo;

import java.io.Serializable;

/**
 * The Class StatsConfig.
 * 
 * @category VO
 */
public class StatsConfig implements Serializable {

	/**
	 * Until the setters run, statsIndex is 0 and statsEnable is false, including after the no-arg
	 * constructor.
	 */
	private static final long serialVersionUID = -5426205699491723813L;
	
	/** The statsIndex. */
	private int statsIndex;
	
	/** The statsEnable. */
	private boolean statsEnable;

	/**
	 * Instantiates a new stats config.<br>
	 * Constructor default.
	 */
	public StatsConfig() {
	}
	
	public int getStatsIndex() {
		return statsIndex;
	}

	public void setStatsIndex(int statsIndex) {
		this.statsIndex = statsIndex;
	}

	public boolean isStatsEnable() {
		return statsEnable;
	}

	public void setStatsEnable(boolean statsEnable) {
		this.statsEnable = statsEnable;
	}
	
}
