/*
 * JAXB-serializable bean carrying a single message string as the detail of a SOAP fault.
 */
package br.com.belsavo.beansEquipaments.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "MessageSOAPException", propOrder = {"message"})
public class MessageSOAPException implements Serializable {
    
    private String message;

    // The no-argument constructor lets JAXB instantiate the bean when unmarshalling; message then
    // stays null until the field is filled.
    public MessageSOAPException() {
    }
    
    public MessageSOAPException(String message) {
        this.message = message;
    }
    
    public String getMessage() {
        return this.message;
    }

}
