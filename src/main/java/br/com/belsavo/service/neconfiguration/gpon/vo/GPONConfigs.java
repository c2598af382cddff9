/*
 * Serializable holder for three integer settings: an authentication method code, an encryption
 * mode code and a key exchange interval. Values are stored as given, with no range check, and all
 * default to 0.
 */
package br.com.belsavo.service.neconfiguration.gpon.vo;

import java.io.Serializable;

public class GPONConfigs implements Serializable {

  private static final long serialVersionUID = -5721224557478471188L;
  private int authenticationMethod;
  private int encryptionMode;
  private int keyExchangeInterval;
  
  public int getAuthenticationMethod() {
    return authenticationMethod;
  }
  
  public void setAuthenticationMethod(int authenticationMethod) {
    this.authenticationMethod = authenticationMethod;
  }
  
  public int getEncryptionMode() {
    return encryptionMode;
  }
  
  public void setEncryptionMode(int encryptionMode) {
    this.encryptionMode = encryptionMode;
  }
  
  public int getKeyExchangeInterval() {
    return keyExchangeInterval;
  }
  
  public void setKeyExchangeInterval(int keyExchangeInterval) {
    this.keyExchangeInterval = keyExchangeInterval;
  }
  
}
