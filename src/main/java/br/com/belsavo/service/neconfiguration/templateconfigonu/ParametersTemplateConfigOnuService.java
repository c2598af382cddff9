/*
 * Bundles the inputs for sending a template configuration to an ONU: the configuration, ONU id and
 * IP, OLT IP, a client id, and user and password. The public no-arg constructor plus setters
 * accept any values. The nested Builder instead needs a non-null ONU id up front and checks the
 * configuration, ONU id and both IPs in its with-methods, using isValidIP for the IPs. builder()
 * then copies its fields into a new instance.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu;

import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;

import java.io.Serializable;

public class ParametersTemplateConfigOnuService implements Serializable {

	private static final long serialVersionUID = 4825795175344812149L;

	private Configuration conf;
	private String idOnu;
	private String ipOnu;
	private String ipOlt;
	private int idClientCommuntion;
	private String user;
	private String password;
	
	/**
	 * Leaves every field null or 0; only the setters fill it, and they skip the Builder's checks.
	 */
	public ParametersTemplateConfigOnuService() { }

	/**
	 * Copies the builder's current field values, so the same Builder can be changed and built
	 * again without altering instances already built.
	 */
	private ParametersTemplateConfigOnuService(Builder builder) {
		this.conf = builder.conf;
		this.idOnu = builder.idOnu;
		this.ipOnu = builder.ipOnu;
		this.ipOlt = builder.ipOlt;
		this.idClientCommuntion = builder.idClientCommuntion;
		this.user = builder.user;
		this.password = builder.password;
	}
	
	public Configuration getConf() {
		return conf;
	}

	public String getIdOnu() {
		return idOnu;
	}

	public String getIpOnu() {
		return ipOnu;
	}

	public String getIpOlt() {
		return ipOlt;
	}

	public int getIdClientCommuntion() {
		return idClientCommuntion;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
	
	public void setConf(Configuration conf) {
		this.conf = conf;
	}

	public void setIdOnu(String idOnu) {
		this.idOnu = idOnu;
	}

	public void setIpOnu(String ipOnu) {
		this.ipOnu = ipOnu;
	}

	public void setIpOlt(String ipOlt) {
		this.ipOlt = ipOlt;
	}

	public void setIdClientCommuntion(int idClientCommuntion) {
		this.idClientCommuntion = idClientCommuntion;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public static class Builder {
		private transient Configuration conf;
		private transient String idOnu;
		private transient String ipOnu;
		private transient String ipOlt;
		private transient int idClientCommuntion;
		private transient String user;
		private transient String password;
		
		/**
		 * Only idOnu is checked here; ipOlt is stored as given, even if null, unless withIpOlt
		 * later replaces it.
		 */
		public Builder(String ipOlt, String idOnu) {
			if (idOnu == null) throw new IllegalArgumentException("ID ONU invalid [null]");
			this.ipOlt = ipOlt;
			this.idOnu = idOnu;
		}
		
		public ParametersTemplateConfigOnuService builder() {
			return new ParametersTemplateConfigOnuService(this);
		}
		
		public Builder withConfiguration(Configuration conf) {
			if (conf == null) throw new IllegalArgumentException("Configuration invalid [null]");
			this.conf = conf;
			return this;
		}

		public Builder withIdOnu(String idOnu) {
			if (idOnu == null) throw new IllegalArgumentException("ID ONU invalid");
			this.idOnu = idOnu;
			return this;
		}
		
		public Builder withIpOnu(String ipOnu) {
			if (!ParametersTemplateConfigOnuService.isValidIP(ipOnu)) throw new IllegalArgumentException("IP ONU invalid");
			this.ipOnu = ipOnu;
			return this;
		}

		public Builder withIpOlt(String ipOlt) {
			if (!ParametersTemplateConfigOnuService.isValidIP(ipOlt)) throw new IllegalArgumentException("IP Equipment invalid");
			this.ipOlt = ipOlt;
			return this;
		}
		
		public Builder withIdClientCommuntion(int idClientCommuntion) {
			this.idClientCommuntion = idClientCommuntion;
			return this;
		}

		public Builder withUser(String user) {
			this.user = user;
			return this;
		}

		public Builder withPassword(String password) {
			this.password = password;
			return this;
		}
	}

	/**
	 * Starts from true and only ever clears it, so any failed check makes the answer false. Null
	 * fails, and a non-null string with no dot skips every check and returns true.
	 */
	private static boolean isValidIP(final String ipAddress) {
		boolean ret = true;
		if (ipAddress == null) ret = false;
		if (ipAddress != null && ipAddress.contains(".")) {
			try {
				if (ipAddress.length() < 6 || ipAddress.length() > 15) ret = false;
				String[] itens = ipAddress.split("\\.");
				// A wrong part count clears ret but still reaches the parsing below. For 10.0.0
				// (length 6, three parts), itens[3] throws ArrayIndexOutOfBoundsException, which
				// the outer catch turns into false.
				if (itens.length != 4) ret = false;
				try {
					if (Integer.parseInt(itens[0]) < 0 || Integer.parseInt(itens[0]) > 255) ret = false;
					if (Integer.parseInt(itens[1]) < 0 || Integer.parseInt(itens[1]) > 255) ret = false;
					if (Integer.parseInt(itens[2]) < 0 || Integer.parseInt(itens[2]) > 255) ret = false;
					if (Integer.parseInt(itens[3]) < 0 || Integer.parseInt(itens[3]) > 255) ret = false;
				} catch(NumberFormatException ex) {
					ret = false;
				}
			} catch (Exception e) {
				ret = false;
			}		
		}
		return ret;
	}

}
