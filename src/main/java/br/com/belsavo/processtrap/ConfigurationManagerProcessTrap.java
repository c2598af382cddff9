/*
 * Holds the trap port setting as plain text through a getter and a setter.
 */
package br.com.belsavo.processtrap;

/**
 * Settings of the ManagerProcessTrap: the UDP port traps are received on.
 */
public class ConfigurationManagerProcessTrap
{
    /**
     * Kept as a String and not parsed or checked here.
     */
    private String trapPort;

    public String getTrapPort()
    {
        return trapPort;
    }

    public void setTrapPort(String trapPort)
    {
        this.trapPort = trapPort;
    }
}
