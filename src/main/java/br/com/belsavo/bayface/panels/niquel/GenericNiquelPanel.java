/*
 * Renders the live state of each interface on the Niquel bayface. ifaces links an interface index
 * to its graphic, and the three LED maps link a graphic to its LEDs; all four are protected and
 * are not filled in this class. update(index) folds the admin and operational status into 1 (both
 * up), 2 (admin up, link not up) or 0 (admin not up). That value goes to setStatusInterface for
 * SFP and XFP2 graphics, or to the three FastEthernet helpers for copper graphics.
 */
package br.com.belsavo.bayface.panels.niquel;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.ComponentsGraphics.JLed;
import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.ComponentsGraphics.XFP2;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.internationalization.I18N;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GenericNiquelPanel extends IfacesBayfacePanel {
	private static final long serialVersionUID = 8287829556985616717L;

	private static Logger log = Logger.getLogger(GenericNiquelPanel.class);

	/**
	 * This Map contains the iface index and the graphic which represents him
	 */
	protected Map<Integer, JPanel> ifaces = new HashMap<Integer, JPanel>();

	/**
	 * This map-relation contains the LED Panel and your JLed object
	 */
	protected Map<JPanel, JLed> jLedACTMap = new HashMap<JPanel, JLed>();

	/**
	 * This map-relation contains the LED Panel and your JLed object
	 */
	protected Map<JPanel, JLed> jLedLKMap = new HashMap<JPanel, JLed>();
	
	/**
	 * This map-relation contains the LED Panel and your JLed object
	 */
	protected Map<JPanel, JLed> jLedXFPMap = new HashMap<JPanel, JLed>();
	
	/**
	 * The list goes to the parent, from which the inherited getIface(index) later resolves each
	 * interface's data.
	 */
	public GenericNiquelPanel(List<InterfaceEquipmentData> ifInterfaces){
		super(ifInterfaces);
	}
	

	@Override
	public void update(final int index) {
		InterfaceEquipmentData iface = getIface(index);
		// An index with no registered graphic is ignored; its interface data is still fetched
		// first, outside the try.
		JPanel panel = this.ifaces.get(index);
		
		if(panel == null)
			return;
		
		// Status values: 1 = up, 2 = down, 0 = administratively disabled
		try {
			// Graphics of any other type match neither branch and are left unchanged.
			if(panel instanceof SFP || panel instanceof XFP2){
				if(iface.getAdminStatus() == 1){
					if(iface.getOperStatus() == 1)
						setStatusInterface(panel, 1,iface.isSfpPresent());
					else
						setStatusInterface(panel, 2,iface.isSfpPresent());
				}else{
					// Any admin status other than 1 is drawn as disabled, whatever the operational
					// status is.
					setStatusInterface(panel, 0,iface.isSfpPresent());
				}
			}
			else if(panel instanceof FastEthernet || panel instanceof FastEthernet2View){
				// Pre-cast the component to AbstractModelView to perform all methods calls to the involved components
				AbstractModelView abstractModelView = (AbstractModelView) panel;
				if(iface.getAdminStatus() == 1){
					// Example: admin 1, oper 1, speed "1000" gives protocol status 1 with LED1 and
					// LED2 on; oper 2 gives status 2 with both LEDs off.
					if(iface.getOperStatus() == 1){						
						setStatusFastEthernet(abstractModelView, 1, iface.isSfpPresent());
						setStatusLed1FastEthernet(abstractModelView, true);
						// Only the exact strings "100" and "1000" light LED2, so "10" leaves it
						// off, and a null speed throws, which the catch below logs.
						if (iface.getSpeed().equals("100")||iface.getSpeed().equals("1000")){
							setStatusLed2FastEthernet(abstractModelView, true);
						}else{
							setStatusLed2FastEthernet(abstractModelView, false);
						}
					}else{
						setStatusFastEthernet(abstractModelView, 2, iface.isSfpPresent());
						setStatusLed1FastEthernet(abstractModelView, false);
						setStatusLed2FastEthernet(abstractModelView, false);
					}
				}else{
					setStatusFastEthernet(abstractModelView, 0, iface.isSfpPresent());
					setStatusLed1FastEthernet(abstractModelView, false);
					setStatusLed2FastEthernet(abstractModelView, false);
				}
			}
		} catch(Exception ex){
			log.error("Error while trying to update Niquel bayface.", ex);
		}
	}
	
	/**
	 * SFP LEDs: ACT is yellow only when up; LK is green only when up and gray when down or
	 * disabled. A missing SFP LED is skipped, but an XFP2 panel must have a jLedXFPMap entry.
	 * A status other than 0, 1 or 2 leaves the LEDs unchanged.
	 */
	private void setStatusInterface(JPanel component, int status, boolean isSfpPresent) throws ViewException{
		// The SFP graphic is told its status and presence first, then its optional ACT and LK LEDs
		// are recoloured from the same status.
		if(component instanceof SFP){
			((SFP) component).setStatusInterface(status, isSfpPresent);

			JLed jLedACT = jLedACTMap.get(component);
			JLed jLedLK = jLedLKMap.get(component);
			if(status == 1){
				if (jLedACT!=null)
					jLedACT.setCor(Color.YELLOW);
				if (jLedLK!=null)
					jLedLK.setCor(Color.GREEN);
			} else if (status == 2){
				if (jLedACT!=null)
					jLedACT.setCor(Color.GRAY);
				if (jLedLK!=null)
					jLedLK.setCor(Color.GRAY);
			} else if (status == 0){
				if (jLedACT!=null)
					jLedACT.setCor(Color.GRAY);
				if (jLedLK!=null)
					jLedLK.setCor(Color.GRAY);
			}
		} else if(component instanceof XFP2){
			((XFP2) component).setStatusInterface(status, isSfpPresent);
			// The single XFP LED follows the same rule as LK on an SFP: green only when up.
			if(status == 1)
				jLedXFPMap.get(component).setCor(Color.GREEN);
			else if(status == 2 || status == 0)
				jLedXFPMap.get(component).setCor(Color.GRAY);
		}
		else throw new ViewException(I18N.getInstance().getMessage("bayface.component.error"));
	}
	
	/**
	 * Each FastEthernet helper dispatches on the concrete class because the setters are called on
	 * FastEthernet or FastEthernet2View, not on AbstractModelView; any other view raises
	 * ViewException.
	 */
	private void setStatusFastEthernet(AbstractModelView component, int status, boolean isSfpPresent) throws ViewException{
		if(component instanceof FastEthernet) ((FastEthernet) component).setStatusProtocol(status, isSfpPresent);
		else if(component instanceof FastEthernet2View) ((FastEthernet2View) component).setStatusProtocol(status, isSfpPresent);
		else throw new ViewException(I18N.getInstance().getMessage("bayface.component.error"));
	}
	
	/**
	 * update turns LED1 on only when the folded status is 1.
	 */
	private void setStatusLed1FastEthernet(AbstractModelView component, boolean statusLed1) throws ViewException{
		if(component instanceof FastEthernet) ((FastEthernet) component).setStatusLed1(statusLed1);
		else if(component instanceof FastEthernet2View) ((FastEthernet2View) component).setStatusLed1(statusLed1);
		else throw new ViewException(I18N.getInstance().getMessage("bayface.component.error"));
	}
	
	/**
	 * update turns LED2 on only when the status is 1 and the speed is "100" or "1000".
	 */
	private void setStatusLed2FastEthernet(AbstractModelView component, boolean statusLed2) throws ViewException{
		if(component instanceof FastEthernet) ((FastEthernet) component).setStatusLed2(statusLed2);
		else if(component instanceof FastEthernet2View) ((FastEthernet2View) component).setStatusLed2(statusLed2);
		else throw new ViewException(I18N.getInstance().getMessage("bayface.component.error"));
	}
}
