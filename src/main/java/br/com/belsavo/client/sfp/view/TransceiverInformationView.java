/*
 * Panel that lists the transceivers of one equipment in a combo box and shows the selected one in
 * four single-row read-only tables: general, transceiver, diagnostics and vendor. update either
 * reloads the full list through the remote service, or, given a single TransceiverInformation,
 * adds it to or removes it from the combo and pushes it to all four models. Choosing an entry
 * fires a combo action that feeds the selected bean to every model, and each model's updateTable
 * makes its table repaint. initComponents must run before the column-centering calls, because it
 * creates the tables.
 */
package br.com.belsavo.client.sfp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.sfp.TransceiverInformationService;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * General summary information from the transceiver
 */

public class TransceiverInformationView
		extends AbstractModelView
{
	/**
	 * One model per table. Both updateJTableModels and update point all four at the same bean.
	 */
	private JTableModelGeneral modelGeneral = new JTableModelGeneral();
	private JTableModelDiagnostics modelDiagnostics = new JTableModelDiagnostics();
	private JTableModelTransceiver modelTransceiver = new JTableModelTransceiver();
	private JTableModelVendor modelVendor = new JTableModelVendor();
	
	/**
	 * Key for the remote transceiver query in update. It is captured once, so a later address
	 * change on the equipment is not seen.
	 */
	private String ip;
	/**
	 * Used in update to turn each transceiver's numeric ifIndex into an interface name.
	 */
	private AbstractEquipament equip;
	private static Logger log = Logger.getLogger(TransceiverInformationView.class);
	/**
	 * Items are TransceiverInformation beans, which are cast back when the selection is read.
	 */
	private JComboBox jCboInterface;
	private JLabel jLblInterface;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPnTransceiver;
	private JPanel jPnlDiagnostics;
	private JPanel jPnlGeneral;
	private JPanel jPnlVendor;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JTable jTableDiagnostics;
	private JTable jTableGeneral;
	private JTable jTableTransceiver;
	private JTable jTableVendor;
	/**
	 * Creates new form
	 */
	public TransceiverInformationView(AbstractEquipament equip)
	{
		super();
		// Reads equip.getNE() before anything else, so equip and its NE must be non-null.
		this.ip = equip.getNE().getIp();
		this.equip = equip;
		initComponents();
		InterfaceUtils.centerColumnTable(this.jTableGeneral);
		InterfaceUtils.centerColumnTable(this.jTableDiagnostics);
		InterfaceUtils.centerColumnTable(this.jTableTransceiver);
		InterfaceUtils.centerColumnTable(this.jTableVendor);
	}
	
	/**
	 * Does nothing when the combo has no selection, so the tables keep whatever they showed
	 * before.
	 */
	private void updateJTableModels()
	{			
		if(this.jCboInterface.getSelectedItem() != null)
		{
			TransceiverInformation bean = (TransceiverInformation)this.jCboInterface.getSelectedItem();
			this.modelGeneral.updateTable(bean);	
			this.modelDiagnostics.updateTable(bean);
			this.modelTransceiver.updateTable(bean);
			this.modelVendor.updateTable(bean);			
		}		
	}
	
	@SuppressWarnings("unchecked")
	public void update(Object values)
			throws ViewException
	{
		// A TransceiverInformation argument is an incremental change. Any other value, including
		// null, triggers a full reload.
		if (values instanceof TransceiverInformation) 
		{
			TransceiverInformation transceiverInformation = (TransceiverInformation) values;
			// Only an ifDescr equal to "Trap pkSfpPresentOn", ignoring case, adds the bean. Any
			// other value removes it, and removeItem finds the matching item through the bean's
			// equals.
			if("Trap pkSfpPresentOn".equalsIgnoreCase(transceiverInformation.getIfDescr()))
				this.jCboInterface.addItem(transceiverInformation);
			else
				this.jCboInterface.removeItem(transceiverInformation);
			
			// The tables show the incoming bean even when it was just removed from the combo.
			this.modelGeneral.updateTable(transceiverInformation);
			this.modelDiagnostics.updateTable(transceiverInformation);
			this.modelTransceiver.updateTable(transceiverInformation);
			this.modelVendor.updateTable(transceiverInformation);
		}
		else
		{
			TransceiverInformationService transceiverInformationService = RMIServiceFactory
					.getInstance().getObject(TransceiverInformationService.class);			
			List<TransceiverInformation> transceiverInformations = null;
			try {
				// On ConfigurationException the error is logged and the list stays null, which
				// leads to the disable branch.
				transceiverInformations = transceiverInformationService.getAllTransceiverInformation(this.ip);
			} catch (ConfigurationException e) {
				log.error(e.getMessage(), e);
			}
						
			// An empty or failed result only disables the combo. The old items and table contents
			// are left in place.
			if (transceiverInformations != null && transceiverInformations.size() > 0)
			{
				this.jCboInterface.setEnabled(true);
				this.jCboInterface.removeAllItems();
				
				List<TransceiverInformation> ngpon = new ArrayList<TransceiverInformation>();
				List<TransceiverInformation> gpon = new ArrayList<TransceiverInformation>();
				List<TransceiverInformation> forCombo = new ArrayList<TransceiverInformation>();				
				
				for (TransceiverInformation information: transceiverInformations)
				{
					// Overwrites ifDescr with the interface name found for the parsed ifIndex. A
					// non-numeric ifIndex makes Integer.parseInt throw out of update.
					information.setIfDescr(equip.getIfInterfaceUtil().getNameIfaceByIndex(Integer.parseInt(information.getIfIndex())));
					// A name containing "gpon" anywhere goes to the second group.
					if(!information.getIfDescr().contains("gpon"))
						ngpon.add(information);
					else
						gpon.add(information);					
				}	
				// Each group is sorted by the bean's natural ordering, and every non-gpon entry is
				// then listed before every gpon entry.
				Collections.sort(ngpon);
				Collections.sort(gpon);
				
				forCombo.addAll(ngpon);
				forCombo.addAll(gpon);
				for (TransceiverInformation information: forCombo)				
					jCboInterface.addItem(information);
								
				// The list is non-empty here, so index 0 exists. The explicit refresh makes the
				// tables show the first entry.
				this.jCboInterface.setSelectedIndex(0);
				this.updateJTableModels();
			}
			else
				this.jCboInterface.setEnabled(false);
		}	
	}
	
	/**
	 * Filters on ACTION_PERFORMED so that only action events refresh the tables.
	 */
	private void jCboInterfaceActionPerformed(ActionEvent evt)
	{
		if (evt.getID() == ActionEvent.ACTION_PERFORMED) 
			this.updateJTableModels();
	}
	
	/**
	 * This view returns no values to its caller.
	 */
	public Object getValues()
		throws ViewException
	{
		return null;
	}
	
	public void setButtonsOnUnikeyEvent(boolean enable)  {}
	
	/**
	 * Returns the selected bean, or null when the combo has no selection.
	 */
	@SuppressWarnings("unused")
	private TransceiverInformation getModelSelectedInterface()
	{
		return (TransceiverInformation) this.jCboInterface.getSelectedItem();
	}

	/**
	 * jPanel4 holds the interface label at column 0 and the combo at column 1 on row 0, with
	 * jPanel5 below them. jPanel5 stacks the general, transceiver, diagnostics and vendor panels
	 * on rows 0 to 3. Each of these panels wraps its table in a scroll pane.
	 */
	private void initComponents()
	{
		this.jPanel4 = new JPanel();
		this.jCboInterface = new ParksJComboBox();
		this.jLblInterface = new ParksJLabel();
		this.jPanel5 = new JPanel();
		this.jPnlGeneral = new JPanel();
		this.jScrollPane4 = new JScrollPane();
		this.jTableGeneral = new JTable();
		this.jPnTransceiver = new JPanel();
		this.jScrollPane3 = new JScrollPane();
		this.jTableTransceiver = new JTable();
		this.jPnlDiagnostics = new JPanel();
		this.jScrollPane2 = new JScrollPane();
		this.jTableDiagnostics = new JTable();
		this.jPnlVendor = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.jTableVendor = new JTable();

		this.jPanel4.setBorder(BorderFactory
				.createTitledBorder(BorderFactory.createTitledBorder("SFP")));
		this.jPanel4.setLayout(new GridBagLayout());

		// Starts empty, and update fills it later.
		this.jCboInterface.setModel(new DefaultComboBoxModel(new String[] {}));
		this.jCboInterface.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				jCboInterfaceActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Widens the combo by 70 pixels of internal padding and heightens it by 2.
		gridBagConstraints.ipadx = 70;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		this.jPanel4.add(this.jCboInterface, gridBagConstraints);

		this.jLblInterface.setText(I18N.getInstance()
				.getMessage("sfp.interface")
				+ ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		this.jPanel4.add(this.jLblInterface, gridBagConstraints);

		this.jPanel5.setLayout(new GridBagLayout());

		this.jPnlGeneral.setBorder(BorderFactory.createTitledBorder(I18N
				.getInstance().getMessage("sfp.general")));
		this.jPnlGeneral.setLayout(new GridBagLayout());

		// With at most one row, this table's scroll pane never shows a vertical scrollbar. The
		// same setting is repeated for the other three tables.
		this.jScrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		this.jTableGeneral.setModel(modelGeneral);
		this.jScrollPane4.setViewportView(this.jTableGeneral);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Internal padding of 550 by 12 pixels is added to the scroll pane's size. The same values
		// are used for all four tables, so they line up.
		gridBagConstraints.ipadx = 550;
		gridBagConstraints.ipady = 12;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.jPnlGeneral.add(this.jScrollPane4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.ipady = 5;
		this.jPanel5.add(this.jPnlGeneral, gridBagConstraints);

		this.jPnTransceiver.setBorder(BorderFactory.createTitledBorder(I18N
				.getInstance().getMessage("sfp.transceiver")));
		this.jPnTransceiver.setLayout(new GridBagLayout());

		this.jScrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		this.jTableTransceiver.setModel(modelTransceiver);
		this.jScrollPane3.setViewportView(this.jTableTransceiver);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 550;
		gridBagConstraints.ipady = 12;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.jPnTransceiver.add(this.jScrollPane3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// gridy 0 to 3 fixes the vertical order of the four panels inside jPanel5.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.ipady = 5;
		this.jPanel5.add(this.jPnTransceiver, gridBagConstraints);

		this.jPnlDiagnostics.setBorder(BorderFactory.createTitledBorder(I18N
				.getInstance().getMessage("sfp.diagnostics")));
		this.jPnlDiagnostics.setLayout(new GridBagLayout());

		this.jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		this.jTableDiagnostics.setModel(modelDiagnostics);
		this.jScrollPane2.setViewportView(this.jTableDiagnostics);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 550;
		gridBagConstraints.ipady = 12;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.jPnlDiagnostics.add(this.jScrollPane2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.ipady = 5;
		this.jPanel5.add(this.jPnlDiagnostics, gridBagConstraints);

		this.jPnlVendor.setBorder(BorderFactory.createTitledBorder(I18N
				.getInstance().getMessage("sfp.vendor")));
		this.jPnlVendor.setLayout(new GridBagLayout());

		this.jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		this.jTableVendor.setModel(modelVendor);
		this.jScrollPane1.setViewportView(this.jTableVendor);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 550;
		gridBagConstraints.ipady = 12;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.jPnlVendor.add(this.jScrollPane1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.ipady = 5;
		// Only the last panel gets a 10-pixel bottom inset, which separates it from the border of
		// jPanel4.
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		this.jPanel5.add(this.jPnlVendor, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// gridy is left RELATIVE, so jPanel5 lands below the label in column 0. gridwidth 3 lets
		// it span under both the label and the combo.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		this.jPanel4.add(this.jPanel5, gridBagConstraints);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// jPanel4 is fixed at 672 pixels wide. The trailing gap starts at 18 and can stretch to
		// Short.MAX_VALUE to absorb extra width.
		layout
				.setHorizontalGroup(layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap()
								.addComponent(this.jPanel4,
										GroupLayout.PREFERRED_SIZE, 672,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(18, Short.MAX_VALUE)));
		// Height is fixed at 371 pixels, and the gap below it grows from the default size to
		// absorb extra height.
		layout
				.setVerticalGroup(layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap()
								.addComponent(this.jPanel4,
										GroupLayout.PREFERRED_SIZE, 371,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));

	}
}
