/*
 * JAXB root element hasp_info that wraps a single feature child, read and written through its
 * getter and setter.
 */
package br.com.belsavo.license.managerlicence.local.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hasp_info")
public class HaspInfor {

    private Feature feature;

    @XmlElement(name = "feature")
    public Feature getFeature() {
        return this.feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }
}
