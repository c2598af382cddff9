/*
 * Holds one OLT's inventory record for a report: identity and version strings, resource readings,
 * power supply states and discovery time. It also carries lists of interface, management, ONU and
 * GPON interface rows, plus a counter map per category. Most getters return fields as set. A few
 * format on read: cpu and memory gain units, the supply states become localized words, and the
 * discovery time is parsed from milliseconds into a date string. The lists and the map start empty
 * and the getters hand out the same instances, so callers can fill them in place or swap them
 * through the setters.
 */
package br.com.belsavo.service.report.jasper.model;

import br.com.belsavo.internationalization.I18N;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportInventarioOltModel implements Serializable {

	/**
	 * Raw power supply codes that getStatusFonte1 and getStatusFonte2 turn into localized text.
	 */
	public static final String PW_STATUS_ON = "1";

	public static final String PW_STATUS_OFF = "2";

	public static final String PW_STATUS_UNPLUGGED = "3";

	private static final long serialVersionUID = -312923883758409488L;

	private String modelo;

	private String hostname;

	private String ip;

	private String version_hw;

	private String sw_boot;

	private String sw_sistema;

	private String serial_number;

	private String onu;

	private String onuSerial;

	private String dataDiscovery;

	private String sysUpTime;

	private String memory;

	private String statusFonte1;

	private String statusFonte2;

	/**
	 * Every collection is created empty, so a record that is never filled still gives empty lists
	 * rather than null.
	 */
	private List<ReportInventarioInterfaceModel> reportInventarioInterfaceModel = new ArrayList<ReportInventarioInterfaceModel>();

	private List<ReportInventarioMgmtModel> reportInventarioMgmtModel = new ArrayList<ReportInventarioMgmtModel>();

	private List<ReportInventarioOnuModel> reportInventarioOnuModel = new ArrayList<ReportInventarioOnuModel>();


	/**
	 * A second ONU list, kept apart from reportInventarioOnuModel and set and read on its own.
	 */
	private List<ReportInventarioOnuModel> reportInventarioOnuModelToParameters = new ArrayList<ReportInventarioOnuModel>();

	private List<ReportInventarioInterfaceGponModel> reportInventarioInterfaceGponModel = new ArrayList<ReportInventarioInterfaceGponModel>();


	/**
	 * The totals are kept as strings and are returned exactly as set; nothing here computes them.
	 */
	private String totalOlts;

	private String totalOnus;

	private String totalOnusActives;

	private String totalOnusInactives;

	/**
	 * Keyed by string, with one counter model per key. The getter returns this live map.
	 */
	private Map<String, ReportCounterOltAndOnusByCategoriesModel> counterOltAndOnusByCategories = new HashMap<String, ReportCounterOltAndOnusByCategoriesModel>();

	private String categoria;

	private String cpu;

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public Map<String, ReportCounterOltAndOnusByCategoriesModel> getCounterOltAndOnusByCategories() {
		return counterOltAndOnusByCategories;
	}

	/**
	 * Replaces the reference, so later changes made through the caller's map show up here.
	 */
	public void setCounterOltAndOnusByCategories(
			Map<String, ReportCounterOltAndOnusByCategoriesModel> counterOltAndOnusByCategories) {
		this.counterOltAndOnusByCategories = counterOltAndOnusByCategories;
	}

	public List<ReportInventarioOnuModel> getReportInventarioOnuModelToParameters() {
		return reportInventarioOnuModelToParameters;
	}

	public void setReportInventarioOnuModelToParameters(
			List<ReportInventarioOnuModel> reportInventarioOnuModelToParameters) {
		this.reportInventarioOnuModelToParameters = reportInventarioOnuModelToParameters;
	}

	public List<ReportInventarioInterfaceGponModel> getReportInventarioInterfaceGponModel() {
		return reportInventarioInterfaceGponModel;
	}

	public void setReportInventarioInterfaceGponModel(
			List<ReportInventarioInterfaceGponModel> reportInventarioInterfaceGponModel) {
		this.reportInventarioInterfaceGponModel = reportInventarioInterfaceGponModel;
	}

	public String getTotalOlts() {
		return totalOlts;
	}
	public void setTotalOlts(String totalOlts) {
		this.totalOlts = totalOlts;
	}
	public String getTotalOnus() {
		return totalOnus;
	}
	public void setTotalOnus(String totalOnus) {
		this.totalOnus = totalOnus;
	}
	public String getTotalOnusActives() {
		return totalOnusActives;
	}
	public void setTotalOnusActives(String totalOnusActives) {
		this.totalOnusActives = totalOnusActives;
	}
	public String getTotalOnusInactives() {
		return totalOnusInactives;
	}
	public void setTotalOnusInactives(String totalOnusInactives) {
		this.totalOnusInactives = totalOnusInactives;
	}
	public String getSysUpTime() {
		return sysUpTime;
	}

	public void setSysUpTime(String sysUpTime) {
		this.sysUpTime = sysUpTime;
	}

	public String getCpu() {
		// Appends a percent sign on each read, so "37" reads as "37%". cpu must be set before this
		// is called, or concat fails on null.
		return cpu.concat("%");
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getMemory() {
		// Appends " Kb", so "2048" reads as "2048 Kb". memory must be set before reading.
		return this.memory.concat(" Kb");
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getStatusFonte1() {
		// Codes "1", "2" and "3" map to the localized on, off and unplugged messages. Any other
		// value, null included, gives an empty string.
		if ( PW_STATUS_ON.equals(statusFonte1) )
			return I18N.getInstance().getMessage("on");
		else if ( PW_STATUS_OFF.equals(statusFonte1) )
			return I18N.getInstance().getMessage("off");
		else if ( PW_STATUS_UNPLUGGED.equals(statusFonte1) )
			return I18N.getInstance().getMessage("unplugged");
		return "";
	}

	public void setStatusFonte1(String statusFonte1) {
		this.statusFonte1 = statusFonte1;
	}

	/**
	 * Uses the same code-to-message rule as the first supply, applied to the second.
	 */
	public String getStatusFonte2() {
		if ( PW_STATUS_ON.equals(statusFonte2) )
			return I18N.getInstance().getMessage("on");
		else if ( PW_STATUS_OFF.equals(statusFonte2) )
			return I18N.getInstance().getMessage("off");
		else if ( PW_STATUS_UNPLUGGED.equals(statusFonte2) )
			return I18N.getInstance().getMessage("unplugged");
		return "";
	}

	public void setStatusFonte2(String statusFonte2) {
		this.statusFonte2 = statusFonte2;
	}

	public String getDataDiscovery() {
		// The stored value is epoch milliseconds as text. A null or non-numeric value throws
		// NumberFormatException.
		long time = Long.parseLong(dataDiscovery);

		// java.sql.Date prints only yyyy-mm-dd in the default time zone, so the time of day is
		// dropped. For example, "0" prints as 1970-01-01 when that zone is UTC.
		return new Date(time).toString();
	}
	public void setDataDiscovery(String dataDiscovery) {
		this.dataDiscovery = dataDiscovery;
	}
	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getVersion_hw() {
		return version_hw;
	}
	public void setVersion_hw(String version_hw) {
		this.version_hw = version_hw;
	}
	public String getSw_boot() {
		return sw_boot;
	}
	public void setSw_boot(String sw_boot) {
		this.sw_boot = sw_boot;
	}
	public String getSw_sistema() {
		return sw_sistema;
	}
	public void setSw_sistema(String sw_sistema) {
		this.sw_sistema = sw_sistema;
	}
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getOnu() {
		return onu;
	}
	public void setOnu(String onu) {
		this.onu = onu;
	}

	public String getOnuSerial() {
		return onuSerial;
	}
	public void setOnuSerial(String onuSerial) {
		this.onuSerial = onuSerial;
	}

	/**
	 * Returns the live list, so adding rows through it changes this record.
	 */
	public List<ReportInventarioInterfaceModel> getReportInventarioInterfaceModel() {
		return reportInventarioInterfaceModel;
	}

	public List<ReportInventarioMgmtModel> getReportInventarioMgmtModel() {
		return reportInventarioMgmtModel;
	}

	/**
	 * Swaps in the caller's list without copying it. The same holds for the ONU and management
	 * list setters below.
	 */
	public void setReportInventarioInterfaceModel(
			List<ReportInventarioInterfaceModel> reportInventarioInterfaceModel) {
		this.reportInventarioInterfaceModel = reportInventarioInterfaceModel;
	}

	public List<ReportInventarioOnuModel> getReportInventarioOnuModel() {
		return reportInventarioOnuModel;
	}

	public void setReportInventarioOnuModel(
			List<ReportInventarioOnuModel> reportInventarioOnuModel) {
		this.reportInventarioOnuModel = reportInventarioOnuModel;
	}

	public void setReportInventarioMgmtModel(List<ReportInventarioMgmtModel> listMgmtModel) {
		this.reportInventarioMgmtModel = listMgmtModel;
	}
}
