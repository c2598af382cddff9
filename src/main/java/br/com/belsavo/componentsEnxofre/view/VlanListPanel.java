/*
 * A list of VLAN IDs with a text field and Create and Remove buttons. Every change goes straight
 * to the equipment's VlanListModel. After a successful create or remove, update() reloads the list
 * from that model's getVlanIDList, so the list shows the model's state rather than local edits.
 * Errors from either action are logged and shown in a message dialog, leaving the list and the
 * field as they were.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.VlanListModelEnxofre;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Lists the VLANs of the OLT and creates or removes them through the equipment's VlanListModel.
 * New IDs are typed separated by commas, and ranges such as "10-20" are accepted.
 */
public class VlanListPanel extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = 3960409286497014066L;

	private static Logger log = Logger.getLogger(VlanListPanel.class);

	private final transient AbstractEquipament equip;
	private final DefaultListModel<String> listModel = new DefaultListModel<String>();
	private final JList<String> listVlan = new JList<String>(listModel);
	private final JTextField jtfVlans = new JTextField(20);

	/**
	 * @param isTree true when shown in the OLT tree, where the tree's model refreshes the list
	 */
	public VlanListPanel(AbstractEquipament equip, boolean isTree) {
		this.equip = equip;
		// Only inside the tree does the panel register its own VlanListModelEnxofre; otherwise no
		// model is set here.
		if (isTree) {
			setModel(new VlanListModelEnxofre(equip));
		}
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		listVlan.setName("VlanListPanelList");
		add(new JScrollPane(listVlan), BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
		south.add(new ParksJLabel("VLAN ID:"));
		jtfVlans.setName("VlanListPanelIds");
		south.add(jtfVlans);
		ParksJButton create = new ParksJButton();
		create.setText(I18N.getInstance().getMessage("create_vlan"));
		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createVlans();
			}
		});
		south.add(create);
		ParksJButton remove = new ParksJButton();
		remove.setText("Remove");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeVlans();
			}
		});
		south.add(remove);
		add(south, BorderLayout.SOUTH);
	}

	private void createVlans() {
		// Blank input returns early without calling the equipment.
		String text = jtfVlans.getText().trim();
		if (text.isEmpty()) {
			return;
		}
		try {
			// Splits on commas with optional spaces around them. For example, "10, 20-25 ,30"
			// gives "10", "20-25" and "30", and ranges are passed to the model as they are.
			equip.getVlanListModel().createVlanByList(text.split("\\s*,\\s*"));
			// The field is cleared only after the model accepted the list, so rejected input stays
			// in place to be corrected.
			jtfVlans.setText("");
			update((Object) null);
		} catch (Exception e) {
			log.error("Error creating VLANs", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	private void removeVlans() {
		// The selected entries are the same strings update() loaded from getVlanIDList, so they go
		// back to the model unchanged; with nothing selected, no call is made.
		List<String> selected = listVlan.getSelectedValuesList();
		if (selected.isEmpty()) {
			return;
		}
		try {
			equip.getVlanListModel().removeVlanByList(selected.toArray(new String[0]));
			update((Object) null);
		} catch (Exception e) {
			log.error("Error removing VLANs", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * Shows the VLAN IDs the equipment's VlanListModel currently holds.
	 */
	@Override
	public void update(Object obj) throws ViewException {
		listModel.clear();
		// A null VlanListModel leaves the list empty instead of failing.
		if (equip.getVlanListModel() != null) {
			for (String id : equip.getVlanListModel().getVlanIDList()) {
				listModel.addElement(id);
			}
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return getModel();
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}
}
