package br.com.belsavo.service.messaging;

/**
 * Name of the message parameter that lets a newer message supersede a queued older one.
 */
public class NotificationServiceConstants {

    /* NAME MESSAGE PARAMETER LastValueId */
    public static String LAST_VALUE_ID="LAST_VALUE_ID";
}
