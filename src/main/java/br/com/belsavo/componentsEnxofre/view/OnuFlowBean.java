/*
 * Holds one ONU data flow as a serializable view bean: two text indices, the UNI and VLAN match
 * settings, priority, virtual port and T-CONT binding, and the chosen bandwidth profile,
 * encryption mode and rate limit. Sorting and equality use different fields. compareTo orders
 * beans numerically by index1, then index2. equals and hashCode look only at the flow's matching
 * settings. So two beans with the same indices but a different VLAN range compare as 0 yet are not
 * equal, and two beans with different indices can be equal.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;

import java.io.Serializable;
import java.util.Objects;

public class OnuFlowBean implements Serializable, Comparable<OnuFlowBean> {

    private static final long serialVersionUID = -3904303331732910183L;

    /**
     * index1 and index2 must hold decimal integer text whenever beans are sorted, because
     * compareTo parses both with Integer.parseInt; null or non-numeric text throws
     * NumberFormatException out of the sort.
     */
    private String index1;
    private String index2;
    private String name;
    private String uniType;
    private String uniPortBitmap;
    private String upstreamMapType;
    /**
     * The VLAN bounds are kept as text and equals compares them as strings, so "010" and "10"
     * count as different start values even though they name the same number.
     */
    private String vlanIdStart;
    private String vlanIdStop;
    private String priority;

    private String virtualPortNo;
    private GPONTcontVirtualPortBind tcontVP;

    private String selectedBandwidthProfIndex;
    private String selectedBandwidthProfName;
    /**
     * Primitive fields, so a bean whose setters were never called reads 0 here rather than null.
     */
    private int selectedEncryptionMode;

    private int rateLimit;

    public String getIndex1() {
        return index1;
    }

    public void setIndex1(String index1) {
        this.index1 = index1;
    }

    public String getIndex2() {
        return index2;
    }

    public void setIndex2(String index2) {
        this.index2 = index2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniType() {
        return uniType;
    }

    public void setUniType(String uniType) {
        this.uniType = uniType;
    }

    public String getUniPortBitmap() {
        return uniPortBitmap;
    }

    public void setUniPortBitmap(String uniPortBitmap) {
        this.uniPortBitmap = uniPortBitmap;
    }

    public String getUpstreamMapType() {
        return upstreamMapType;
    }

    public void setUpstreamMapType(String upstreamMapType) {
        this.upstreamMapType = upstreamMapType;
    }

    public String getVlanIdStart() {
        return vlanIdStart;
    }

    public void setVlanIdStart(String vlanIdStart) {
        this.vlanIdStart = vlanIdStart;
    }

    public String getVlanIdStop() {
        return vlanIdStop;
    }

    public void setVlanIdStop(String vlanIdStop) {
        this.vlanIdStop = vlanIdStop;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getVirtualPortNo() {
        return virtualPortNo;
    }

    public void setVirtualPortNo(String virtualPortNo) {
        this.virtualPortNo = virtualPortNo;
    }

    public GPONTcontVirtualPortBind getTcontVP() {
        return tcontVP;
    }

    public void setTcontVP(GPONTcontVirtualPortBind tcontVP) {
        this.tcontVP = tcontVP;
    }

    public String getSelectedBandwidthProfIndex() {
        return selectedBandwidthProfIndex;
    }

    public void setSelectedBandwidthProfIndex(String selectedBandwidthProfIndex) {
        this.selectedBandwidthProfIndex = selectedBandwidthProfIndex;
    }

    public String getSelectedBandwidthProfName() {
        return selectedBandwidthProfName;
    }

    public void setSelectedBandwidthProfName(String selectedBandwidthProfName) {
        this.selectedBandwidthProfName = selectedBandwidthProfName;
    }

    public int getSelectedEncryptionMode() {
        return selectedEncryptionMode;
    }

    public void setSelectedEncryptionMode(int selectedEncryptionMode) {
        this.selectedEncryptionMode = selectedEncryptionMode;
    }

    public int getRateLimit() {
        return rateLimit;
    }

    public void setRateLimit(int rateLimit) {
        this.rateLimit = rateLimit;
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(OnuFlowBean o) {
        // The difference of the parsed values gives the sign. Index1 "3" against "5" returns -2,
        // so the first bean sorts earlier. Only when both index1 values match does the method fall
        // through to index2.
        int value1 = Integer.parseInt(getIndex1());
        int value2 = Integer.parseInt(o.getIndex1());
        int result = value1 - value2;
        if (result != 0) {
            return result;
        }
        // Tie-break on index2: with index1 "4" on both sides, index2 "10" against "2" returns 8, a
        // numeric order, whereas comparing the strings would put "10" first.
        value1 = Integer.parseInt(getIndex2());
        value2 = Integer.parseInt(o.getIndex2());
        result = value1 - value2;
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof OnuFlowBean)) {
            return false;
        }
        OnuFlowBean other = (OnuFlowBean)obj;
        // Each field uses the same null pattern: both null counts as a match, one null fails, and
        // otherwise that field's equals decides. Only tcontVP, uniPortBitmap, uniType,
        // upstreamMapType, vlanIdStart and vlanIdStop are compared; name, indices, priority,
        // virtual port, profile, encryption mode and rate limit are ignored.
        if (tcontVP == null) {
            if (other.tcontVP != null) {
                return false;
            }
        } else if (!tcontVP.equals(other.tcontVP)) {
            return false;
        }
        if (uniPortBitmap == null) {
            if (other.uniPortBitmap != null) {
                return false;
            }
        } else if (!uniPortBitmap.equals(other.uniPortBitmap)) {
            return false;
        }
        if (uniType == null) {
            if (other.uniType != null) {
                return false;
            }
        } else if (!uniType.equals(other.uniType)) {
            return false;
        }
        if (upstreamMapType == null) {
            if (other.upstreamMapType != null) {
                return false;
            }
        } else if (!upstreamMapType.equals(other.upstreamMapType)) {
            return false;
        }
        if (vlanIdStart == null) {
            if (other.vlanIdStart != null) {
                return false;
            }
        } else if (!vlanIdStart.equals(other.vlanIdStart)) {
            return false;
        }
        if (vlanIdStop == null) {
            if (other.vlanIdStop != null) {
                return false;
            }
        } else if (!vlanIdStop.equals(other.vlanIdStop)) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Leaves out tcontVP, which equals does check; equal beans still hash alike because these
        // five fields are a subset of those equals compares, and any field added here must also be
        // added to equals.
        return Objects.hash(uniPortBitmap, uniType, upstreamMapType, vlanIdStart, vlanIdStop);
    }

}
