/*
 * Static permission check that needs no instance; it returns true for every input, including null.
 */
package br.com.belsavo.service.impl;

public class SecurityAdmin
{
	/**
	 * Permission check; currently grants every permission.
	 * 
	 * @param value  the permission to be verified
	 * @return always true
	 */
	public static boolean hasPermission(final String value)
	{
		return true;
	}

}
