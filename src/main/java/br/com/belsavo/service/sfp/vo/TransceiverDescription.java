/*
 * Turns the coded values of a transceiver's present, connector, encoding and diagnostics
 * attributes into display text. The constructor fills four lookup tables keyed by numeric strings.
 * The yes, no, unknown, internally and externally labels come from I18N, while connector and
 * encoding names are fixed literals. Each getter reads from one table.
 */
package br.com.belsavo.service.sfp.vo;

import br.com.belsavo.internationalization.I18N;

import java.util.HashMap;
import java.util.Map;

public class TransceiverDescription {
    /**
     * Only keys "1" and "2" exist, so any other code passed to getPresentValue, null included,
     * yields null.
     */
    private Map<String, String> mapPresent = new HashMap<String, String>(2);
    private Map<String, String> mapTransceiverConnector;
    private Map<String, String> mapTransceiverEncodingMechanism;
    private Map<String, String> mapDiagnostics;

    /**
     * Localized labels are read once here, so an instance keeps the language that was active when
     * it was built.
     */
    public TransceiverDescription() {
        mapPresent.put("1", I18N.getInstance().getMessage("sfp.yes"));
        mapPresent.put("2", I18N.getInstance().getMessage("sfp.no"));
        
        mapTransceiverConnector = new HashMap<String, String>(2);
        mapTransceiverConnector.put("0", I18N.getInstance().getMessage("sfp.unknown"));
        mapTransceiverConnector.put("1", "sc");
        mapTransceiverConnector.put("7", "lc");
        mapTransceiverConnector.put("3", "rj45");
        
        mapTransceiverEncodingMechanism = new HashMap<String, String>(2);
        mapTransceiverEncodingMechanism.put("0", I18N.getInstance().getMessage("sfp.unknown"));
        mapTransceiverEncodingMechanism.put("1", "enc8B-10B");
        mapTransceiverEncodingMechanism.put("2", "enc4B-5B");
        mapTransceiverEncodingMechanism.put("3", "encNRZ");
        mapTransceiverEncodingMechanism.put("4", "encManchester");
        mapTransceiverEncodingMechanism.put("5", "encSONETScrambled");
        mapTransceiverEncodingMechanism.put("6", "enc64B-66B");

        mapDiagnostics = new HashMap<String, String>(2);
        mapDiagnostics.put("0", I18N.getInstance().getMessage("sfp.no"));
        mapDiagnostics.put("1", I18N.getInstance().getMessage("sfp.internally"));
        mapDiagnostics.put("2", I18N.getInstance().getMessage("sfp.externally"));
        
        
    }
    
    public String getPresentValue(String value) {
        return mapPresent.get(value);
    }
    /**
     * For example, "7" gives "lc" and "3" gives "rj45", while a code absent from the table, such
     * as "2", gives null.
     */
    public String getTransceiverConnectorValue(String value) {
        return mapTransceiverConnector.get(value);
    }
    public String getTransceiverEncodingMechanismValue(String value) {
        return mapTransceiverEncodingMechanism.get(value);
    }
    /**
     * Only codes "0" to "2" exist, and "0" gives the same localized label as getPresentValue("2"),
     * since both read "sfp.no".
     */
    public String getDiagnosticsValue(String value) {
        return mapDiagnostics.get(value);
    }
    
}
