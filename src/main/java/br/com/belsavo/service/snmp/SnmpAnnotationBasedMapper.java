/*
 * Converts between Configuration objects and SNMP OID-to-value Properties by reading the @Snmp
 * annotation on each declared field and method, and @SnmpTable on the class. The writing paths
 * (mapToProperties, toProperties) append the row suffix built by getKey from the index fields to
 * each column OID. The reading paths create instances reflectively, fill index fields from the OID
 * suffix, then fill non-index fields, preferring an @Snmp method with the same OID over a direct
 * field write. The list builders drop rows whose read-create field holds "6". Reflection failures
 * are logged, and the affected field or row is skipped rather than thrown.
 */
package br.com.belsavo.service.snmp;

import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.annotation.snmp.SnmpTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SnmpAnnotationBasedMapper {

    private final Logger log = Logger.getLogger(SnmpAnnotationBasedMapper.class);

    /**
     * Builds properties for writable columns only. Fields marked readOnly, index or readCreate are
     * left out, and so are null values. Each key is the column OID followed by the getKey suffix:
     * for example, OID ".1.2.5" with index values 3 and 7 gives ".1.2.5.3.7". The value is cast to
     * String, so a non-String annotated field raises a ClassCastException, which is logged and
     * that field skipped.
     */
    public Properties mapToProperties(Configuration cfg) {
        Properties p = new Properties();
        String key = getKey(cfg);
        for (Field f : cfg.getClass().getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && !ann.readOnly() && !ann.index() && !ann.readCreate()) {
                f.setAccessible(true);
                try {
                    String v = (String) f.get(cfg);
                    if (v != null) {
                        p.setProperty(ann.oid() + key, v);
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        return p;
    }

    /**
     * Same as mapToProperties, but keeps read-only and read-create columns; only index fields and
     * null values are excluded.
     */
    public Properties toProperties(Configuration cfg) {
        Properties p = new Properties();
        String key = getKey(cfg);
        for (Field f : cfg.getClass().getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && !ann.index()) {
                f.setAccessible(true);
                try {
                    String v = (String) f.get(cfg);
                    if (v != null) {
                        p.setProperty(ann.oid() + key, v);
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        return p;
    }

    /**
     * Builds the row suffix from index fields in ascending position, starting at 1. Each pass
     * scans the fields for the one whose position equals pos, appends "." plus its value, then
     * rescans for pos+1. It stops at the first position with no field, so positions 1 and 3
     * without 2 yield only the first value. With no index fields the result is the empty string.
     */
    public String getKey(Configuration cfg) {
        StringBuilder sb = new StringBuilder();
        int pos = 1;
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Field f : cfg.getClass().getDeclaredFields()) {
                Snmp ann = f.getAnnotation(Snmp.class);
                if (ann != null && ann.index() && ann.position() == pos) {
                    try {
                        f.setAccessible(true);
                        // A null index value is appended as the text "null".
                        sb.append(".").append(f.get(cfg));
                        pos++;
                        changed = true;
                        break;
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Pairs oids[i] with values[i] by array position, then reads them as bare column OIDs through
     * mapFromProperties.
     */
    public Configuration mapFromArrays(Class<? extends Configuration> c, String[] oids, String[] values) {
        Properties p = new Properties();
        for (int i = 0; i < oids.length; i++) {
            String oid = oids[i];
            String value = values[i];
            p.setProperty(oid, value);
        }
        return mapFromProperties(c, p);
    }

    /**
     * Creates an instance through the no-argument constructor and looks up each annotated OID
     * exactly, with no index suffix. Absent OIDs set the field to null. Annotated methods run
     * after all field writes and receive the same lookup, so they can override the field
     * assignment. Any failure is logged and null is returned instead of a partial object.
     */
    public Configuration mapFromProperties(Class<? extends Configuration> c, Properties p) {
        try {
            Configuration cfg = c.newInstance();
            for (Field f : c.getDeclaredFields()) {
                Snmp ann = f.getAnnotation(Snmp.class);
                if (ann != null) {
                    String value = p.getProperty(ann.oid());
                    f.setAccessible(true);
                    f.set(cfg, value);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                Snmp methodAnn = m.getAnnotation(Snmp.class);
                if (methodAnn != null) {
                    String value = p.getProperty(methodAnn.oid());
                    m.invoke(cfg, value);
                }
            }
            return cfg;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

    public List<Configuration> mapAllNonIndexesFieldsFromPropertiesToList(Class<? extends Configuration> c, Map<String, Configuration> cfgMap, Properties p) {
        List<Configuration> l = new ArrayList<Configuration>();
        l.addAll(cfgMap.values());
        for (Map.Entry<String, Configuration> entry : cfgMap.entrySet()) {
            Field[] fs = c.getDeclaredFields();
            for (Field f : fs) {
                Snmp ann = f.getAnnotation(Snmp.class);
                if (ann != null && !ann.index()) {
                    String value = p.getProperty(ann.oid() + "." + entry.getKey());
                    boolean useSetter = false;
                    try {
                        Method[] methods = c.getDeclaredMethods();
                        for (Method m : methods) {
                            Snmp methodAnn = m.getAnnotation(Snmp.class);
                            if (methodAnn != null && ann.oid().equals(methodAnn.oid())) {
                                m.invoke(entry.getValue(), value);
                                useSetter = true;
                            }
                        }
                        if (!useSetter) {
                            f.setAccessible(true);
                            f.set(entry.getValue(), value);
                        }
                    } catch (Exception e1) {
                        log.error(e1.getMessage(), e1);
                    }
                }
            }
        }
        // Only the first read-create field found is used for filtering.
        Field readCreate = null;
        for (Field f : c.getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && ann.readCreate()) {
                readCreate = f;
                break;
            }
        }
        if (readCreate != null) {
            Iterator<Configuration> it = l.iterator();
            while (it.hasNext()) {
                Configuration cfg = it.next();
                readCreate.setAccessible(true);
                try {
                    String value = (String) readCreate.get(cfg);
                    if ("6".equals(value)) {
                        it.remove();
                    }
                } catch (Exception e1) {
                    log.error(e1.getMessage(), e1);
                }

            }
        }
        return l;
    }

    public List<Configuration> mapFromPropertiesToList(Class<? extends Configuration> c, Properties p) {
        List<Configuration> l = new ArrayList<Configuration>();
        String[] classOids = getClassOid(c);
        Map<String, Configuration> map = new HashMap<String, Configuration>();
        Enumeration<String> e = (Enumeration<String>) p.propertyNames();
        while (e.hasMoreElements()) {
            String oid = e.nextElement();
            String tmp2 = oid;
            for (String classOid : classOids) {
                tmp2 = tmp2.replace(classOid + ".", "");
            }
            String key = tmp2.substring(tmp2.indexOf('.') + 1);
            Configuration cfg = map.get(key);
            if (cfg == null) {
                try {
                    cfg = c.newInstance();
                    String[] keys = key.split("\\.");
                    for (Field f : c.getDeclaredFields()) {
                        Snmp ann = f.getAnnotation(Snmp.class);
                        if (ann != null && ann.index()) {
                            f.setAccessible(true);
                            // Positions are 1-based. A position beyond the key's component count
                            // throws; the exception is logged and the key is not recorded, so a
                            // later name with the same key tries again.
                            f.set(cfg, keys[ann.position() - 1]);
                        }
                    }
                    map.put(key, cfg);
                    l.add(cfg);
                } catch (Exception e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
        }
        for (Map.Entry<String, Configuration> entry : map.entrySet()) {
            Field[] fs = c.getDeclaredFields();
            for (Field f : fs) {
                Snmp ann = f.getAnnotation(Snmp.class);
                if (ann != null && !ann.index()) {
                    String value = p.getProperty(ann.oid() + "." + entry.getKey());
                    boolean useSetter = false;
                    try {
                        Method[] methods = c.getDeclaredMethods();
                        for (Method m : methods) {
                            Snmp methodAnn = m.getAnnotation(Snmp.class);
                            if (methodAnn != null && ann.oid().equals(methodAnn.oid())) {
                                m.invoke(entry.getValue(), value);
                                useSetter = true;
                            }
                        }
                        if (!useSetter) {
                            f.setAccessible(true);
                            f.set(entry.getValue(), value);
                        }
                    } catch (Exception e1) {
                        log.error(e1.getMessage(), e1);
                    }
                }
            }
        }
        Field readCreate = null;
        for (Field f : c.getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && ann.readCreate()) {
                readCreate = f;
                break;
            }
        }
        // As in mapAllNonIndexesFieldsFromPropertiesToList, rows whose read-create field equals
        // "6" are removed from the result.
        if (readCreate != null) {
            Iterator<Configuration> it = l.iterator();
            while (it.hasNext()) {
                Configuration cfg = it.next();
                readCreate.setAccessible(true);
                try {
                    String value = (String) readCreate.get(cfg);
                    if ("6".equals(value)) {
                        it.remove();
                    }
                } catch (Exception e1) {
                    log.error(e1.getMessage(), e1);
                }

            }
        }
        return l;
    }

    /**
     * Get oid of the read-create field, used to create and destroy rows.
     */
    public String getReadCreateOid(Class<?> c) {
        // Returns null when no field is marked readCreate; when several are, the first from
        // getDeclaredFields wins.
        for (Field f : c.getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && ann.readCreate()) {
                return ann.oid();
            }
        }
        return null;
    }

    /**
     * Splitting on commas lets one class match several table prefixes; returns null when the class
     * lacks the annotation.
     */
    private String[] getClassOid(Class<? extends Configuration> c) {
        SnmpTable ann = c.getAnnotation(SnmpTable.class);
        if (ann == null) {
            return null;
        } else {
            return ann.oid().split("\\,");
        }
    }

    /**
     * Replaces each null annotated field with the annotation's defaultValue and leaves non-null
     * values alone. The try surrounds the whole loop, so the first failure, such as a default that
     * cannot be assigned to the field's type, stops all remaining fields.
     */
    public void setDefaultValues(Configuration o) {
        try {
            for (Field f : o.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Snmp ann = f.getAnnotation(Snmp.class);
                if (ann != null && f.get(o) == null) {
                    //default value
                    f.set(o, ann.defaultValue());
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the OID of the first non-index annotated field in getDeclaredFields order, which the
     * JDK does not specify, or null if there is none.
     */
    public String getFirstNonIndexOid(Class<?> o) {
        for (Field f : o.getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && !ann.index()) {
                return ann.oid();
            }
        }
        return null;
    }

    /**
     * Includes read-only and read-create columns; the array is empty when no non-index field
     * exists.
     */
    public String[] getAllNonIndexOids(Class<?> o) {
        List<String> l = new ArrayList<String>();
        for (Field f : o.getDeclaredFields()) {
            Snmp ann = f.getAnnotation(Snmp.class);
            if (ann != null && !ann.index()) {
                l.add(ann.oid());
            }
        }
        return l.toArray(new String[l.size()]);
    }

}
