/*
 * Reads a device's interface rate-limit rows through ConfigurationService and converts each one to
 * a QoSIFTable. It also writes a changed row back as an update tagged with the device IP.
 */
package br.com.belsavo.service.neconfiguration.qos;

import br.com.belsavo.db.configuration.QoSIfTableCfg;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.qos.QoSIfTableService;
import br.com.belsavo.service.qos.vo.QoSIFTable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Service Implementation.
 *
 */
public class QoSIfTableServiceImpl implements QoSIfTableService {

    @Inject
    private ConfigurationService cfgSvc;

    @Override
    public List<QoSIFTable> getAll(String ip) throws ConfigurationException {
        // The result keeps the order returned by cfgSvc.getAll, and a device with no rows gives an
        // empty list.
        List<QoSIFTable> list = new ArrayList<>();

        List<QoSIfTableCfg> cfg = this.cfgSvc.getAll(QoSIfTableCfg.class, ip);
        for (QoSIfTableCfg c : cfg) {
            list.add(QoSConverter.convert(c));
        }

        return list;
    }

    @Accounting(category = "qos.ratelimit1", object = "1", operation = "qos.accounting.ratelimit")
    @Override
    public void setRateLimit(QoSIFTable vo, String ip) throws ConfigurationException {
        // The IP has to be set after conversion, because the converter never sets it. The row is
        // sent as an update, not a create, so it replaces existing data for that interface.
        QoSIfTableCfg cfg = QoSConverter.convert(vo);
        cfg.setIp(ip);
        this.cfgSvc.update(cfg);
    }
}
