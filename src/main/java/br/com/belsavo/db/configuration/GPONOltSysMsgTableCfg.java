/*
 * Maps a message row keyed by slot, port and logical port to an SNMP table and to a JPA entity
 * that has no @Table or @Column, so JPA's default naming applies to both the table and its
 * columns. Only msgCodeBf is transformed on the way in: its setter strips spaces and converts the
 * hex text to binary. As a result, its getter returns the converted form, not the input.
 */
package br.com.belsavo.db.configuration;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
@SnmpTable(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1")
public class GPONOltSysMsgTableCfg extends Configuration {

	private static final long serialVersionUID = 1660995709653487805L;
	
	@Id
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1.1", index = true, position = 1)
	private String slotNo;
	
	@Id
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1.2", index = true, position = 2)
	private String portNo;
	
	@Id
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1.3", index = true, position = 3)
	private String logicalPortNo;
	
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1.4")
	private String msgCodeBf;

	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1.5")
	private String msgRunTimeCode;

	
	/**
	 * Sets the message code, converting it from hexadecimal to binary.
	 * @param msgCodeBf message code in hexadecimal (spaces are removed)
	 */
	@Snmp(oid = ".1.3.6.1.4.1.3893.1.23.4.1.1.4")
	public void setMsgCodeBf(String msgCodeBf) {
		// The regex matches only the space character, so "0A 1F" reaches convertHexToBin as "0A1F"
		// while tabs are kept. A null argument throws NullPointerException before any conversion.
		this.msgCodeBf = InterfaceUtils.convertHexToBin(msgCodeBf.replaceAll("\\ ", ""));
	}
	
	public String getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getLogicalPortNo() {
		return logicalPortNo;
	}
	
	public void setLogicalPortNo(String logicalPortNo) {
		this.logicalPortNo = logicalPortNo;
	}
	
	public String getMsgRunTimeCode() {
		return msgRunTimeCode;
	}

	public void setMsgRunTimeCode(String msgRunTimeCode) {
		this.msgRunTimeCode = msgRunTimeCode;
	}

	public String getMsgCodeBf() {
		return msgCodeBf;
	}

}
