/*
 * Lists PPPoE session states numbered 0 to 7 in declaration order, so each number equals its
 * ordinal; the bitPosition field holds that state number.
 */
package br.com.belsavo.service;

public enum PppoeStatusEnum
{
    UNCONFIGURED(0),

    CONNECTING(1),

    AUTHENTICATING(2),

    CONNECTED(3),

    PENDING_DISCONNECT(4),

    DISCONNECTING(5),

    DISCONNECTED(6),

    DEMAND(7);

    PppoeStatusEnum(int bitPosition)
    {
        this.bitPosition = bitPosition;
    }

    private final int bitPosition;

    public int getBitPosition()
    {
        return bitPosition;
    }
}
