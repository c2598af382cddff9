/*
 * A single check that reports whether all server processes have finished initializing.
 */
package br.com.belsavo.service;

public interface NmsServerUtilsService
{
    boolean isAllProcessInitialized();
}
