/*
 * Looks up directory entries by MAC address over LDAP, with host, port, user, password and search
 * base read from ServerParametersService. The constructor binds a DirContext and makes up to 19
 * attempts. getPropertiesProcess searches with that context and merges the attributes of every
 * matching entry into one Properties, marking failures with the LDAP_FAIL key. getProperties adds
 * one reconnect-and-retry on top of it. A failed search clears the context so that init builds a
 * new one. The context lives in an instance field shared by all calls, and getInstance hands out
 * one lazily created shared instance.
 */
package br.com.belsavo.autoconfig;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public class ConexaoLdap {

	/**
	 * Each constant carries an LDAP attribute id, returned by getValue.
	 */
	public enum Fields
	{
		ALIAS("docsiscontrato"),
		UP("docsisdownstreammaxbandwidth"),
		DOWN("docsisupstreammaxbandwidth"),
		MAC("docsismodemmacaddress"),
		MODE("opmode"),
		VLAN("svlan");

		private String value;

		private Fields(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private static Logger logAutoConfigOnu = Logger
			.getLogger("AUTO_CONFIGONU");

	/**
	 * Sentinel used as both key and value in the returned Properties to signal that no search
	 * could be done.
	 */
	protected static final String LDAP_FAIL = "LdapFail";

	/**
	 * A null value means not connected: init then tries to bind, and getPropertiesProcess reports
	 * LDAP_FAIL without searching.
	 */
	private DirContext ctx = null;

	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static ConexaoLdap conn = null;
	private ServerParametersService sps;
	
	public static ConexaoLdap getInstance(){
		if (conn==null){
			conn = new ConexaoLdap();
		}
		return conn;
	}
	
	public ConexaoLdap() {
		init();				
	}
	
	private DirContext init(){
		sps = ServiceContext.getInstance().getObject(
				ServerParametersService.class);
		
		Hashtable<String,Object> env = new Hashtable<String, Object>(11);
		
		String ldap = sps.getConfiguration("autoConfigOnuLDAPHost");
		String ldapPass = sps.getConfiguration("autoConfigOnuLDAPPass");
		String ldapPort = sps.getConfiguration("autoConfigOnuLDAPPort");
		String ldapUser = sps.getConfiguration("autoConfigOnuLDAPUser");
		
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://"+ldap+":"+ldapPort);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, ldapUser);
		env.put(Context.SECURITY_CREDENTIALS, ldapPass);
		
		//Adiciona timeout de 1 segundo
		env.put("com.sun.jndi.ldap.read.timeout", "1000");
		env.put("com.sun.jndi.ldap.connect.timeout", "1000");
		
		int again =1;

		// The check on again happens before the increment, so values 1 through 19 pass: at most 19
		// attempts, and the first failure logs 2. If a context is still held from an earlier call,
		// the loop is skipped and that context is reused.
		while (ctx == null && again++ < 20) {
			try {
				ctx = new InitialDirContext(env);
				logAutoConfigOnu.info("Conectando ao banco LDAP: OK!");
			} catch (NamingException e1) {
				logAutoConfigOnu.info("Conectando ao banco LDAP: " + again);
			}
		}
		
		return ctx;
	}

	/**
	 * Returns the attributes of every matching entry. An empty Properties means no match. The
	 * LDAP_FAIL key is set when there is no context or a NamingException, which is logged.
	 */
	public Properties getPropertiesProcess(String filterMAC){
		String ldapDB = sps.getConfiguration("autoConfigOnuLDAPDB");
		Properties props = new Properties();

		if(ctx != null) {
			try {

				logAutoConfigOnu.info("Buscando no banco LDAP " + ldapDB + " por: " + filterMAC);

				// The filter's leading * makes a final-substring match, so an entry matches when
				// its MAC attribute ends with filterMAC; for example, aabbcc matches 0011aabbcc.
				SearchControls controls = new SearchControls();
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

				// O MAC e passado como argumento do filtro para ser escapado pelo JNDI
				NamingEnumeration namingEnumeration = ctx.search(ldapDB, "docsismodemmacaddress=*{0}",
						new Object[] { filterMAC }, controls);

				// The attributes of all matching entries go into one Properties, so a later entry
				// overwrites an earlier entry's value for the same id.
				while (namingEnumeration.hasMore()) {
					SearchResult searchResult = (SearchResult) namingEnumeration.next();
					Attributes attributes = searchResult.getAttributes();

					NamingEnumeration<? extends Attribute> allAttributes = attributes.getAll();
					while (allAttributes.hasMore()) {
						String attrId = allAttributes.next().getID();
						Attribute attr = attributes.get(attrId);
						// Only the first value of a multi-valued attribute is kept.
						String value = (String) attr.get();

						props.put(attrId, value);

						logAutoConfigOnu.info("Encontrado no banco LDAP: " + attrId + ": " + value);
					}
				}
			} catch (NamingException e) {
				logAutoConfigOnu.info(e.getMessage(),e);
				// Clearing the context lets the next init call rebind instead of reusing the
				// broken one.
				ctx = null;
				props.put(LDAP_FAIL, LDAP_FAIL);
			}
		} else {
			props.put(LDAP_FAIL, LDAP_FAIL);
		}
		return props;
	}

	/**
	 * On LDAP_FAIL it reruns init, which rebinds only when ctx is null, and then searches once
	 * more. A second failure is returned as is.
	 */
	public Properties getProperties(String filterMAC){
		Properties p = getPropertiesProcess(filterMAC);

		if (p.containsKey(LDAP_FAIL)) {
			logAutoConfigOnu.info("Renovando conexao com LDAP... ");
			init();
			p = getPropertiesProcess(filterMAC);
		}
		return p;
	}
}
