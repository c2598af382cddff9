package br.com.belsavo.ComponentsGraphics;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Being Serializable lets sorted collections that hold this comparator be serialized.
 */
public class MibModuleComparatorStringOid implements Serializable, Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        // OIDs are compared as numbers after dropping the dots
        String v1 = str1.replaceAll("\\.", "");
        String v2 = str2.replaceAll("\\.", "");

        // Any text other than digits and dots, or only dots, makes BigDecimal throw
        // NumberFormatException.
        BigDecimal l1 = new BigDecimal(v1);
        BigDecimal l2 = new BigDecimal(v2);

        return l1.compareTo(l2);
    }
}
