package br.com.belsavo.db.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * Collected data prepared for the graphs keeps one value under each of its keys.
 */
class AbstractConfigurationEquipmentTest {

	@Test
	void visualizationDataKeepsEveryCollectedValue() {
		Hashtable<Object, Object> collected = new Hashtable<Object, Object>();
		collected.put(1, "10");
		collected.put(2, "20");
		Hashtable<?, ?> shown = new BeanNtPerformance(1, "10.0.0.1").setVisualizationDataForGraphs(collected);
		assertEquals(2, shown.size());
		assertEquals("20", shown.get("2"));
	}
}
