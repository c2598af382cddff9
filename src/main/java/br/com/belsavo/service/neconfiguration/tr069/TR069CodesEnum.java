/*
 * Lists TR-069 parameter paths that the service reads or writes, each constant wrapping the full
 * dotted path string. Both getCode and toString return that path, so a constant can be
 * concatenated or logged directly as the path it names.
 */
package br.com.belsavo.service.neconfiguration.tr069;

public enum TR069CodesEnum {
	
	/**
	 * Paths under "System." carry a vendor extension prefix; the rest sit in the standard
	 * InternetGatewayDevice tree.
	 */
	OWERA_PeriodicInterval("System.X_OWERA-COM.Device.PeriodicInterval"),
	OWRA_PublicIPAddress("System.X_OWERA-COM.Device.PublicIPAddress"),
	OWRA_SerialNumber("System.X_OWERA-COM.Device.SerialNumber"),
	OWRA_SoftwareVersion("System.X_OWERA-COM.Device.SoftwareVersion"),
	OWRA_FirstConnectTms("System.X_OWERA-COM.FirstConnectTms"),
	OWRA_LastConnectTms("System.X_OWERA-COM.LastConnectTms"),
	OWRA_ProvisioningMode("System.X_OWERA-COM.ProvisioningMode"),
	OWRA_Secret("System.X_OWERA-COM.Secret"),
	OWRA_Frequency("System.X_OWERA-COM.ServiceWindow.Frequency"),
	OWRA_Spread("System.X_OWERA-COM.ServiceWindow.Spread"),
	MANAGEMENT_Username("InternetGatewayDevice.ManagementServer.Username"),
	MANAGEMENT_PeriodicInformInterval("InternetGatewayDevice.ManagementServer.PeriodicInformInterval"),
	MANAGEMENT_PeriodicInformEnable("InternetGatewayDevice.ManagementServer.PeriodicInformEnable"),
	MANAGEMENT_ConnectionRequestURL("InternetGatewayDevice.ManagementServer.ConnectionRequestURL"),
	/**
	 * The numeric segments select the first LAN device and its first IP interface instance.
	 */
	MANAGEMENT_LANDeviceIPAddress("InternetGatewayDevice.LANDevice.1.LANHostConfigManagement.IPInterface.1.IPInterfaceIPAddress"),
	DEVICE_INFO_Manufacturer("InternetGatewayDevice.DeviceInfo.Manufacturer"),
	DEVICE_INFO_ModelName("InternetGatewayDevice.DeviceInfo.ModelName"),
	DEVICE_INFO_SoftwareVersion("InternetGatewayDevice.DeviceInfo.SoftwareVersion"),
	DEVICE_INFO_SerialNumber("InternetGatewayDevice.DeviceInfo.SerialNumber"),
	DEVICE_INFO_UpTime("InternetGatewayDevice.DeviceInfo.UpTime"),
	/**
	 * Both power readings come from the vendor extension of the first WAN device's GPON interface.
	 */
	WAN_TXPower("InternetGatewayDevice.WANDevice.1.X_CT-COM_GponInterfaceConfig.TXPower"),
	WAN_RXPower("InternetGatewayDevice.WANDevice.1.X_CT-COM_GponInterfaceConfig.RXPower")


;

	private final String code;

	TR069CodesEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code;
	}
	
}
