/*
 * Shows a create form and a table of CFM domains for one equipment, backed by a DomainModel.
 * Create and Remove both go through runOnEquipment, which calls the model on a worker thread under
 * a progress dialog and then calls update to rebuild the table from the model's list. Each row
 * holds the DomainBean itself in column 0 so Remove can read it back. The Remove button's enabled
 * state follows Create's plus the row count.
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
import br.com.belsavo.client.cfm.model.DomainBean;
import br.com.belsavo.client.cfm.model.DomainModel;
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
 * Lists the CFM maintenance domains of one equipment and creates or removes them through
 * DomainModel, which talks SNMP to the equipment.
 */
public class DomainView extends AbstractModelView {

	private static final long serialVersionUID = 1L;
	private Logger log = Logger.getLogger(DomainView.class);
	private AbstractEquipament equip;
	private DomainModel model;

	private JTextField jTextFieldName = new JTextField(20);
	private JComboBox jComboBoxLevel = new JComboBox();
	private JButton jButtonCreate = new JButton();
	private JButton jButtonRemove = new JButton();
	private JTable jTableDomains = new JTable();

	public DomainView(AbstractEquipament equip, DomainModel model) {
		// Rejected at once because update and both actions call the model.
		if (model == null) {
			throw new IllegalArgumentException("DomainModel invalid");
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
		create.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("cfm_domain")));
		create.add(new JLabel(I18N.getInstance().getMessage("cfm_label_namedomain") + ":"));
		create.add(jTextFieldName);
		create.add(new JLabel("Level:"));
		// getValues casts the selected level to Integer, so VALUES_LEVEL must hold Integer values.
		jComboBoxLevel.setModel(new DefaultComboBoxModel(DomainBean.VALUES_LEVEL));
		create.add(jComboBoxLevel);
		jButtonCreate.setText(I18N.getInstance().getMessage("add"));
		create.add(jButtonCreate);
		add(create, BorderLayout.NORTH);

		jTableDomains.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTableDomains.getTableHeader().setReorderingAllowed(false);
		add(new JScrollPane(jTableDomains), BorderLayout.CENTER);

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
				if (jTableDomains.getSelectedRow() == -1) {
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("info_choose_one_row_table"));
					return;
				}
				runOnEquipment(false);
			}
		});
	}

	/**
	 * Creates the domain typed in the form or removes the selected one, on a worker thread with a
	 * progress dialog, then reloads the table.
	 */
	private void runOnEquipment(final boolean create) {
		// The bean is read on the event thread before the worker starts; column 0 holds it because
		// update puts the bean itself there.
		final DomainBean selected = create ? null
				: (DomainBean) jTableDomains.getValueAt(jTableDomains.getSelectedRow(), 0);
		// Shown through invokeLater and disposed in each catch and again in finally, so it closes
		// on success and on failure.
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		new Thread(new Runnable() {
			public void run() {
				try {
					if (create) {
						model.createDomain((DomainBean) getValues());
						// The name is cleared only after a successful create; the level choice is
						// kept.
						jTextFieldName.setText("");
					} else {
						// Removal needs only the domain's index.
						model.removeDomain(selected.getIndice());
					}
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
	 * Shows the domains the model holds; the panel's model reads them from the equipment.
	 */
	@Override
	public void update(Object o) throws ViewException {
		try {
			final List<DomainBean> list = new ArrayList<DomainBean>(model.getListDomainBean());
			DefaultTableModel tm = new DefaultTableModel(new String[] {
					I18N.getInstance().getMessage("cfm_label_namedomain"), "Level",
					I18N.getInstance().getMessage("cfm.label.association") }, 0) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			// The association column is empty for a domain with no association bean.
			for (DomainBean b : list) {
				tm.addRow(new Object[] { b, b.getLevel(),
						b.getAssociateBean() == null ? "" : b.getAssociateBean().getNameAssociation() });
			}
			jTableDomains.setModel(tm);
			InterfaceUtils.centerColumnTable(jTableDomains);
			// Remove is enabled only when Create is enabled and a row exists, so a disabled state
			// set by setEnabledButtons survives a reload.
			jButtonRemove.setEnabled(jButtonCreate.isEnabled() && !list.isEmpty());
		} catch (Exception e) {
			throw new ViewException(e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		// Builds a new bean from the typed name and the selected level; no index is set here.
		DomainBean bean = new DomainBean();
		bean.setNameDomain(jTextFieldName.getText().trim());
		bean.setLevel(((Integer) jComboBoxLevel.getSelectedItem()).intValue());
		return bean;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		setEnabledButtons(enable);
	}

	public void setEnabledButtons(boolean enable) {
		jButtonCreate.setEnabled(enable);
		// Remove also needs at least one row.
		jButtonRemove.setEnabled(enable && jTableDomains.getRowCount() > 0);
	}

	@Override
	public boolean hasChangesView() {
		// Only typed name text counts as a change; the level choice does not.
		return !jTextFieldName.getText().trim().isEmpty();
	}
}
