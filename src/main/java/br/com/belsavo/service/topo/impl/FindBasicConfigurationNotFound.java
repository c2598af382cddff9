package br.com.belsavo.service.topo.impl;

import java.util.Properties;

/**
 * Does not search for basic settings of an NE.
 */
public class FindBasicConfigurationNotFound implements FindBasicConfiguration {

    /**
     * Does not execute anything.
     */
    @Override
    public Properties find(Properties props) throws Exception {
        // Always a new empty Properties, never null, so callers need no null check.
        return new Properties();
    }

}
