package br.com.belsavo.service.impl;

public class SecurityAdmin
{
	/**
	 * Permission check of the logged-in user, against the permissions loaded at login.
	 * 
	 * @param value  the permission to be verified
	 * @return true only if the user has the permission
	 */
	public static boolean hasPermission(final String value)
	{
		return br.com.belsavo.security.client.SecurityAdmin.hasPermission(value);
	}

}
