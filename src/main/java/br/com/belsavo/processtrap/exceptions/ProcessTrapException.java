/*
 * A checked exception for trap-processing failures; each of its three constructors passes its
 * argument straight to Exception.
 */
package br.com.belsavo.processtrap.exceptions;

public class ProcessTrapException extends Exception
{
    private static final long serialVersionUID = -2922787607309262112L;

    public ProcessTrapException()
    {
        super();
    }

    public ProcessTrapException(String message)
    {
        super(message);
    }

    public ProcessTrapException(Throwable cause)
    {
        super(cause);
    }
}
