/*
 * Manages SSH key pairs kept in the database and the links between those keys and network elements
 * identified by IP address. generateSshKey creates an RSA or DSA pair with the j2ssh library and
 * stores the public key as Base64 and the private key as key-file text. Both generateSshKey and
 * renameSshKey reject a name that is already stored. attach and detach create and delete SSHKeyNE
 * rows that link a key to an IP, and remove refuses to delete a key while any such row points at
 * it. getAll and getSSHKeyFromNE copy stored rows into SSHKey value objects, and attach and remove
 * write their own success or error audit entries.
 */
package br.com.belsavo.service.neconfiguration.sshkey;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.SSHKeyDB;
import br.com.belsavo.db.SSHKeyNE;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.neconfiguration.sshkey.vo.SSHKey;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.util.DBAccessService;

import com.sshtools.j2ssh.transport.publickey.SshKeyPair;
import com.sshtools.j2ssh.transport.publickey.SshKeyPairFactory;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKey;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFormatFactory;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

@ValidationBusinessRules
public class SSHKeysServiceImpl implements SSHKeysService {

	@Inject
	private DBAccessService dbSvc;

	@Inject
	private AuthAuditServiceImpl auditSvc;

	private final Logger log = Logger.getLogger(SSHKeysServiceImpl.class);

	@Accounting(category = "category_services", operation = "op_generate_ssh_key")
	public void generateSshKey(SSHKey sshKey) throws BusinessRulesException {

		// The duplicate check is an exact match on the name column, and any existing row with that
		// name aborts before a key is generated.
		Properties criteria = new Properties();
		criteria.put("name", sshKey.getName());

		if (!dbSvc.getObjects(SSHKeyDB.class, criteria).isEmpty()) {
			log.info("Name already exists");
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("keygenerate.name.equal"));
		} else {

			SSHKeyDB sshKeyDB = new SSHKeyDB();
			sshKeyDB.setName(sshKey.getName());
			sshKeyDB.setType(sshKey.getType());
			sshKeyDB.setBits(sshKey.getBits());

			try {
				String privateKey = "";
				String publicKey = "";
				String type = "";

				// Any type other than "RSA", such as "DSA" or a misspelling, selects a DSA pair.
				// Because this runs inside the try, a null type surfaces as the generic
				// keygenerate.error message.
				type = sshKey.getType().equals("RSA") ? "ssh-rsa" : "ssh-dss";
				SshKeyPair kp2 = SshKeyPairFactory.newInstance(type);
				kp2.generate(sshKey.getBits());

				SshPublicKey pubkeytest = kp2.getPublicKey();
				SshPrivateKey pvtkeytest = kp2.getPrivateKey();
				publicKey = Base64
						.encodeBase64String(pubkeytest.getEncoded());
				privateKey = new String(pvtkeytest.getEncoded());
				// codifica a chave privada no formato de arquivo de chave padrão
				SshPrivateKeyFile f = SshPrivateKeyFile.create(pvtkeytest,
						null, SshPrivateKeyFormatFactory
								.newInstance(SshPrivateKeyFormatFactory
										.getDefaultFormatType()));

				// The key file is built with a null passphrase argument in the library's default
				// format, and its bytes are decoded as US-ASCII into the stored private key text.
				byte[] b2 = f.getBytes();
				privateKey = new String(b2, Charset.forName("US-ASCII"));

				sshKeyDB.setPrivateKey(privateKey);
				sshKeyDB.setPublicKey(publicKey);

				dbSvc.saveOrUpdate(sshKeyDB);
			} catch (Exception ex) {
				log.error("Error on generate ssh key", ex);
				throw new BusinessRulesException(
						I18N.getInstance().getMessage("keygenerate.error"));
			}
		}
	}

	@Accounting(category = "category_services", operation = "op_rename_ssh_key")
	public void renameSshKey(long sshKeyId, String sshKeyName)
			throws BusinessRulesException {
		// Only the new name is checked, so renaming a key to its current name finds the key itself
		// and is rejected as a duplicate.
		Properties criteria = new Properties();
		criteria.put("name", sshKeyName);

		if (!dbSvc.getObjects(SSHKeyDB.class, criteria).isEmpty()) {
			log.info("Name already exists");
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("keygenerate.name.equal"));
		} else {
			SSHKeyDB sshKeyDB = dbSvc.getObjectById(sshKeyId, SSHKeyDB.class);
			sshKeyDB.setName(sshKeyName);
			dbSvc.saveOrUpdate(sshKeyDB);
		}
	}

	/**
	 * Loads the key by id and stores a new SSHKeyNE linking it to the IP. Exceptions from the save
	 * or the success audit are caught, audited as ERROR and logged, not rethrown, so the caller
	 * gets no failure signal.
	 */
	public void attach(String ipAddress, long sshKeyId) {
		SSHKeyDB sshKeyDB = dbSvc.getObjectById(sshKeyId, SSHKeyDB.class);
		SSHKeyNE sshKeyNE = new SSHKeyNE();
		sshKeyNE.setSshkeyne(sshKeyDB);
		sshKeyNE.setIpAddress(ipAddress);

		try {
			dbSvc.saveOrUpdate(sshKeyNE);
			auditSvc.audit(
					"SUCCESS",
					I18N.getInstance().getMessage("op_associate_ssh_key",
							new Object[] { sshKeyDB.getName() }), ipAddress,
					I18N.getInstance().getMessage("category_services"));
		} catch (Exception e) {
			auditSvc.audit(
					"ERROR",
					I18N.getInstance().getMessage("op_associate_ssh_key",
							new Object[] { sshKeyDB.getName() }), ipAddress,
					I18N.getInstance().getMessage("category_services"));
			log.error("Error on attach ssh key to ne", e);
		}
	}

	/**
	 * Builds an SSHKeyNE that carries only the IP address and passes it to removeObject. No key id
	 * is set, and nothing is checked or audited.
	 */
	public void detach(String ipAddress) {
		SSHKeyNE sshKeyNE = new SSHKeyNE();
		sshKeyNE.setIpAddress(ipAddress);
		dbSvc.removeObject(sshKeyNE);
	}

	public void remove(long sshKeyId) throws BusinessRulesException {

		// Example for sshKeyId 7: the builder holds "FROM SSHKeyNE WHERE SSHKEYNE IN(7,", the
		// trailing comma is deleted and ")" is appended, giving "...IN(7)".
		StringBuilder hql = new StringBuilder("FROM "
				+ SSHKeyNE.class.getSimpleName() + " WHERE SSHKEYNE IN(");
		hql.append(sshKeyId).append(',');
		hql.deleteCharAt(hql.length() - 1);
		hql.append(')');

		// Any linked network element blocks removal, so detach has to run for every IP that uses
		// the key first.
		if (!dbSvc.getObjectsUsingHQL(SSHKeyNE.class, hql.toString()).isEmpty()) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("keygenerate.remove"));
		} else {

			SSHKeyDB sshKeyDB = dbSvc.getObjectById(sshKeyId, SSHKeyDB.class);
			// Failures are logged and audited as ERROR, not rethrown. Both audit calls pass an
			// empty IP because the key is not tied to one element here.
			try {
				dbSvc.removeObject(sshKeyDB);
				auditSvc.audit(
						"SUCCESS",
						I18N.getInstance().getMessage("op_remove_ssh_key",
								new Object[] { sshKeyDB.getName() }), "",
						I18N.getInstance().getMessage("category_services"));
			} catch (Exception e) {
				auditSvc.audit(
						"ERROR",
						I18N.getInstance().getMessage("op_remove_ssh_key",
								new Object[] { sshKeyDB.getName() }), "",
						I18N.getInstance().getMessage("category_services"));
				log.error("Error on remove ssh key.", e);
			}
		}
	}

	/**
	 * Copies every stored key, private key text included, and returns an empty list when none is
	 * stored.
	 */
	public List<SSHKey> getAll() {
		List<SSHKey> sshKeys = new ArrayList<>();

		List<SSHKeyDB> sshKeysDB = dbSvc.getAll(SSHKeyDB.class);
		for (SSHKeyDB sshKeyDB : sshKeysDB) {
			SSHKey sshKey = new SSHKey();
			sshKey.setId(sshKeyDB.getId());
			sshKey.setName(sshKeyDB.getName());
			sshKey.setType(sshKeyDB.getType());
			sshKey.setBits(sshKeyDB.getBits());
			sshKey.setPrivateKey(sshKeyDB.getPrivateKey());
			sshKey.setPublicKey(sshKeyDB.getPublicKey());

			sshKeys.add(sshKey);
		}
		return sshKeys;
	}

	public SSHKey getSSHKeyFromNE(String ipAddress) {
		SSHKey sshKey = null;

		Properties criteria = new Properties();
		criteria.put("ipAddress", ipAddress);

		List<SSHKeyNE> sshKeysNE = dbSvc.getObjects(SSHKeyNE.class, criteria);

		// Returns null when the IP has no linked key, and if several rows share the IP only the
		// first one from getObjects is used.
		if (!sshKeysNE.isEmpty()) {
			SSHKeyDB sshKeyDB = sshKeysNE.get(0).getSshkeyne();

			sshKey = new SSHKey();
			sshKey.setId(sshKeyDB.getId());
			sshKey.setName(sshKeyDB.getName());
			sshKey.setType(sshKeyDB.getType());
			sshKey.setBits(sshKeyDB.getBits());
			sshKey.setPrivateKey(sshKeyDB.getPrivateKey());
			sshKey.setPublicKey(sshKeyDB.getPublicKey());
		}

		return sshKey;
	}

}
