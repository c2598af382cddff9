/*
 * Holds one QoS scheduling profile: an index, a name, a type code, and three groups of eight
 * numbered slots for maximum bandwidth, minimum bandwidth and weight. A new instance starts with
 * every slot at -1, so a slot never set differs from one set to 0, while index and type start at 0
 * and name at null. Identity, ordering and hashing all rest on index alone, so two profiles with
 * the same index are equal, sort together and hash alike whatever their names or slots hold.
 */
package br.com.belsavo.service.qos.vo;

import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.annotation.validation.constraints.ParksString;

import java.io.Serializable;

@ValidationBusinessRules
public class QoSSchedule implements Serializable, Comparable<QoSSchedule> {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 4341648512400023355L;

	/**
	 * Type codes for the type field; setType stores any int without checking it against these.
	 */
	public static int TYPE_STRICT = 1;
	public static int TYPE_WFQ = 2;
	public static int TYPE_WRR = 3;

	private int index;
	/**
	 * The message key "profile_name" is handed to the ParksString constraint on the name field.
	 */
	@ParksString(message = "profile_name")
	private String name;
	private int type;

	/**
	 * Each group is eight separate fields rather than an array, so code that walks the slots must
	 * call each numbered getter or setter in turn.
	 */
	private int maxBwd0;
	private int maxBwd1;
	private int maxBwd2;
	private int maxBwd3;
	private int maxBwd4;
	private int maxBwd5;
	private int maxBwd6;
	private int maxBwd7;

	private int minBwd0;
	private int minBwd1;
	private int minBwd2;
	private int minBwd3;
	private int minBwd4;
	private int minBwd5;
	private int minBwd6;
	private int minBwd7;

	private int weight0;
	private int weight1;
	private int weight2;
	private int weight3;
	private int weight4;
	private int weight5;
	private int weight6;
	private int weight7;

	/**
	 * Only this constructor sets the -1 starting values; deserialization restores the stored slot
	 * values instead, since Java does not run the constructor of a Serializable class when reading
	 * it back.
	 */
	public QoSSchedule() {
		super();
		this.maxBwd0 = -1;
		this.maxBwd1 = -1;
		this.maxBwd2 = -1;
		this.maxBwd3 = -1;
		this.maxBwd4 = -1;
		this.maxBwd5 = -1;
		this.maxBwd6 = -1;
		this.maxBwd7 = -1;

		this.minBwd0 = -1;
		this.minBwd1 = -1;
		this.minBwd2 = -1;
		this.minBwd3 = -1;
		this.minBwd4 = -1;
		this.minBwd5 = -1;
		this.minBwd6 = -1;
		this.minBwd7 = -1;

		this.weight0 = -1;
		this.weight1 = -1;
		this.weight2 = -1;
		this.weight3 = -1;
		this.weight4 = -1;
		this.weight5 = -1;
		this.weight6 = -1;
		this.weight7 = -1;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMaxBwd0() {
		return maxBwd0;
	}

	public void setMaxBwd0(int maxBwd0) {
		this.maxBwd0 = maxBwd0;
	}

	public int getMaxBwd1() {
		return maxBwd1;
	}

	public void setMaxBwd1(int maxBwd1) {
		this.maxBwd1 = maxBwd1;
	}

	public int getMaxBwd2() {
		return maxBwd2;
	}

	public void setMaxBwd2(int maxBwd2) {
		this.maxBwd2 = maxBwd2;
	}

	public int getMaxBwd3() {
		return maxBwd3;
	}

	public void setMaxBwd3(int maxBwd3) {
		this.maxBwd3 = maxBwd3;
	}

	public int getMaxBwd4() {
		return maxBwd4;
	}

	public void setMaxBwd4(int maxBwd4) {
		this.maxBwd4 = maxBwd4;
	}

	public int getMaxBwd5() {
		return maxBwd5;
	}

	public void setMaxBwd5(int maxBwd5) {
		this.maxBwd5 = maxBwd5;
	}

	public int getMaxBwd6() {
		return maxBwd6;
	}

	public void setMaxBwd6(int maxBwd6) {
		this.maxBwd6 = maxBwd6;
	}

	public int getMaxBwd7() {
		return maxBwd7;
	}

	public void setMaxBwd7(int maxBwd7) {
		this.maxBwd7 = maxBwd7;
	}

	public int getMinBwd0() {
		return minBwd0;
	}

	public void setMinBwd0(int minBwd0) {
		this.minBwd0 = minBwd0;
	}

	public int getMinBwd1() {
		return minBwd1;
	}

	public void setMinBwd1(int minBwd1) {
		this.minBwd1 = minBwd1;
	}

	public int getMinBwd2() {
		return minBwd2;
	}

	public void setMinBwd2(int minBwd2) {
		this.minBwd2 = minBwd2;
	}

	public int getMinBwd3() {
		return minBwd3;
	}

	public void setMinBwd3(int minBwd3) {
		this.minBwd3 = minBwd3;
	}

	public int getMinBwd4() {
		return minBwd4;
	}

	public void setMinBwd4(int minBwd4) {
		this.minBwd4 = minBwd4;
	}

	public int getMinBwd5() {
		return minBwd5;
	}

	public void setMinBwd5(int minBwd5) {
		this.minBwd5 = minBwd5;
	}

	public int getMinBwd6() {
		return minBwd6;
	}

	public void setMinBwd6(int minBwd6) {
		this.minBwd6 = minBwd6;
	}

	public int getMinBwd7() {
		return minBwd7;
	}

	public void setMinBwd7(int minBwd7) {
		this.minBwd7 = minBwd7;
	}

	public int getWeight0() {
		return weight0;
	}

	public void setWeight0(int weight0) {
		this.weight0 = weight0;
	}

	public int getWeight1() {
		return weight1;
	}

	public void setWeight1(int weight1) {
		this.weight1 = weight1;
	}

	public int getWeight2() {
		return weight2;
	}

	public void setWeight2(int weight2) {
		this.weight2 = weight2;
	}

	public int getWeight3() {
		return weight3;
	}

	public void setWeight3(int weight3) {
		this.weight3 = weight3;
	}

	public int getWeight4() {
		return weight4;
	}

	public void setWeight4(int weight4) {
		this.weight4 = weight4;
	}

	public int getWeight5() {
		return weight5;
	}

	public void setWeight5(int weight5) {
		this.weight5 = weight5;
	}

	public int getWeight6() {
		return weight6;
	}

	public void setWeight6(int weight6) {
		this.weight6 = weight6;
	}

	public int getWeight7() {
		return weight7;
	}

	public void setWeight7(int weight7) {
		this.weight7 = weight7;
	}

	/**
	 * Orders by index ascending through subtraction: index 3 against index 5 returns -2, so index
	 * 3 sorts first, and equal indexes return 0, in step with equals.
	 */
	@Override
	public int compareTo(QoSSchedule o) {
		return getIndex() - o.getIndex();
	}

	/**
	 * Returns the name unchanged, which is null until setName is called.
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * obj is cast straight to QoSSchedule, so callers must pass a non-null QoSSchedule; only index
	 * is compared.
	 */
	@Override
	public boolean equals(Object obj) {
		return getIndex() == ((QoSSchedule) obj).getIndex();
	}

	/**
	 * The index itself serves as the hash, matching equals; index 7 hashes to 7.
	 */
	@Override
	public int hashCode() {
		return getIndex();
	}
}
