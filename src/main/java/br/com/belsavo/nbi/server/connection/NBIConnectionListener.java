/*
 * Callback that receives each line read from an NBI client, including the close line.
 */
package br.com.belsavo.nbi.server.connection;

public interface NBIConnectionListener {

   void message(String message);
    
}
