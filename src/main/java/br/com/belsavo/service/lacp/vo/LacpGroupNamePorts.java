/*
 * Names a link aggregation group and maps integer keys to the port names in it. Natural order
 * compares names case-sensitively, while the static LacpGroupComparable compares them upper-cased.
 * For example, "lag2" sorts after "LAG3" naturally but before it with the comparator. Both
 * orderings need non-null names.
 */
package br.com.belsavo.service.lacp.vo;

import java.util.Comparator;
import java.util.Map;

public class LacpGroupNamePorts implements Comparable<LacpGroupNamePorts> {
		
	private String nameAgg;
	private Map<Integer,String > portsAggregations;
	
	@Override
	public String toString(){
		return this.nameAgg;
	}

	public String getNameAgg() {
		return nameAgg;
	}

	public void setNameAgg(String nameAgg) {
		this.nameAgg = nameAgg;
	}

	public Map<Integer, String> getPortsAggregations() {
		return portsAggregations;
	}

	public void setPortsAggregations( Map<Integer, String> portsAggregations) {
		this.portsAggregations = portsAggregations;
	}

	@Override
	public int compareTo(LacpGroupNamePorts o) {
		
		return this.getNameAgg().compareTo(o.getNameAgg());
	}
	
	public static Comparator<LacpGroupNamePorts> LacpGroupComparable = new Comparator<LacpGroupNamePorts>() {

		@Override
		public int compare(LacpGroupNamePorts o1, LacpGroupNamePorts o2) {
			
			String obj1 = o1.getNameAgg().toUpperCase();
			String obj2 = o2.getNameAgg().toUpperCase();
			return obj1.compareTo(obj2);
			
		}
    };
	
}
