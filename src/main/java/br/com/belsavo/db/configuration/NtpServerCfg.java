/*
 * Describes one NTP server entry, linking each column of pkcfgntpserver to an SNMP table column
 * OID. The address setter turns a space-separated hex byte string into a textual IP address, and
 * any other value passes through unchanged. Unlike the transient row status in the sibling
 * entities, the row status here is a persisted column.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkcfgntpserver")
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.22.4.1")
public class NtpServerCfg extends Configuration {

    private static final long serialVersionUID = 7361695708464052628L;

    @Id
    @Column(name = "SERVERINDEX")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.22.4.1.1", index = true)
    private String serverIndex;

    @Column(name = "SERVERIPADRESSTYPE")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.22.4.1.2")
    private String serverIpAddressType;

    @Column(name = "SERVERIPADRESS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.22.4.1.3")
    private String serverIpAddress;

    @Column(name = "SERVERKEY")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.22.4.1.4")
    private String serverKey;

    @Column(name = "SERVERROWSTATUS")
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.22.4.1.5", readCreate = true)
    private String serverRowStatus;

    public String getServerIndex() {
        return serverIndex;
    }

    public void setServerIndex(final String serverIndex) {
        this.serverIndex = serverIndex;
    }

    public String getServerIpAddressType() {
        return serverIpAddressType;
    }

    public void setServerIpAddressType(final String serverIpAddressType) {
        this.serverIpAddressType = serverIpAddressType;
    }

    public String getServerIpAddress() {
        return serverIpAddress;
    }

    /**
     * Same OID as the field; the annotation is repeated on the setter.
     */
    @Snmp(oid = ".1.3.6.1.4.1.3893.1.22.4.1.3")
    public void setServerIpAddress(final String serverIpAddress) {
        if (serverIpAddress != null && serverIpAddress.contains(" ")) {
            String strArr[] = serverIpAddress.split("\\ ");
            byte arr[] = new byte[strArr.length];

            for (int i = 0; i < arr.length; i++) {
                // Each token is parsed in base 16 and cast to a byte, so "C0 A8 01 0A" gives 192,
                // 168, 1, 10. A non-hex token, or an empty one from a doubled space, throws
                // NumberFormatException out of the setter.
                arr[i] = (byte) Integer.parseInt(strArr[i], 16);
            }

            try {
                this.serverIpAddress = InetAddress.getByAddress(arr).getHostAddress();
            } catch (UnknownHostException e) {
                // The exception is only printed, so the field keeps whatever value it had before.
                e.printStackTrace();
            }
        } else {
            this.serverIpAddress = serverIpAddress;
        }
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(final String serverKey) {
        this.serverKey = serverKey;
    }

    public String getServerRowStatus() {
        return serverRowStatus;
    }

    public void setServerRowStatus(final String serverRowStatus) {
        this.serverRowStatus = serverRowStatus;
    }

    @Override
    public String toString() {
        return serverIpAddress;
    }

}
