/*
 * Holds one token of an ONU template configuration line: a command name and an optional value,
 * which toString renders as text ready to be joined with other tokens. The setters for name and
 * value trim their input, while the label is trimmed when read instead. The join flag decides
 * whether a space separates the name from the value.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu.vo;

import java.io.Serializable;

public class Command implements Serializable {
    
    private static final long serialVersionUID = 5615606115823118071L;
    
    private String nameCommand;
    /**
     * Starts empty, so a command with no value renders as its name plus trailing spaces rather
     * than containing the text "null".
     */
    private String valueCommand = "";
    private String label;
    private boolean attributeValue;
    private String attributeDescription;
    private boolean attributeJoinCommandValue;
    
    

    public String getLabel() {
        return label.trim();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNameCommand() {
        return nameCommand;
    }

    public void setNameCommand(String nameCommand) {
        this.nameCommand = nameCommand.trim();
    }

    public String getValueCommand() {
        return valueCommand;
    }

    public void setValueCommand(String valueCommand) {
        this.valueCommand = valueCommand.trim();
    }

   

    public boolean isAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(boolean attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getAttributeDescription() {
        return attributeDescription;
    }

    public void setAttributeDescription(String attributeDescription) {
        this.attributeDescription = attributeDescription;
    }

    public boolean getAttributeJoinCommandValue() {
        return attributeJoinCommandValue;
    }

    public void setAttributeJoinCommandValue(boolean attributeJoinCommandValue) {
        this.attributeJoinCommandValue = attributeJoinCommandValue;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        String white = " ";
        // When joined, name "vlan" and value "10" give "vlan10 "; otherwise they give "vlan 10 ".
        // Each result ends in a space, so consecutive commands concatenate into one line.
        if (attributeJoinCommandValue) {
            ret.append(this.nameCommand).append(this.valueCommand).append(" ");
        } else {
            ret.append(this.nameCommand).append(" ").append(this.valueCommand).append(" ");
        }
        return ret.toString();
    }
}
