/*
 * Turns a stored CPU record into its view object, passing text fields through unchanged and
 * rescaling the idle and system readings from tenths into two-decimal strings.
 */
package br.com.belsavo.service.neconfiguration.generalinformation.converter;

import br.com.belsavo.db.configuration.CPUCfg;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.CPU;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CPUConverter {
	public CPU convert(CPUCfg cfg) {
		CPU cpu = new CPU();
		cpu.setBusClk(cfg.getBusClk());
		cpu.setChipset(cfg.getChipset());
		cpu.setCoreClk(cfg.getCoreClk());
		cpu.setIdle(convertCPUIdle(cfg.getIdle()));
		cpu.setMachine(cfg.getMachine());
		cpu.setSystem(convertCPUSystem(cfg.getSystem()));
		return cpu;
	}

	public String convertCPUIdle(String cpuIdle) {
		// The raw value is read as tenths: "957" becomes 95.7 and is formatted as "95.70"; the
		// decimal separator follows the default locale, and a null or non-numeric value throws.
		Float tmpCPUIdle = Float.parseFloat(cpuIdle) / 10;
		NumberFormat formatter = new DecimalFormat("0.00");
		return formatter.format(tmpCPUIdle);
	}

	public String convertCPUSystem(String cpuSystem) {
		// Same tenths scaling as convertCPUIdle; for example, "3" gives "0.30".
		Float tmpCPUSystem = Float.parseFloat(cpuSystem) / 10;
		NumberFormat formatter = new DecimalFormat("0.00");
		return formatter.format(tmpCPUSystem);
	}
}
