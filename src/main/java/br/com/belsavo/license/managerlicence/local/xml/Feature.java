/*
 * Binds the feature element of the dongle's session XML through JAXB and exposes its single
 * license child.
 */
package br.com.belsavo.license.managerlicence.local.xml;

import javax.xml.bind.annotation.XmlElement;

/**
 * The feature element of the dongle's session information, holding its license element.
 */
public class Feature {

    private License license;

    /**
     * The annotation sits on the getter, so JAXB binds the license through this property under the
     * element name "license".
     */
    @XmlElement(name = "license")
    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }
}
