/*
 * Manages port security profiles, which are stored as PortSecurityProfileCfg rows for each network
 * element IP: it creates a profile, appends entries to an existing profile, updates rows, reads
 * them and deletes them. Writes follow one path. A ValidatorBusinessRulesService checks the input,
 * and PortSecurityConverter turns the value object into configuration rows. Where new rows are
 * made, DBIndexService supplies free profile and entry indexes, and ConfigurationService persists
 * the rows. Adding and removing entries also report SUCCESS or ERROR through AuthAuditService.
 */
package br.com.belsavo.service.neconfiguration.portsecurity;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.portsecurity.validation.AddPortProfileSecurityValidation;
import br.com.belsavo.service.neconfiguration.portsecurity.validation.CreationPortSecurityValidation;
import br.com.belsavo.service.neconfiguration.portsecurity.validation.RemovePortSecurityValidation;
import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@ValidationBusinessRules
public class PortSecurityServiceImpl implements PortSecurityService {

	@Inject
	private ConfigurationService configurationService;

	@Inject
	private DBIndexService dbIndexService;
	
	@Inject
	private PortSecurityDBAccessService portSecurityDBAccessService;

	@Inject
	private AuthAuditService auditSvc;
	
	/**
	 * These validators are created here rather than injected, and every call on this instance
	 * shares them; the creation validator checks converted rows, while the other two check the
	 * incoming value object.
	 */
	private final ValidatorBusinessRulesService creationPortSecurityValidation = new CreationPortSecurityValidation();

	private final ValidatorBusinessRulesService addPortSecurityValidation = new AddPortProfileSecurityValidation();

	private final ValidatorBusinessRulesService removePortSecurityValidation = new RemovePortSecurityValidation();

	/**
	 * These texts are resolved once when the service is built; the add and remove texts are joined
	 * with the first entry's allowed MAC address to form the audit description.
	 */
	private final String keyI18PortSecOp = I18N.getInstance().getMessage("portsecurity");
	
	private final String keyI18PortSecAddEntryOp = I18N.getInstance().getMessage("portsecurity.accouting.addportsecurityprofile");
	
	private final String keyI18PortSecRemoveEntryOp = I18N.getInstance().getMessage("portsecurity.accouting.removeportsecurityprofile");
	
	@Accounting(operation = "portsecurity.accouting.setportsecurityprofile", category = "portsecurity", object = "0")
	public void setPortSecurityProfile(final PortSecurityProfileVO portSecurityProfileVO) throws BusinessRulesException, ConfigurationException {
		InterfaceUtils.validateParametersNull(new Object[] { portSecurityProfileVO, portSecurityProfileVO.getIp() });

		// A fresh profile index is taken first, then the first free entry index inside that
		// profile; the second lookup depends on the first.
		int profileIndex = dbIndexService.getNextAvailableIndexFromDb(portSecurityProfileVO.getIp(), PortSecurityProfileCfg.class,
				true);

		int profilexEntry = dbIndexService.getNextAvailableIndexFromDb(portSecurityProfileVO.getIp(), PortSecurityProfileCfg.class,
				true, profileIndex);

		List<PortSecurityProfileCfg> listToCreate = PortSecurityConverter.toPortSecurityProfileCfgs(portSecurityProfileVO, profileIndex,
				profilexEntry);

		// The rows are checked before create, so one bad IP, MAC or index stops the whole profile
		// from being written.
		creationPortSecurityValidation.validate(new Object[] { listToCreate });

		configurationService.create(listToCreate);

	}

	public void addPortSecurityProfileEntry(final PortSecurityProfileVO portSecurityProfileVO) throws BusinessRulesException,
			ConfigurationException {
		// Any failure here, including a validation failure, is audited as ERROR and then rethrown
		// unchanged.
		try {
			addPortSecurityValidation.validate(new Object[] { portSecurityProfileVO });
			// The add validation has already required a numeric index, so this parse reaches its
			// value, which is used for both the row filter and the entry lookup.
			int profileIndex = Integer.parseInt(portSecurityProfileVO.getPortSecurityProfileIndex());

			// The lookup takes only this IP's rows with the given profile index.
			List<PortSecurityProfileCfg>listProfilesCfgs = new ArrayList<PortSecurityProfileCfg>();
			for (PortSecurityProfileCfg profCfg : configurationService.getAll(PortSecurityProfileCfg.class, portSecurityProfileVO.getIp())) {
				// Comparing against Integer.toString normalises the request: an index sent as "07"
				// parses to 7 and matches stored rows whose index is "7".
				if (Integer.toString(profileIndex).equals(profCfg.getPortSecurityProfileIndex())) {
					listProfilesCfgs.add(profCfg);
				}
			}
			if(listProfilesCfgs.isEmpty()){
				throw new BusinessRulesException("No configurarion "+PortSecurityProfileCfg.class.getName()+ " with profileIndex = "+profileIndex );
			}

			// New entries take the name of the profile's first stored row, so the caller's name is
			// replaced.
			PortSecurityUtils.setProfileNameRoot(portSecurityProfileVO, listProfilesCfgs.get(0).getPortSecurityProfileName());

			// Only the entry index is looked up; the profile index stays the caller's, so the new
			// rows join the existing profile.
			int profilexEntry = dbIndexService.getNextAvailableIndexFromDb(portSecurityProfileVO.getIp(), PortSecurityProfileCfg.class,
					true, profileIndex);

			List<PortSecurityProfileCfg> listToCreate = PortSecurityConverter.toPortSecurityProfileCfgs(portSecurityProfileVO,
					profileIndex, profilexEntry);

			creationPortSecurityValidation.validate(new Object[] { listToCreate });

			configurationService.create(listToCreate);
			// The audit text names only the first entry's MAC address, even when several entries
			// were added.
			auditSvc.audit("SUCCESS", keyI18PortSecAddEntryOp + portSecurityProfileVO.getPortSecurityProfileEntryVOs().get(0).getPortSecurityAllowedMacAddress(), portSecurityProfileVO.toString(), keyI18PortSecOp);
		} catch (Exception e) {
			auditSvc.audit("ERROR", keyI18PortSecAddEntryOp + portSecurityProfileVO.getPortSecurityProfileEntryVOs().get(0).getPortSecurityAllowedMacAddress(), portSecurityProfileVO.toString(), keyI18PortSecOp);
			throw e;
		}

	}

	@Accounting(operation = "portsecurity.accouting.removeportsecurityprofile", category = "portsecurity", object = "0")
	public void removePortSecurityProfile(final PortSecurityProfileVO portSecurityProfileVO) throws BusinessRulesException,
			ConfigurationException {
		try {
			removePortSecurityValidation.validate(new Object[] { portSecurityProfileVO });

			// Each deleted row is audited on its own, while a failure yields a single ERROR audit
			// whose text carries no MAC address.
			final List<PortSecurityProfileCfg> portSecProfCfgs = PortSecurityConverter.toPortSecurityProfileCfgs(portSecurityProfileVO);
			for (PortSecurityProfileCfg profCfg : portSecProfCfgs) {
				configurationService.delete(profCfg);
				auditSvc.audit("SUCCESS", keyI18PortSecRemoveEntryOp + portSecurityProfileVO.getPortSecurityProfileEntryVOs().get(0).getPortSecurityAllowedMacAddress(), portSecurityProfileVO.toString(), keyI18PortSecOp);
			}
		} catch (Exception e) {
			auditSvc.audit("ERROR", keyI18PortSecRemoveEntryOp, portSecurityProfileVO.toString(), keyI18PortSecOp);
			throw e;
		}
	}

	@Accounting(operation = "portsecurity.accouting.removeallportsecurityprofile", category = "portsecurity", object = "0")
	public void removeAllPortSecurityProfile(final PortSecurityProfileVO portSecurityProfileVO) throws BusinessRulesException,
			ConfigurationException {
		// Unlike removePortSecurityProfile, this method writes no audit; it deletes every stored
		// row of the IP whose profile index equals the request's, whatever the row's entry index.
		InterfaceUtils.validateParametersNull(new Object[] { portSecurityProfileVO });
		if (!InterfaceUtils.isValidIP(portSecurityProfileVO.getIp())) {
			throw new BusinessRulesException("IpNe invalid");
		}

		final List<PortSecurityProfileCfg> listConfs = configurationService.getAll(PortSecurityProfileCfg.class,
				portSecurityProfileVO.getIp());

		for (PortSecurityProfileCfg profCfg : listConfs) {
			// The match is an exact string match, so a request of "07" does not match a stored
			// "7".
			if (profCfg.getPortSecurityProfileIndex().equals(portSecurityProfileVO.getPortSecurityProfileIndex())) {
				configurationService.delete(profCfg);
			}
		}
	}

	public List<PortSecurityProfileVO> getPortSecurityProfile(final String ip) throws ConfigurationException {

		final List<PortSecurityProfileCfg> listOfDb = configurationService.getAll(PortSecurityProfileCfg.class, ip);

		return PortSecurityConverter.toPortSecurityProfileVOs(listOfDb);
	}
	
	@Accounting(operation = "portsecurity.accouting.updateportsecurityprofile", category = "portsecurity", object = "0")
	public void updatePortSecurityProfileEntry(final PortSecurityProfileVO portSecurityProfileVO) throws BusinessRulesException, ConfigurationException {

		// An update reuses the creation rules, so every converted row must carry a valid IP and
		// MAC address and numeric bitmap, profile and entry indexes.
		final List<PortSecurityProfileCfg> portSecProfCfgs = PortSecurityConverter.toPortSecurityProfileCfgs(portSecurityProfileVO);

		// the creation validation expects the list of configuration entries
		creationPortSecurityValidation.validate(new Object[] { portSecProfCfgs });

		for (PortSecurityProfileCfg portCfg : portSecProfCfgs) {
			configurationService.update(portCfg);
		}
	}
}
