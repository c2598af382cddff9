/*
 * Holds one search hit as strings: the equipment hostname and address and, for ONU hits, the PON,
 * ONU id, alias, serial number, ONU address and optional flow name, with plain getters and
 * setters.
 */
package br.com.belsavo.maps;

public class FindMapResultBean {

   private String hostName;
   private String ipAddress;
   private String ipONU;
   private String pon;
   private String onuId;
   private String onuAlias;
   private String onuSerialNumber;
   private String flowName;

   // The stored address carries the PON as "ip_pon"
   public FindMapResultBean(String hostName, String ipAddress, String pon, String onuId,String onuAlias,String onuSerialNumber,String ipONU) {
      this.ipONU = ipONU;
      this.hostName = hostName;
      this.ipAddress = ipAddress + "_" + pon;
      this.pon = pon;
      this.onuId = onuId;
      this.onuAlias = onuAlias;
      this.onuSerialNumber = onuSerialNumber;
   }

   public FindMapResultBean(String hostName, String ipAddress, String pon, String onuId,String onuAlias,String onuSerialNumber,String flowName,String ipONU) {
      // Delegates the shared fields to the seven-argument constructor, so the address gets the
      // same "_pon" suffix, then adds the flow name.
      this(hostName, ipAddress, pon, onuId, onuAlias,onuSerialNumber,ipONU);
      this.flowName = flowName;
   }
   
   
   public String getIpONU() {
      return ipONU;
   }

   public void setIpONU(String ipONU) {
      this.ipONU = ipONU;
   }

   public String getOnuId() {
   return onuId;
}

public void setOnuId(String onuId) {
   this.onuId = onuId;
}
   
   public String getFlowName() {
      return flowName;
   }

   public void setFlowName(String flowName) {
      this.flowName = flowName;
   }
   
   public String getOnuAlias() {
      return onuAlias;
   }

   public void setOnuAlias(String onuAlias) {
      this.onuAlias = onuAlias;
   }
   

   /**
    * @return the onuSerialNumber
    */
   public String getOnuSerialNumber() {
      return onuSerialNumber;
   }

   /**
    * @param onuSerialNumber the onuSerialNumber to set
    */
   public void setOnuSerialNumber(String onuSerialNumber) {
      this.onuSerialNumber = onuSerialNumber;
   }


   /**
    * Package-private; stores the address unchanged and leaves the PON, ONU id and other ONU fields
    * null, which FindMapResult's open action treats as equipment rather than an ONU.
    */
   FindMapResultBean(String hostName, String ipAddress) {

      this.hostName = hostName;
      this.ipAddress = ipAddress;

   }

   /**
    * @return the hostName
    */
   public String getHostName() {

      return hostName;
   }

   /**
    * @param hostName
    *           the hostName to set
    */
   public void setHostName(String hostName) {

      this.hostName = hostName;
   }

   /**
    * @return the ipAddress
    */
   public String getIpAddress() {
      return ipAddress;
   }

   /**
    * @param ipAddress
    *           the ipAddress to set
    */
   public void setIpAddress(String ipAddress) {
      // Stores the value as given, without the "_pon" suffix the long constructors add.
      this.ipAddress = ipAddress;
   }

   /**
    * @return the pon
    */
   public String getPon() {
      return pon;
   }

   /**
    * @param pon
    *           the pon to set
    */
   public void setPon(String pon) {
      this.pon = pon;
   }

}
