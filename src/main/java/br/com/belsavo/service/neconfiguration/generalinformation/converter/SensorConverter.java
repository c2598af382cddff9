/*
 * Maps stored sensor rows to Sensor view objects in the same order, copying each field directly.
 * The one exception is the value-type display text, which is first passed through
 * InterfaceUtils.convertHexToString and falls back to the stored text when that conversion fails
 * or yields nothing.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.converter;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.configuration.GPONSensorCfg;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Sensor;

import java.util.ArrayList;
import java.util.List;

public class SensorConverter {
	public List<Sensor> convertToVO(List<GPONSensorCfg> list) {
		List<Sensor> listVO = new ArrayList<Sensor>(list.size());
		for (GPONSensorCfg cfg : list) {
			Sensor s = new Sensor();
			s.setIndex(cfg.getSensorIndex());
			s.setLabel(cfg.getSensorLabel());
			s.setStatus(cfg.getSensorStatus());
			s.setValue(cfg.getSensorValue());
			s.setValueScale(cfg.getSensorValueScale());
			s.setValueTimeStamp(cfg.getSensorValueTimeStamp());
			s.setValueType(cfg.getSensorValueType());
			s.setValueUpdateRate(cfg.getSensorValueUpdateRate());
			s.setValueTypeDisplay(tryConvertValueTypeDisplay(cfg
					.getSensorValueTypeDisplay()));

			listVO.add(s);
		}
		return listVO;
	}

	/**
	 * An exception or an empty result from the conversion keeps the original string, so the
	 * returned text is empty only when the stored text is.
	 */
	private String tryConvertValueTypeDisplay(String sensorValueTypeDisplay) {
		String converted = "";
		try {
			converted = InterfaceUtils.convertHexToString(sensorValueTypeDisplay);
			converted = converted.isEmpty() ? sensorValueTypeDisplay : converted;
		} catch (Exception e) {
			converted = sensorValueTypeDisplay;
		}

		return converted;
	}
}
