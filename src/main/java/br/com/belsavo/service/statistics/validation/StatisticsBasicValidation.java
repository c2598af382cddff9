/*
 * Checks the required fields and ranges of a single StatisticsDB in a fixed order: name, protocol,
 * oid, period, user, idmo, ip, and last whether the idmo exists in the TopoService topology. The
 * first failing check throws a BusinessRulesException, so the checks after it do not run.
 * Templates skip the idmo, ip and topology checks but still need a name, a protocol, an oid that
 * fits the protocol, a period in range and a user. The protocol check runs before the oid check
 * because the oid rule depends on whether the protocol is SNMP.
 */
package br.com.belsavo.service.statistics.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.statistics.StatisticsDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.statistics.StatisticsConstants;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class StatisticsBasicValidation implements ValidatorBusinessRulesService {

	private TopoService topoService;
	
	public StatisticsBasicValidation() {
		this(ServiceContext.getInstance().getObject(TopoService.class));
	}
	
	public StatisticsBasicValidation(TopoService topoService) {
		this.topoService = topoService;
	}

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		
		if (isObjetNull(obj)) {
			throw new BusinessRulesException(StatisticsDB.class.getSimpleName() + "null");
		}

		StatisticsDB statistics = (StatisticsDB) obj[0];

		validateName(statistics);
		// Name and protocol are checked before oid, so by the time validateOid runs the protocol
		// is known to be IGMP or SNMP.
		validateProtocol(statistics);
		validateOid(statistics);
		validatePeriod(statistics);
		validateUser(statistics);
		validateIdmo(statistics);
		validateIp(statistics);
		// This check runs last. For non-templates validateIdmo has already rejected a null or
		// empty idmo, so isInTopo always receives a non-empty id.
		validateIfMOExist(statistics);

	}
	
	private void validateIfMOExist(StatisticsDB statistics) throws BusinessRulesException {

		if(!statistics.getIsTempalte()) {
			
			String mo = statistics.getIdmo();
    
		    if (!topoService.isInTopo(mo)) {
		    	throw new BusinessRulesException (
						I18N.getInstance().getMessage("statistics.validation.mo.not.found", new Object [] {mo})
				);
		    }
			
		}
		
	}

	private void validateIp(StatisticsDB statistics) throws BusinessRulesException {

		if(!statistics.getIsTempalte()) {
			String ip = statistics.getIp();
			// Address syntax is left entirely to InterfaceUtils.isValidIP.
			boolean error = !InterfaceUtils.isValidIP(ip);
			
			if (error) {
				throw new BusinessRulesException(
						I18N.getInstance().getMessage("message.fill.field", new Object[] { I18N.getInstance().getMessage("ip_address") }));
			}
		}

	}

	private void validateUser(StatisticsDB statistics) throws BusinessRulesException {

		// Only null and "" are rejected. A user made only of spaces passes.
		boolean error = statistics.getUser() == null || "".equals(statistics.getUser());
		
		if (error) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("message.fill.field", new Object[] { I18N.getInstance().getMessage("user_name") }));
		}

	}

	private void validateIdmo(StatisticsDB statistics) throws BusinessRulesException {
		
		if(!statistics.getIsTempalte()) {
			boolean error = statistics.getIdmo() == null || "".equals(statistics.getIdmo());
			if (error) {
				throw new BusinessRulesException(
						I18N.getInstance().getMessage("message.fill.field", new Object[] { "IdMo" }));
			}
		}
		
	}

	private void validatePeriod(StatisticsDB statistics) throws BusinessRulesException {
		
		// 86400 is 24 × 60 × 60. Both bounds are inclusive: 30 and 86400 pass, while 29 and 86401
		// throw.
		long _30seconds = 30, _1day = 86400;		
		StringBuilder message = new StringBuilder();
		message.append(I18N.getInstance().getMessage("field")).append(" ").append(I18N.getInstance().getMessage("period")).append(" ");
		// The message is built before the range tests, so it is built even when the period is
		// valid. Both failure cases share the same text, which carries both bounds.
		message.append(I18N.getInstance().getMessage("javax.validation.constraints.Size.message", new Object[] {_30seconds, _1day} ));
		
		if (statistics.getPeriod() < _30seconds) {
			throw new BusinessRulesException( message.toString() );
		}
		
		if (statistics.getPeriod() > _1day) {
			throw new BusinessRulesException( message.toString() );
		}

	}

	private void validateOid(StatisticsDB statistics) throws BusinessRulesException {
		// For SNMP, a null or empty oid is rejected.
		boolean erro = StatisticsConstants.Protocol.SNMP.name().equals(statistics.getProtocol()) && (statistics.getOid() == null || "".equals(statistics.getOid()));
		
		if (erro) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("message.fill.field", new Object[] { "Oid" }));
		}
		
		// Any protocol other than SNMP must have a null or empty oid. For example, IGMP with oid
		// "1.3" throws.
		erro = !StatisticsConstants.Protocol.SNMP.name().equals(statistics.getProtocol()) && statistics.getOid() != null && statistics.getOid().length() > 0;
		if (erro) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("statistics.validation.oid.only.protocol.snmp"));
		}

	}

	private void validateProtocol(StatisticsDB statistics) throws BusinessRulesException {

		boolean erro = statistics.getProtocol() == null || "".equals(statistics.getProtocol());
		if (erro) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("message.fill.field", new Object[] { "protocol" }));
		}

		// The protocol is compared case-sensitively with the enum constant names, so only the
		// exact strings IGMP and SNMP pass; "snmp" throws.
		boolean isErrorTypeProtocol = !StatisticsConstants.Protocol.IGMP.name().equals(statistics.getProtocol()) && !StatisticsConstants.Protocol.SNMP.name().equals(statistics.getProtocol());
		if (isErrorTypeProtocol) {
			throw new BusinessRulesException("Protocol not exit");
		}
	}

	private void validateName(StatisticsDB statistics) throws BusinessRulesException {

		boolean error = statistics.getName() == null || "".equals(statistics.getName());
		if (error) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("message.fill.field", new Object[] { "name" }));
		}

		// The length limit is inclusive: a 50-character name passes and a 51-character name
		// throws.
		int max = 50;
		if (statistics.getName().length() > max) {

			StringBuilder message = new StringBuilder();
			message.append(I18N.getInstance().getMessage("field")).append(" ").append(I18N.getInstance().getMessage("name")).append(" ");
			message.append(I18N.getInstance().getMessage("javax.validation.constraints.Size.message", new Object[] {"0", max} ));
			throw new BusinessRulesException( message.toString() );
		}

	}

	private boolean isObjetNull(Object... obj) {
		// Same guard as in the other validators. An empty argument array throws
		// ArrayIndexOutOfBoundsException rather than a BusinessRulesException.
		return obj == null || obj[0] == null;
	}
}
