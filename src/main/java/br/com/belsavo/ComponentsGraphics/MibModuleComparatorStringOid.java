/*
 * Orders dotted OID strings numerically, arc by arc, so "1.10" sorts after "1.2".
 */
package br.com.belsavo.ComponentsGraphics;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

public class MibModuleComparatorStringOid implements Serializable, Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        // OIDs are compared arc by arc as numbers; a shorter prefix sorts first
        String[] v1 = str1.replaceFirst("^\\.+", "").split("\\.+");
        // Leading dots are removed and a run of dots acts as one separator, so ".1..3" splits into
        // 1 and 3.
        String[] v2 = str2.replaceFirst("^\\.+", "").split("\\.+");

        int n = Math.min(v1.length, v2.length);
        for (int i = 0; i < n; i++) {
            // A non-numeric arc makes BigDecimal throw NumberFormatException.
            BigDecimal l1 = new BigDecimal(v1[i]);
            BigDecimal l2 = new BigDecimal(v2[i]);
            int c = l1.compareTo(l2);
            if (c != 0) {
                return c;
            }
        }

        return Integer.compare(v1.length, v2.length);
    }
}
