/*
 * Describes one schedule as a JPA entity in pkqosscheduletable and as a row of the SNMP table
 * named in @SnmpTable. A schedule has a name, a type, and a maximum bandwidth, minimum bandwidth
 * and weight for each of slots 0 through 7. scheduleIndex is the @Id and the SNMP index. Name,
 * type and all slot values are marked readOnly=true, and qosScheduleDelete is the only non-index
 * column without that flag. Column OIDs run from .1 to .28 in declaration order, and equality
 * depends on scheduleIndex alone.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="pkqosscheduletable")
@SnmpTable(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1")
public class QoSScheduleCfg extends Configuration{

	/**
	 * scheduleIndex keys the row in both stores and is the only field that equals compares.
	 */
	@Id
	@Column(name="SCHEDULEINDEX")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.1",index=true)
	private String scheduleIndex;
	
	/**
	 * name and type take columns .2 and .3, directly after the index.
	 */
	@Column(name="NAME")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.2",readOnly=true)
	private String name;
	
	@Column(name="TYPE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.3",readOnly=true)
	private String type;
	
	/**
	 * The eight maxBandwidth columns take OIDs .4 to .11, so slot n sits at column n+4. For
	 * example, maxBandwidth5 is at .9.
	 */
	@Column(name="MAXBANDWIDTH0")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.4",readOnly=true)
	private String maxBandwidth0;
	
	@Column(name="MAXBANDWIDTH1")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.5",readOnly=true)
	private String maxBandwidth1;
	
	@Column(name="MAXBANDWIDTH2")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.6",readOnly=true)
	private String maxBandwidth2;
	
	@Column(name="MAXBANDWIDTH3")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.7",readOnly=true)
	private String maxBandwidth3;
	
	@Column(name="MAXBANDWIDTH4")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.8",readOnly=true)
	private String maxBandwidth4;
	
	@Column(name="MAXBANDWIDTH5")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.9",readOnly=true)
	private String maxBandwidth5;
	
	@Column(name="MAXBANDWIDTH6")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.10",readOnly=true)
	private String maxBandwidth6;
	
	@Column(name="MAXBANDWIDTH7")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.11",readOnly=true)
	private String maxBandwidth7;
	
	/**
	 * The minBandwidth columns follow at .12 to .19, so slot n sits at column n+12. For example,
	 * minBandwidth3 is at .15.
	 */
	@Column(name="MINBANDWIDTH0")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.12",readOnly=true)
	private String minBandwidth0;
	
	@Column(name="MINBANDWIDTH1")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.13",readOnly=true)
	private String minBandwidth1;
	
	@Column(name="MINBANDWIDTH2")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.14",readOnly=true)
	private String minBandwidth2;
	
	@Column(name="MINBANDWIDTH3")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.15",readOnly=true)
	private String minBandwidth3;
	
	@Column(name="MINBANDWIDTH4")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.16",readOnly=true)
	private String minBandwidth4;
	
	@Column(name="MINBANDWIDTH5")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.17",readOnly=true)
	private String minBandwidth5;
	
	@Column(name="MINBANDWIDTH6")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.18",readOnly=true)
	private String minBandwidth6;
	
	@Column(name="MINBANDWIDTH7")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.19",readOnly=true)
	private String minBandwidth7;
	
	/**
	 * The weight columns take .20 to .27, so slot n sits at column n+20. For example, weight6 is
	 * at .26.
	 */
	@Column(name="WEIGHT0")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.20",readOnly=true)
	private String weight0;
	
	@Column(name="weight1")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.21",readOnly=true)
	private String weight1;
	
	@Column(name="WEIGHT2")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.22",readOnly=true)
	private String weight2;
	
	@Column(name="WEIGHT3")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.23",readOnly=true)
	private String weight3;
	
	@Column(name="WEIGHT4")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.24",readOnly=true)
	private String weight4;
	
	@Column(name="WEIGHT5")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.25",readOnly=true)
	private String weight5;
	
	@Column(name="WEIGHT6")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.26",readOnly=true)
	private String weight6;
	
	@Column(name="WEIGHT7")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.27",readOnly=true)
	private String weight7;
	
	/**
	 * qosScheduleDelete is column .28, the last one, and is the only non-index field without
	 * readOnly=true.
	 */
	@Column(name="QOSSCHEDULEDELETE")
	@Snmp(oid=".1.3.6.1.4.1.3893.1.14.1.2.3.1.28")
	private String qosScheduleDelete;

	/**
	 * Every accessor stores or returns its String unchanged, null included, with no validation.
	 */
	public String getScheduleIndex() {
		return scheduleIndex;
	}

	public void setScheduleIndex(String scheduleIndex) {
		this.scheduleIndex = scheduleIndex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Each slot has its own named getter and setter, with no indexed form, so code that walks all
	 * eight slots must call each one by name.
	 */
	public String getMaxBandwidth0() {
		return maxBandwidth0;
	}

	public void setMaxBandwidth0(String maxBandwidth0) {
		this.maxBandwidth0 = maxBandwidth0;
	}

	public String getMaxBandwidth1() {
		return maxBandwidth1;
	}

	public void setMaxBandwidth1(String maxBandwidth1) {
		this.maxBandwidth1 = maxBandwidth1;
	}

	public String getMaxBandwidth2() {
		return maxBandwidth2;
	}

	public void setMaxBandwidth2(String maxBandwidth2) {
		this.maxBandwidth2 = maxBandwidth2;
	}

	public String getMaxBandwidth3() {
		return maxBandwidth3;
	}

	public void setMaxBandwidth3(String maxBandwidth3) {
		this.maxBandwidth3 = maxBandwidth3;
	}

	public String getMaxBandwidth4() {
		return maxBandwidth4;
	}

	public void setMaxBandwidth4(String maxBandwidth4) {
		this.maxBandwidth4 = maxBandwidth4;
	}

	public String getMaxBandwidth5() {
		return maxBandwidth5;
	}

	public void setMaxBandwidth5(String maxBandwidth5) {
		this.maxBandwidth5 = maxBandwidth5;
	}

	public String getMaxBandwidth6() {
		return maxBandwidth6;
	}

	public void setMaxBandwidth6(String maxBandwidth6) {
		this.maxBandwidth6 = maxBandwidth6;
	}

	public String getMaxBandwidth7() {
		return maxBandwidth7;
	}

	public void setMaxBandwidth7(String maxBandwidth7) {
		this.maxBandwidth7 = maxBandwidth7;
	}

	/**
	 * The minimum-bandwidth accessors follow the same slot numbering as the maximum ones, so slot
	 * n of each refers to the same position.
	 */
	public String getMinBandwidth0() {
		return minBandwidth0;
	}

	public void setMinBandwidth0(String minBandwidth0) {
		this.minBandwidth0 = minBandwidth0;
	}

	public String getMinBandwidth1() {
		return minBandwidth1;
	}

	public void setMinBandwidth1(String minBandwidth1) {
		this.minBandwidth1 = minBandwidth1;
	}

	public String getMinBandwidth2() {
		return minBandwidth2;
	}

	public void setMinBandwidth2(String minBandwidth2) {
		this.minBandwidth2 = minBandwidth2;
	}

	public String getMinBandwidth3() {
		return minBandwidth3;
	}

	public void setMinBandwidth3(String minBandwidth3) {
		this.minBandwidth3 = minBandwidth3;
	}

	public String getMinBandwidth4() {
		return minBandwidth4;
	}

	public void setMinBandwidth4(String minBandwidth4) {
		this.minBandwidth4 = minBandwidth4;
	}

	public String getMinBandwidth5() {
		return minBandwidth5;
	}

	public void setMinBandwidth5(String minBandwidth5) {
		this.minBandwidth5 = minBandwidth5;
	}

	public String getMinBandwidth6() {
		return minBandwidth6;
	}

	public void setMinBandwidth6(String minBandwidth6) {
		this.minBandwidth6 = minBandwidth6;
	}

	public String getMinBandwidth7() {
		return minBandwidth7;
	}

	public void setMinBandwidth7(String minBandwidth7) {
		this.minBandwidth7 = minBandwidth7;
	}

	/**
	 * The weight accessors complete the per-slot triple; nothing here checks a weight against the
	 * bandwidth values of the same slot.
	 */
	public String getWeight0() {
		return weight0;
	}

	public void setWeight0(String weight0) {
		this.weight0 = weight0;
	}

	public String getWeight1() {
		return weight1;
	}

	public void setWeight1(String weight1) {
		this.weight1 = weight1;
	}

	public String getWeight2() {
		return weight2;
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}

	public String getWeight3() {
		return weight3;
	}

	public void setWeight3(String weight3) {
		this.weight3 = weight3;
	}

	public String getWeight4() {
		return weight4;
	}

	public void setWeight4(String weight4) {
		this.weight4 = weight4;
	}

	public String getWeight5() {
		return weight5;
	}

	public void setWeight5(String weight5) {
		this.weight5 = weight5;
	}

	public String getWeight6() {
		return weight6;
	}

	public void setWeight6(String weight6) {
		this.weight6 = weight6;
	}

	public String getWeight7() {
		return weight7;
	}

	public void setWeight7(String weight7) {
		this.weight7 = weight7;
	}

	/**
	 * The delete value is passed through as given, like every other column.
	 */
	public String getQosScheduleDelete() {
		return qosScheduleDelete;
	}

	public void setQosScheduleDelete(String qosScheduleDelete) {
		this.qosScheduleDelete = qosScheduleDelete;
	}
	/**
	 * Any object that is not a QoSScheduleCfg, null included, gives false because the instanceof
	 * test fails.
	 */
	public boolean equals(Object obj){
		if(!(obj instanceof QoSScheduleCfg)){
			return false;
		}
		String otherIndex = ((QoSScheduleCfg)obj).getScheduleIndex();
		// Only scheduleIndex decides the result. Two null indexes count as equal, null against "3"
		// is unequal, and "3" against "3" is equal whatever the bandwidths or weights.
		return getScheduleIndex() == null ? otherIndex == null : getScheduleIndex().equals(otherIndex);
	}

}
