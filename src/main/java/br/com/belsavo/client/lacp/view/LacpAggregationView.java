/*
 * Form that loads one LACP port-criteria record on each refresh and lays it out as label/value
 * pairs. update fetches the record over RMI by the equipment's IP and keeps it in criteria.
 * getValues writes the typed text back into that same object, and hasChangesView compares against
 * it, so update must run before either returns anything but null or false. When the service
 * returns null, the labels show "-" and the text field stays disabled.
 */
package br.com.belsavo.client.lacp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpPortCriteria;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Shows the LACP aggregation of the OLT and edits its port selection criteria, which the Enxofre
 * model writes with LacpService.setPortCriteria.
 */
public class LacpAggregationView extends AbstractModelView {

	private static final long serialVersionUID = -8418950470369916404L;

	private final AbstractEquipament equip;
	/**
	 * Last record read by update. getValues changes it in place, while hasChangesView and
	 * setEnabledPanel treat null as nothing loaded.
	 */
	private LacpPortCriteria criteria;

	private final JLabel lblIndex = new JLabel("-");
	private final JLabel lblMac = new JLabel("-");
	private final JLabel lblPorts = new JLabel("-");
	private final JLabel lblActorKey = new JLabel("-");
	private final JTextField jtfCriteria = new JTextField(10);

	public LacpAggregationView(AbstractEquipament equip) {
		this.equip = equip;
		setBorder(BorderFactory.createTitledBorder("LACP"));
		// Zero rows lets the grid grow as pairs are added: two columns, with a 10 px horizontal
		// gap and a 5 px vertical gap.
		setLayout(new GridLayout(0, 2, 10, 5));
		add(new ParksJLabel("Aggregation:"));
		add(lblIndex);
		add(new ParksJLabel("MAC:"));
		add(lblMac);
		add(new ParksJLabel("Ports:"));
		add(lblPorts);
		add(new ParksJLabel("Actor admin key:"));
		add(lblActorKey);
		add(new ParksJLabel(I18N.getInstance().getMessage("lacp.selectioncriteria") + ":"));
		jtfCriteria.setName("LacpSelectionCriteria");
		add(jtfCriteria);
	}

	public String getIp() {
		return equip.getNE().getIp();
	}

	@Override
	public void update(Object obj) throws ViewException {
		try {
			LacpService lacpSvc = RMIServiceFactory.getInstance().getObject(LacpService.class);
			// criteria is only replaced when the call returns. A ConfigurationException leaves the
			// previous record in place and is rethrown as a ViewException.
			criteria = lacpSvc.getLacpPortCriteria(getIp());
		} catch (ConfigurationException e) {
			throw new ViewException(e);
		}
		boolean has = criteria != null;
		lblIndex.setText(has ? String.valueOf(criteria.getIndex()) : "-");
		lblMac.setText(has ? criteria.getMACAddress() : "-");
		lblPorts.setText(has ? criteria.getAggPortsAttached() : "-");
		lblActorKey.setText(has ? criteria.getActorAdminKey() : "-");
		jtfCriteria.setText(has ? criteria.getPortSelectionCriteria() : "");
		// Editing is allowed only while a record exists, so getValues never has typed text with
		// nowhere to put it.
		jtfCriteria.setEnabled(has);
	}

	/**
	 * The loaded aggregation with the typed selection criteria.
	 */
	@Override
	public Object getValues() throws ViewException {
		if (criteria != null) {
			criteria.setPortSelectionCriteria(jtfCriteria.getText().trim());
		}
		return criteria;
	}

	@Override
	public boolean hasChangesView() {
		// Trimmed text is compared, so spaces typed around the stored value do not count as a
		// change. With no record loaded, the answer is always false.
		return criteria != null && !jtfCriteria.getText().trim().equals(criteria.getPortSelectionCriteria());
	}

	public void setEnabledPanel(boolean enabled) {
		// Even when enabled is true, the field stays off while no record is loaded.
		jtfCriteria.setEnabled(enabled && criteria != null);
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean logado) {
	}
}
