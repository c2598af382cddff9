/*
 * Orders MIB modules by comparing their names with String.compareTo, which is case-sensitive.
 */
package br.com.belsavo.ComponentsGraphics;

import com.adventnet.snmp.mibs.MibModule;

import java.util.Comparator;

public class MibModuleComparator implements Comparator<MibModule> {

    @Override
    public int compare(MibModule o1, MibModule o2) {
        return o1.getName().compareTo(o2.getName());
    }

}
