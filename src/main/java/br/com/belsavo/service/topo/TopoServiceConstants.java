/*
 * Groups three enums for managed-object kinds, GPON descriptions and protocol.
 */
package br.com.belsavo.service.topo;

public interface TopoServiceConstants {
    public static enum TypeMO{ NE, SUB_NE, SUB_NE_BEAN }
    public static enum DescriptionMO{ GPON_PON, GPON_ONU }
    public static enum Protocol {SNMP}
}
