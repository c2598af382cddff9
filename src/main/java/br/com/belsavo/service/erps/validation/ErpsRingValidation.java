/*
 * Validates an ERPS ring. Each broken rule appends one localized, newline-ended message, and a
 * single BusinessRulesException at the end reports every failure together. A missing context,
 * context id, ring name or port 1 is a caller error that raises IllegalArgumentException before
 * any rule runs. The rules cover context shutdown, compatible version, name length, distinct
 * ports, RPL port roles and VLAN range.
 */
package br.com.belsavo.service.erps.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.erps.vo.ErpsRing;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

public class ErpsRingValidation implements ValidatorBusinessRulesService{

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		// Only the first argument is used; a null bean is not tested and throws
		// NullPointerException in the next check.
		ErpsRing bean = (ErpsRing) obj[0];
				
		StringBuilder message = new StringBuilder();
		
		if(bean.getContextBean() == null || bean.getContextBean().getPkErpsContextId() == null || bean.getPkErpsRingName() == null
				|| bean.getPkErpsRingPort1() == null)
			throw new IllegalArgumentException("Parameters invalids\n");		
		
		// The constant comes first in the comparison, so a null system control passes. A value of
		// "2" marks the context as shut down.
		if("2".equals(bean.getContextBean().getPkErpsCtxtSystemControl())){
			message.append(I18N.getInstance().getMessage("erps.ring.message.context.shutdown")+"\n");
		}
		// The version must be exactly "1" or "2"; null, "3" or " 1" all add the message.
		if(bean.getPkErpsRingRAPSCompatibleVersion() == null || (!bean.getPkErpsRingRAPSCompatibleVersion().equals("1")
				&& !bean.getPkErpsRingRAPSCompatibleVersion().equals("2")) ){
			
			message.append(I18N.getInstance().getMessage("erps.ring.messsge.compatible.version.invalid")+"\n");
		}
		//	ring name length must be between 1 and 32
		if(bean.getPkErpsRingName().equals("") || bean.getPkErpsRingName().length() > 32){
			// A whitespace-only name such as " " has length 1 and is accepted.
			message.append(I18N.getInstance().getMessage("erps.ring.message.ring.name.invalid")+"\n");
		}
		//	port1 must differ from port2
		if(bean.getPkErpsRingPort1().equals(bean.getPkErpsRingPort2())){
			// A null port 2 passes, because equals returns false for null.
			message.append(I18N.getInstance().getMessage("erps.ring.message.port1differentport2")+"\n");
		}
		
		//rplport == 0  or  rplport  == port1  or  rplport == port2
		
		if(bean.getPkErpsRingRplPort() != null &&
				!"0".equals(bean.getPkErpsRingRplPort()) &&
				!bean.getPkErpsRingRplPort().equals(bean.getPkErpsRingPort1()) &&
						!bean.getPkErpsRingRplPort().equals(bean.getPkErpsRingPort2())){
			// Example: with port 1 "5", port 2 "6" and RPL port "7", the message is added; a null
			// RPL port skips the rule.
			message.append(I18N.getInstance().getMessage("erps.ring.message.rplport.equalzero.or.port1.or.port2")+"\n");
		}
		
		//rplneighborport == 0  or  rplneighborport  == port1  or  rplneighborport == port2
		if(bean.getPkErpsRingRplNeighbourPort() != null  && 
				!bean.getPkErpsRingRplNeighbourPort().equals("0")  && !bean.getPkErpsRingRplNeighbourPort().equals(bean.getPkErpsRingPort1()) 
				&& !bean.getPkErpsRingRplNeighbourPort().equals(bean.getPkErpsRingPort2())){
			message.append(I18N.getInstance().getMessage("erps.ring.message.rplneighbourport.equalzero.or.port1.or.port2")+"\n");
		}
		
		// With version "1", a neighbour port value of "1" or "2" is rejected even when it equals
		// port 1 or port 2 and so passed the previous rule.
		if(bean.getPkErpsRingRAPSCompatibleVersion() != null && bean.getPkErpsRingRAPSCompatibleVersion().equals("1") && bean.getPkErpsRingRplNeighbourPort() != null && 
				(bean.getPkErpsRingRplNeighbourPort().equals("1") || bean.getPkErpsRingRplNeighbourPort().equals("2"))){
			message.append(I18N.getInstance().getMessage("erps.ring.message.rplneighbourport.compatible.version.v2")+"\n");
		}
		
		//	rplnextneighborport == 0  or  rplnextneighborport == port1  or  rplnextneighborport == port2
		
		if(bean.getPkErpsRingRplNextNeighbourPort() != null  && 
				!bean.getPkErpsRingRplNextNeighbourPort().equals("0")  && !bean.getPkErpsRingRplNextNeighbourPort().equals(bean.getPkErpsRingPort1()) 
				&& !bean.getPkErpsRingRplNextNeighbourPort().equals(bean.getPkErpsRingPort2())){
			message.append(I18N.getInstance().getMessage("erps.ring.message.rplnextneighbourport.equalzero.or.port1.or.port2")+"\n");
		}
		
		// This is the same version "1" restriction, applied to the next-neighbour port.
		if(bean.getPkErpsRingRAPSCompatibleVersion() != null  && bean.getPkErpsRingRAPSCompatibleVersion().equals("1")
				&& bean.getPkErpsRingRplNextNeighbourPort() != null  && (bean.getPkErpsRingRplNextNeighbourPort().equals("1") || bean.getPkErpsRingRplNextNeighbourPort().equals("2"))){
			message.append(I18N.getInstance().getMessage("erps.ring.message.rplnextneighbourport.compatible.version.v2")+"\n");
		}		
		
		//	vlan id must be a number between 1 and 4095
		
		if(bean.getPkErpsRingVlanId() == null || !InterfaceUtils.isNumber(bean.getPkErpsRingVlanId()) 
						|| Integer.parseInt(bean.getPkErpsRingVlanId()) < 1 
						|| Integer.parseInt(bean.getPkErpsRingVlanId()) > 4095 ){
			// isNumber is checked before parseInt, so text like "abc" adds the message instead of
			// throwing. "0" and "4096" fail, while "1" and "4095" pass.
			message.append(I18N.getInstance().getMessage("erps.ring.message.vlan.invalid")+"\n");
		}

		// The exception is thrown only when at least one rule appended text.
		if(!message.toString().isEmpty()){
			throw new BusinessRulesException(message.toString());
		}
		
	}

}
