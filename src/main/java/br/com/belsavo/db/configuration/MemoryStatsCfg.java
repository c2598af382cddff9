/*
 * Holds the device's total, free and used memory figures, both as one scalar SNMP group and as a
 * row in pkcfgmemorystats. All three values are marked read-only on the SNMP side. They are kept
 * as strings exactly as set, with no parsing and no check that used plus free equals total.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgmemorystats")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.4.4.2", type = "SCALAR")
public class MemoryStatsCfg extends Configuration {

    private static final long serialVersionUID = -7388993279600793966L;

    /**
     * These OIDs end in .0, the SNMP instance suffix for scalar objects, and not in a table row
     * index.
     */
    @Column(name = "TOTAL")
    @Snmp(oid = ".1.3.6.1.4.1.3893.4.4.2.1.0", readOnly = true)
    private String total;

    @Column(name = "FREE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.4.4.2.2.0", readOnly = true)
    private String free;

    @Column(name = "USED")
    @Snmp(oid = ".1.3.6.1.4.1.3893.4.4.2.3.0", readOnly = true)
    private String used;

    public String getTotal() {
        return total;
    }

    public void setTotal(final String total) {
        this.total = total;
    }

    public String getFree() {
        return free;
    }

    public void setFree(final String free) {
        this.free = free;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(final String used) {
        this.used = used;
    }

}
