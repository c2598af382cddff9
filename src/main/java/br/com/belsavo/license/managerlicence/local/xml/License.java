/*
 * A plain bean that holds a license's type, start time and total time as unparsed strings, with no
 * validation or conversion.
 */
package br.com.belsavo.license.managerlicence.local.xml;

public class License {

    /**
     * The getter names keep the underscores, so bean introspection exposes properties such as
     * license_type and time_start.
     */
    private String license_type;
    private String time_start;
    private String total_time;

    public String getLicense_type() {
        return license_type;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }
}
