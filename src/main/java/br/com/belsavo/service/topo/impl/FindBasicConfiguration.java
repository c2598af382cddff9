package br.com.belsavo.service.topo.impl;

import java.util.Properties;

/**
 * It should be implemented by classes that perform configuration search base.
 * This search may go from a querie in simple polling the equipment.
 */
interface FindBasicConfiguration {

    /**
     * Use properties for research base.
     * These search properties will depend on the requirements of a particular
     * type of equipment.
     * The objective is to find a set of rules that apply to all equipment
     * regardless of model or brand.
     * Some rules as values of BASIC MIB must meet these requirements.
     */
    public Properties find(Properties props) throws Exception;

}
