/*
 * Pairs a device IP with the name shown for it; instances sort by that shown name but are equal
 * when their IPs match.
 */
package br.com.belsavo.ComponentsGraphics;

class OltNameAlias implements Comparable<OltNameAlias> {

    @Override
    public String toString() {
        return alias;
    }

    private String ip;

    public String getIp() {
        return ip;
    }

    public String getAlias() {
        return alias;
    }

    public OltNameAlias(String ip, String alias) {
        this.ip = ip;
        // An alias of "PARKS" shows just the IP; any other alias A shows as "A (ip)".
        this.alias = "PARKS".equals(alias) ? ip : (alias + " (" + ip + ")");
    }

    public OltNameAlias(String ip) {
        this.ip = ip;
        this.alias = ip;
    }

    private String alias;

    @Override
    public int compareTo(OltNameAlias o) {
        return this.getAlias().compareTo(o.getAlias());
    }

    @Override
    public boolean equals(Object obj) {
        OltNameAlias oa = (OltNameAlias) obj;
        return this.ip.equals(oa.getIp());
    }
}
