/*
 * Checked exception with no added state, declared by PollingNotFound.executePolling.
 */
package br.com.belsavo.server.polling;

public class PollingException extends Exception {

  private static final long serialVersionUID = 788573114770097166L;

}
