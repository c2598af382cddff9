/*
 * Handles a module timeout by closing the equipment window of the module opened under the key,
 * unless that window is locked, and then warns the user with a localized message naming the key.
 */
package br.com.belsavo.view.utils;

import br.com.belsavo.ComponentsGraphics.AbstractEquipamentView;
import br.com.belsavo.abstractcomponent.utils.InterfaceControllerTimeOut;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.framework.utils.ControllerModuleOpenMap;
import br.com.belsavo.internationalization.I18N;

import org.apache.log4j.Logger;

public class HandlerTimeOutModule extends InterfaceControllerTimeOut {
	
	/**
	 * Key that ControllerModuleOpenMap uses to find the module.
	 */
	private String key;
	private Logger log = Logger.getLogger(HandlerTimeOutModule.class);
	
	public HandlerTimeOutModule(String key) {
		this.key = key;
	}

	@Override
	public void actionToTimeOut() {
		try {
			// A missing module or a view of another type throws here; the catch block logs it and
			// nothing is closed.
			AbstractEquipamentView view = (AbstractEquipamentView) (Object) ControllerModuleOpenMap.getInstance().getModuleByIp(key).getViewEquipaments();
			if(view.isLockModule()) return;
			ControllerModuleOpenMap.getInstance().getModuleByIp(key).getViewEquipaments().dispose();
			ControllerModuleOpenMap.getInstance().getModuleByIp(key).getViewEquipaments().setVisible(false);
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("time.out.module", new String[] {key}));
		} catch (Exception e) {
			
			log.error("error no actionToTimeOut", e);
		}
		
	}	
}
