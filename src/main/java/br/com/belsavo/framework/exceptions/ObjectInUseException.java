/*
 * RemoteException subtype that adds no fields or methods of its own.
 */
package br.com.belsavo.framework.exceptions;

import java.rmi.RemoteException;

public class ObjectInUseException extends RemoteException {
	private static final long serialVersionUID = 2093319971851861399L;
}
