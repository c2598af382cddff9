/*
 * Callback for a keyed timer: it gives the delay and handles expiry.
 */
package br.com.belsavo.service.polling.impl;

public interface ExpiredTimeHandler {
    void handle(String type,String objId);
    long getExpireTime(String type,String objId);
}
