package br.com.belsavo.abstractcomponent.utils;

/**
 * Projeto: abstractcomponent
 * Pacote: br.com.belsavo.abstractcomponent.utils
 *
 * TableModel com as mesmas colunas de {@link MappingSwitchTableModel}:
 * iface (interface), idVlanMaster (vlan master) e listVlans(list ids vlans).
 * 
 *
 */
public class ModeDot1qTableModel extends MappingSwitchTableModel {}
