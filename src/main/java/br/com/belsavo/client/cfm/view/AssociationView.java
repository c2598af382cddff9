/*
 * Shows a create form and a table of associations for one equipment, backed by an
 * AssociationModel. Create and Remove both go through runOnEquipment, which calls the model on a
 * worker thread under a progress dialog and then calls update. Update rebuilds the domain combo
 * from the free domains and the table from the model's list. The table rows carry the beans
 * themselves, and the Remove button's enabled state follows the Create button's state plus the row
 * count.
 */
package br.com.belsavo.client.cfm.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.cfm.model.AssociationBean;
import br.com.belsavo.client.cfm.model.AssociationModel;
import br.com.belsavo.client.cfm.model.DomainBean;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Lists the CFM maintenance associations of one equipment and creates or removes them through
 * AssociationModel, which talks SNMP to the equipment. Each domain holds at most one association.
 */
public class AssociationView extends AbstractModelView {

	private static final long serialVersionUID = 1L;
	private Logger log = Logger.getLogger(AssociationView.class);
	private AbstractEquipament equip;
	private AssociationModel model;

	private JComboBox jComboBoxDomain = new JComboBox();
	private JTextField jTextFieldName = new JTextField(20);
	private JTextField jTextFieldVlan = new JTextField(5);
	private JComboBox jComboBoxPeriod = new JComboBox();
	private JButton jButtonCreate = new JButton();
	private JButton jButtonRemove = new JButton();
	private JTable jTableAssociations = new JTable();

	public AssociationView(AbstractEquipament equip, AssociationModel model) {
		// Rejected at once because update and every action call the model.
		if (model == null) {
			throw new IllegalArgumentException("AssociationModel invalid");
		}
		this.equip = equip;
		this.model = model;
		initComponents();
		// A failed first load is only logged, so the panel still opens with an empty table.
		try {
			update(model);
		} catch (ViewException ex) {
			log.error("Error update", ex);
		}
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		JPanel create = new JPanel(new FlowLayout(FlowLayout.LEFT));
		create.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("cfm_association")));
		create.add(new JLabel(I18N.getInstance().getMessage("cfm_label_namedomain") + ":"));
		create.add(jComboBoxDomain);
		create.add(new JLabel(I18N.getInstance().getMessage("cfm_label_nameassociation") + ":"));
		create.add(jTextFieldName);
		create.add(new JLabel("VLAN:"));
		create.add(jTextFieldVlan);
		create.add(new JLabel(I18N.getInstance().getMessage("period") + ":"));
		// Period codes are the indexes of VALUES_PERIOD; code 0 is not a valid period.
		jComboBoxPeriod.setModel(new DefaultComboBoxModel(AssociationBean.VALUES_PERIOD));
		// Index 4 selects "1s" as the default period code.
		jComboBoxPeriod.setSelectedIndex(4);
		create.add(jComboBoxPeriod);
		jButtonCreate.setText(I18N.getInstance().getMessage("add"));
		create.add(jButtonCreate);
		add(create, BorderLayout.NORTH);

		jTableAssociations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTableAssociations.getTableHeader().setReorderingAllowed(false);
		add(new JScrollPane(jTableAssociations), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jButtonRemove.setText(I18N.getInstance().getMessage("remove"));
		buttons.add(jButtonRemove);
		add(buttons, BorderLayout.SOUTH);

		jButtonCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runOnEquipment(true);
			}
		});
		jButtonRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getValueAt would fail on row -1, so Remove without a selection stops here with a
				// warning.
				if (jTableAssociations.getSelectedRow() == -1) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
					return;
				}
				runOnEquipment(false);
			}
		});
	}

	/**
	 * Creates the association typed in the form or removes the selected one, on a worker thread with a
	 * progress dialog, then reloads the table.
	 */
	private void runOnEquipment(final boolean create) {
		// The selected bean is read on the event thread before the worker starts, so a later
		// selection change does not affect the removal.
		final AssociationBean selected = create ? null
				: (AssociationBean) jTableAssociations.getValueAt(jTableAssociations.getSelectedRow(), 1);
		// The progress dialog is shown through invokeLater and disposed in each catch and again in
		// finally, so it closes on success and on failure.
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		new Thread(new Runnable() {
			public void run() {
				try {
					if (create) {
						model.createAssociation((AssociationBean) getValues());
						// The fields are cleared only after the model accepts the create, so a
						// rejected entry stays in the form for correction.
						jTextFieldName.setText("");
						jTextFieldVlan.setText("");
					} else {
						// Removal needs both the association's index and its domain's index.
						model.removeAssociation(selected.getIndice(), selected.getDomainBean().getIndice());
					}
					// Reloading after the change refreshes both the free-domain combo and the
					// table.
					update(model);
				} catch (LockConfigurationException lockex) {
					p.dispose();
					log.error("Erro de lock de configuracao", lockex);
					// The message is followed by the name of the equipment's current lock type.
					JOptionPaneParks.showMessageWarning(lockex.getMessage() + " " + equip.getLockConfiguration().getTypeLock().name());
				} catch (BusinessRulesException b) {
					p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
				} catch (TimeOutException t) {
					p.dispose();
					// Timeouts get a fixed translated message instead of the exception text.
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("time_out"));
				} catch (Exception e) {
					p.dispose();
					log.error("Error", e);
					JOptionPaneParks.showMessageError(e.getMessage());
				} finally {
					p.dispose();
				}
			}
		}).start();
	}

	/**
	 * Shows the associations the model holds and offers the domains still without one; the
	 * panel's model reads both from the equipment.
	 */
	@Override
	public void update(Object o) throws ViewException {
		try {
			// The combo is rebuilt from scratch each time; with no domain model it stays empty,
			// and getValues then gives a null domain.
			jComboBoxDomain.removeAllItems();
			if (model.getDomainModel() != null) {
				for (DomainBean d : model.getDomainModel().getListDomainBeanFree()) {
					jComboBoxDomain.addItem(d);
				}
			}
			final List<AssociationBean> list = new ArrayList<AssociationBean>(model.getListAssociationBean());
			DefaultTableModel tm = new DefaultTableModel(new String[] {
					I18N.getInstance().getMessage("cfm.label.domain"),
					I18N.getInstance().getMessage("cfm_label_nameassociation"), "VLAN",
					I18N.getInstance().getMessage("period") }, 0) {
				private static final long serialVersionUID = 1L;

				// Cells are read-only; rows change only through create and remove.
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			// Each row shows the domain, the bean, the VLAN and the period text, for example code
			// 2 as "10ms".
			for (AssociationBean b : list) {
				// The bean itself sits in column 1 so the remove action can read it back.
				tm.addRow(new Object[] { b.getDomainBean(), b, b.getVlanId(),
						AssociationBean.VALUES_PERIOD[b.getPeriod()] });
			}
			jTableAssociations.setModel(tm);
			InterfaceUtils.centerColumnTable(jTableAssociations);
			// Remove is enabled only when Create is enabled and a row exists, so a disabled state
			// set by setEnabledButtons survives a reload.
			jButtonRemove.setEnabled(jButtonCreate.isEnabled() && !list.isEmpty());
		} catch (Exception e) {
			// Any failure while loading reaches the caller wrapped in ViewException.
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// Builds a new bean from the form; the domain is the combo's current item and may be null
		// when no free domain exists.
		AssociationBean bean = new AssociationBean();
		bean.setDomainBean((DomainBean) jComboBoxDomain.getSelectedItem());
		bean.setNameAssociation(jTextFieldName.getText().trim());
		// A non-numeric VLAN becomes 0, which the model rejects as invalid.
		bean.setVlanId(InterfaceUtils.isNumber(jTextFieldVlan.getText().trim())
				? Integer.valueOf(jTextFieldVlan.getText().trim()) : Integer.valueOf(0));
		// The period code is the combo index, so "100ms" gives 3.
		bean.setPeriod(jComboBoxPeriod.getSelectedIndex());
		return bean;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		setEnabledButtons(enable);
	}

	/**
	 * Create follows enable; Remove also needs at least one row in the table.
	 */
	public void setEnabledButtons(boolean enable) {
		jButtonCreate.setEnabled(enable);
		jButtonRemove.setEnabled(enable && jTableAssociations.getRowCount() > 0);
	}

	@Override
	public boolean hasChangesView() {
		// Only typed name or VLAN text counts as a change; the domain and period choices do not.
		return !jTextFieldName.getText().trim().isEmpty() || !jTextFieldVlan.getText().trim().isEmpty();
	}
}
