/*
 * Builds the Niquel bayface for one of four exact model strings by picking the matching panel
 * class, handing it the interface list from the inherited interface utility, and adding it to this
 * panel. Later index updates are forwarded to that panel. An unknown model, or any other
 * construction error, is logged rather than thrown, and no panel is added.
 */
package br.com.belsavo.bayface.panels.niquel;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.bayface.panels.AbstractBayfaceModelPanel;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.internationalization.I18N;

import org.apache.log4j.Logger;

public class BayfaceNiquel extends AbstractBayfaceModelPanel {
	private static final long serialVersionUID = 1812904553502097708L;
	
	private IfacesBayfacePanel panelNiquel;
	/**
	 * The constructor overwrites this value, so a null equipModel makes the equals checks in init
	 * throw, and the constructor's catch logs it.
	 */
	private String model="";
	
	
	private static Logger log = Logger.getLogger(BayfaceNiquel.class);

	
	public BayfaceNiquel(IfInterfaceUtil pifaces, String equipModel){
		super(pifaces);
		this.model = equipModel;
		try {	
			init();
		} catch (Exception e) {
			log.error("Error: "+ e.getMessage(), e);
		}
  }

	private void init() throws ViewException {

		// Matching is exact and case-sensitive, so a model such as "FiberLink 10004S Series 2 "
		// with a trailing space falls through to the ViewException.
		if (model.equals("FiberLink 10004S Series 2"))
			panelNiquel = new PanelNiquel10004SSeriesII(getIfaceUtils().getInterfaces());
		else if(model.equals("FiberLink 10008S Series 2"))
			panelNiquel = new PanelNiquel10008SSeriesII(getIfaceUtils().getInterfaces());
		else if(model.equals("FiberLink 10004S 10G Series 2"))
			panelNiquel = new PanelNiquel10004S10GSeriesII(getIfaceUtils().getInterfaces());
		else if(model.equals("FiberLink 10008S 10G Series 2"))
			panelNiquel = new PanelNiquel10008S10GSeriesII(getIfaceUtils().getInterfaces());
		else
			throw new ViewException(I18N.getInstance().getMessage("bayface.model.error"));

		addPanel(panelNiquel, 1);
	}


	@Override
	public void update(int index) throws ViewException {
		// Relies on init having set panelNiquel, which happens only for the four recognised
		// models.
		this.panelNiquel.update(index);
	}
}
