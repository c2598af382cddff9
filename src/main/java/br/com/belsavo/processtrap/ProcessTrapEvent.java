/*
 * Event that carries a Trap as its EventObject source. Listeners get the Trap back by casting
 * getSource(), and EventObject rejects a null trap with IllegalArgumentException.
 */
package br.com.belsavo.processtrap;

import java.util.EventObject;

public class ProcessTrapEvent extends EventObject
{
    private static final long serialVersionUID = -6480275193536592803L;

    public ProcessTrapEvent(Trap trap)
    {
        super(trap);
    }
}
