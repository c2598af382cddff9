/*
 * Every overload returns true without contacting the address and ignores timeout, retry and
 * protocol, so every target appears reachable.
 */
package br.com.belsavo.service.keepalive;

/**
* Simulates a {@link KeepAliveService} always returning <strong>TRUE</strong>.
*/
public class KeepAliveSimulatorServiceImpl implements KeepAliveService
{
	@Override
	public boolean isAlive(String ip, int timeOut, int retry)
	{
		return true;
	}

	public boolean isAlive(String ip)
	{
		return true;
	}

	public boolean isAlive(KeepAliveService.Protocol protocol, String ip)
	{
		return true;
	}

}
