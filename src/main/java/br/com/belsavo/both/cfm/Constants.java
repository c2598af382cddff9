/*
 * SNMP object names for the device's CFM tables, in three groups (domain, association and point)
 * as the constant names show. Each group has an entry path that is read as a subtree, creator
 * objects ending in ".0" that are filled in before a create, a create command object, and a delete
 * command prefix that ends in a dot.
 */
package br.com.belsavo.both.cfm;

public class Constants {

    public static final String OID_ENTRY_DOMAIN = "iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksCfm.pkCfm.pkCfmMd.pkCfmMdTable.pkCfmMdEntry";

    public static final String OID_CREATE_DOMAIN_NAME = "pkCfmMdCreatorName.0";
    public static final String OID_CREATE_DOMAIN_LEVEL = "pkCfmMdCreatorLevel.0";
    public static final String OID_COMMAND_CREATE_DOMAIN = "pkCfmMdCreate.0";

    /**
     * Callers append the row's indices to this prefix to address the row being deleted.
     */
    public static final String OID_COMMAND_REMOVE_DOMAIN = "pkCfmMdDelete.";

    public static final String OID_ENTRY_ASSOCIATION = ".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksCfm.pkCfm.pkCfmMa.pkCfmMaTable.pkCfmMaEntry";


    public static final String OID_CREATE_ASSOCIATION_NAME = "pkCfmMaCreatorName.0";
    public static final String OID_CREATE_ASSOCIATION_INDEX_DOMAIN = "pkCfmMaCreatorMdIndex.0";
    public static final String OID_CREATE_ASSOCIATION_VLANID = "pkCfmMaCreatorVlan.0";
    public static final String OID_CREATE_ASSOCIATION_PERIOD = "pkCfmMaCreatorCcPeriod.0";
    public static final String OID_COMMAND_CREATE_ASSOCIATION = "pkCfmMaCreate.0";

    /**
     * removeAssociation appends the domain index, a dot and the association index, so domain 3 and
     * association 7 give "pkCfmMaDelete.3.7".
     */
    public static final String OID_COMMAND_REMOVE_ASSOCIATION = "pkCfmMaDelete.";


    public static final String OID_ENTRY_POINT = ".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksCfm.pkCfm.pkCfmMp.pkCfmMpTable.pkCfmMpEntry";

    public static final String OID_CREATE_POINT_INDEX_DOMAIN = "pkCfmMpCreatorMdIndex.0";
    public static final String OID_CREATE_POINT_INDEX_ASSOCIATION = "pkCfmMpCreatorMaIndex.0";
    public static final String OID_CREATE_POINT_TYPE = "pkCfmMpCreatorType.0";
    public static final String OID_CREATE_POINT_ID = "pkCfmMpCreatorId.0";
    public static final String OID_CREATE_POINT_INDEX_INTERFACE = "pkCfmMpCreatorIfIndex.0";
    public static final String OID_COMMAND_CREATE_POINT = "pkCfmMpCreate.0";

    public static final String OID_COMMAND_REMOVE_POINT = "pkCfmMpDelete.";
}
