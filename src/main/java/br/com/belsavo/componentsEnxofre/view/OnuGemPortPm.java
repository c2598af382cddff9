/*
 * Carries one ONU GEM port's current performance counters to the view as plain values. These are
 * location fields (index, slot, port, logical port, OLT GEM port) and frame, packet and block
 * counts, all held as text, plus two double totals. No method converts or checks anything: each
 * getter returns what its setter stored, so parsing the text counts and filling the two doubles
 * are left to callers. Every field is a String or a double, so instances serialize with no extra
 * work under a fixed serialVersionUID.
 */
package br.com.belsavo.componentsEnxofre.view;

import java.io.Serializable;

public class OnuGemPortPm implements Serializable {

    /**
     * A fixed UID lets Java serialization read instances written by another build, as long as the
     * field set stays compatible.
     */
    private static final long serialVersionUID = -903017567838334071L;

    /**
     * Free-form text; nothing here checks it or derives it from the slot and port fields below.
     */
    private String index;
    private String onuGemPortCurPmSlotNo;
    private String onuGemPortCurPmPortNo;
    private String onuGemPortCurPmLogicalPortNo;
    private String onuGemPortCurPmOltGEMPortNo;
    /**
     * This field's name has "PmCur" where its neighbours have "CurPm", and its getter and setter
     * follow it, so bean-property bindings must use onuGemPortPmCurRxTotalFrames.
     */
    private String onuGemPortPmCurRxTotalFrames;
    private String onuGemPortCurPmRxLostPackets;
    private String onuGemPortCurPmRxMisinsertedPackets;
    /**
     * Counts are held as text: a null or empty value is stored as given, and a caller that sums or
     * plots them must parse them and handle those cases itself.
     */
    private String onuGemPortCurPmRxTotalPackets;

    private String onuGemPortCurPmRxTotalBlocks;
    private String onuGemPortCurPmTxTotalBlocks;
    private String onuGemPortCurPmRxImpairedBlocks;

    /**
     * The two totals are primitives, so an instance whose setters were never called reads 0.0
     * here, unlike the text counters, which read null.
     */
    private double onuGemPortCurPmTxTotal;
    private double onuGemPortCurPmRxTotal;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getOnuGemPortCurPmSlotNo() {
        return onuGemPortCurPmSlotNo;
    }

    public void setOnuGemPortCurPmSlotNo(String onuGemPortCurPmSlotNo) {
        this.onuGemPortCurPmSlotNo = onuGemPortCurPmSlotNo;
    }

    public String getOnuGemPortCurPmPortNo() {
        return onuGemPortCurPmPortNo;
    }

    public void setOnuGemPortCurPmPortNo(String onuGemPortCurPmPortNo) {
        this.onuGemPortCurPmPortNo = onuGemPortCurPmPortNo;
    }

    public String getOnuGemPortCurPmLogicalPortNo() {
        return onuGemPortCurPmLogicalPortNo;
    }

    public void setOnuGemPortCurPmLogicalPortNo(String onuGemPortCurPmLogicalPortNo) {
        this.onuGemPortCurPmLogicalPortNo = onuGemPortCurPmLogicalPortNo;
    }

    public String getOnuGemPortCurPmOltGEMPortNo() {
        return onuGemPortCurPmOltGEMPortNo;
    }

    public void setOnuGemPortCurPmOltGEMPortNo(String onuGemPortCurPmOltGEMPortNo) {
        this.onuGemPortCurPmOltGEMPortNo = onuGemPortCurPmOltGEMPortNo;
    }

    public String getOnuGemPortPmCurRxTotalFrames() {
        return onuGemPortPmCurRxTotalFrames;
    }

    public void setOnuGemPortPmCurRxTotalFrames(String onuGemPortPmCurRxTotalFrames) {
        this.onuGemPortPmCurRxTotalFrames = onuGemPortPmCurRxTotalFrames;
    }

    public String getOnuGemPortCurPmRxLostPackets() {
        return onuGemPortCurPmRxLostPackets;
    }

    public void setOnuGemPortCurPmRxLostPackets(String onuGemPortCurPmRxLostPackets) {
        this.onuGemPortCurPmRxLostPackets = onuGemPortCurPmRxLostPackets;
    }

    public String getOnuGemPortCurPmRxMisinsertedPackets() {
        return onuGemPortCurPmRxMisinsertedPackets;
    }

    public void setOnuGemPortCurPmRxMisinsertedPackets(String onuGemPortCurPmRxMisinsertedPackets) {
        this.onuGemPortCurPmRxMisinsertedPackets = onuGemPortCurPmRxMisinsertedPackets;
    }

    public String getOnuGemPortCurPmRxTotalPackets() {
        return onuGemPortCurPmRxTotalPackets;
    }

    public void setOnuGemPortCurPmRxTotalPackets(String onuGemPortCurPmRxTotalPackets) {
        this.onuGemPortCurPmRxTotalPackets = onuGemPortCurPmRxTotalPackets;
    }

    public String getOnuGemPortCurPmRxTotalBlocks() {
        return onuGemPortCurPmRxTotalBlocks;
    }

    public void setOnuGemPortCurPmRxTotalBlocks(String onuGemPortCurPmRxTotalBlocks) {
        this.onuGemPortCurPmRxTotalBlocks = onuGemPortCurPmRxTotalBlocks;
    }

    public String getOnuGemPortCurPmTxTotalBlocks() {
        return onuGemPortCurPmTxTotalBlocks;
    }

    public void setOnuGemPortCurPmTxTotalBlocks(String onuGemPortCurPmTxTotalBlocks) {
        this.onuGemPortCurPmTxTotalBlocks = onuGemPortCurPmTxTotalBlocks;
    }

    public String getOnuGemPortCurPmRxImpairedBlocks() {
        return onuGemPortCurPmRxImpairedBlocks;
    }

    public void setOnuGemPortCurPmRxImpairedBlocks(String onuGemPortCurPmRxImpairedBlocks) {
        this.onuGemPortCurPmRxImpairedBlocks = onuGemPortCurPmRxImpairedBlocks;
    }

    public double getOnuGemPortCurPmTxTotal() {
        return onuGemPortCurPmTxTotal;
    }

    public void setOnuGemPortCurPmTxTotal(double onuGemPortCurPmTxTotal) {
        this.onuGemPortCurPmTxTotal = onuGemPortCurPmTxTotal;
    }

    public double getOnuGemPortCurPmRxTotal() {
        return onuGemPortCurPmRxTotal;
    }

    public void setOnuGemPortCurPmRxTotal(double onuGemPortCurPmRxTotal) {
        this.onuGemPortCurPmRxTotal = onuGemPortCurPmRxTotal;
    }

}
