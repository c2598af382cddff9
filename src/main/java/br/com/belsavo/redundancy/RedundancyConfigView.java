/*
 * A Swing panel for pairing two pieces of equipment for redundancy and choosing which PONs to
 * pair. The left tree (treeCategories) picks the master and the middle tree (treeNE) picks the
 * slave. Each selection reloads a checkbox list of free PONs on a worker thread, using the GPON,
 * protection-switching and redundancy RMI services. Ticking boxes fills ponsToApply. Execute
 * checks that neither device is already paired elsewhere, then sends both IPs and the ticked PONs
 * to RedundancyService.create. The IP fields set by showPonsInSelection are the shared state that
 * executeTask later reads.
 */
package br.com.belsavo.redundancy;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.CheckBoxListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONPon;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.tree.ParksJTreeNe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RedundancyConfigView extends JPanel {
	
	private static final long serialVersionUID = -2948818658766914815L;
	private static final Logger log = Logger.getLogger(RedundancyConfigView.class);
	/**
	 * Owning window; closed by the close button and switched to its status tab after a successful
	 * create.
	 */
	private RedundancyView parent;
	/**
	 * Slave tree. It stays null until the worker thread in init has run.
	 */
	private ParksJTreeNe treeNE;
	/**
	 * Master tree. It is also built in init's worker thread.
	 */
	private ParksJTreeNe treeCategories;
	private JScrollPane scrollPaneOLTs;
	private JScrollPane scrollPaneCategories;
	/**
	 * Each element is a JCheckBox whose name is a "slot.port" key, drawn by
	 * CheckBoxListCellRenderer.
	 */
	private JList listCheckBox;
	/**
	 * Candidate "slot.port" keys, rebuilt on every selection before they become checkboxes.
	 */
	private List<String> ponsList = new ArrayList<String>();
	/**
	 * Names of the ticked checkboxes. It is cleared whenever the list is rebuilt and after each
	 * execute, so it only holds keys from the current list.
	 */
	private List<String> ponsToApply = new ArrayList<String>();
	
	/**
	 * Taken from the text before the first ':' of the selected node ids, and read by executeTask
	 * and the validation.
	 */
	private String ipAddressMaster;
	private String ipAddressSlave;
	private RedundancyService rSvc;
	
	public RedundancyConfigView(RedundancyView redundancyView) {
		parent = redundancyView;
		// Fetched once and reused for validation, create and the in-use PON lookups.
		rSvc = RMIServiceFactory.getInstance().getObject(RedundancyService.class);
		// initComponents must come first, because init's thread puts the trees into scroll panes
		// that it creates.
		initComponents();
		init();
		setVisible(true);
	}

	/** Constrói as árvores de equipamentos em segundo plano */
	public void init() {
		final Progress progress = new Progress(null);
		// invokeLater only calls run() of the Thread object, so the progress dialog's Runnable
		// runs on the event thread and no new thread starts.
		SwingUtilities.invokeLater(new Thread(progress));

		// Building the trees runs off the event thread. The progress dialog is disposed when it
		// finishes.
		final Thread thread = new Thread(new Runnable() {
			public void run() {

				treeNE = new ParksJTreeNe();
				treeCategories = new ParksJTreeNe();
				
				scrollPaneCategories.setViewportView(treeCategories);
				scrollPaneOLTs.setViewportView(treeNE);
				// The same listener type on both trees means a change in either tree reloads the
				// PON list.
				treeNE.addTreeSelectionListener(new TreeNESelectionListener());
				treeCategories.addTreeSelectionListener(new TreeNESelectionListener());
				
				ponsList.clear();
				progress.dispose();
			}
		});

		thread.start();
		
	}

	/** Tratando evento de seleção */
	public void selectionChanged() {
		final Progress progress = new Progress(null);
		SwingUtilities.invokeLater(new Thread(progress));

		// Same pattern as init: progress shown on the event thread, PON reload on a worker thread.
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				showPonsInSelection();
				progress.dispose();
			}
		});

		thread.start();
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three real columns (master tree, slave tree, PON list) plus a zero-width trailing
		// column. Only the first two stretch, so the PON column stays near 311 pixels.
		gridBagLayout.columnWidths = new int[] { 204, 223, 311, 0 };
		// Row 0 holds the full-width configuration panel, row 1 the trees and list, and row 2 the
		// buttons.
		gridBagLayout.rowHeights = new int[] { 17, 431, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0,  1.0 , 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		final JPanel panelOLTs = new JPanel();
		panelOLTs.setBorder(null);
		GridBagConstraints gbcPanelOLTs = new GridBagConstraints();
		gbcPanelOLTs.fill = GridBagConstraints.BOTH;
		gbcPanelOLTs.insets = new Insets(0, 5, 5, 5);
		gbcPanelOLTs.anchor = GridBagConstraints.NORTHWEST;
		// Slave tree panel goes in column 1, row 1.
		gbcPanelOLTs.gridx = 1;
		gbcPanelOLTs.gridy = 1;
		add(panelOLTs, gbcPanelOLTs);
		panelOLTs.setLayout(new BorderLayout(0, 0));
		
		final JPanel panelSelectAllOLTs = new JPanel();
		panelOLTs.add(panelSelectAllOLTs, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllOLTs = new GridBagLayout();
		gblPanelSelectAllOLTs.columnWidths = new int[]{66, 0};
		gblPanelSelectAllOLTs.rowHeights = new int[]{20, 0};
		gblPanelSelectAllOLTs.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gblPanelSelectAllOLTs.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelSelectAllOLTs.setLayout(gblPanelSelectAllOLTs);
		
		final ParksJLabel prksjlblSlaveEquipment = new ParksJLabel("Master Equipment");
		// The label shows the text set here, not the text passed to the constructor.
		prksjlblSlaveEquipment.setText("Slave Equipment");
		GridBagConstraints gbc_prksjlblSlaveEquipment = new GridBagConstraints();
		gbc_prksjlblSlaveEquipment.gridx = 0;
		gbc_prksjlblSlaveEquipment.gridy = 0;
		panelSelectAllOLTs.add(prksjlblSlaveEquipment, gbc_prksjlblSlaveEquipment);
		
		scrollPaneOLTs = new JScrollPane();
		panelOLTs.add(scrollPaneOLTs);
		
		final JPanel panelONUs = new JPanel();
		panelONUs.setBorder(null);
		GridBagConstraints gbcPanelONUs = new GridBagConstraints();
		gbcPanelONUs.anchor = GridBagConstraints.NORTHEAST;
		gbcPanelONUs.insets = new Insets(0, 2, 5, 0);
		gbcPanelONUs.fill = GridBagConstraints.BOTH;
		// PON list panel goes in column 2, row 1.
		gbcPanelONUs.gridx = 2;
		gbcPanelONUs.gridy = 1;
		add(panelONUs, gbcPanelONUs);
		panelONUs.setLayout(new BorderLayout(0, 0));
		
		final JPanel panelSelectAllONUs = new JPanel();
		panelONUs.add(panelSelectAllONUs, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllONUs = new GridBagLayout();
		gblPanelSelectAllONUs.columnWidths = new int[]{46, 0};
		gblPanelSelectAllONUs.rowHeights = new int[]{20, 0};
		gblPanelSelectAllONUs.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gblPanelSelectAllONUs.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelSelectAllONUs.setLayout(gblPanelSelectAllONUs);
		
		final ParksJLabel prksjlblSelectRedundancyPons = new ParksJLabel("Master Equipment");
		prksjlblSelectRedundancyPons.setText("Select redundancy PONs");
		GridBagConstraints gbc_prksjlblSelectRedundancyPons = new GridBagConstraints();
		gbc_prksjlblSelectRedundancyPons.gridx = 0;
		gbc_prksjlblSelectRedundancyPons.gridy = 0;
		panelSelectAllONUs.add(prksjlblSelectRedundancyPons, gbc_prksjlblSelectRedundancyPons);
		
		GridBagConstraints gbcCheckBoxSelectAllONUs = new GridBagConstraints();
		gbcCheckBoxSelectAllONUs.anchor = GridBagConstraints.EAST;
		gbcCheckBoxSelectAllONUs.gridx = 0;
		gbcCheckBoxSelectAllONUs.gridy = 0;
		
		final JScrollPane scrollPaneONUs = new JScrollPane();
		panelONUs.add(scrollPaneONUs);
		
		listCheckBox = new JList();
		// Both keyboard and mouse input go through listONUsEvent, which turns them into a checkbox
		// toggle.
		listCheckBox.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				listONUsEvent(evt);
			}
		});
		listCheckBox.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				listONUsEvent(evt);
			}
		});
		// Single selection keeps a space-bar toggle to one box at a time.
		listCheckBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listCheckBox.setCellRenderer(new CheckBoxListCellRenderer());
		scrollPaneONUs.setViewportView(listCheckBox);
		
		final JPanel panelConfiguration = new JPanel();
		GridBagConstraints gbcPanelConfiguration = new GridBagConstraints();
		gbcPanelConfiguration.insets = new Insets(0, 0, 5, 0);
		// Spans all three columns in row 0.
		gbcPanelConfiguration.gridwidth = 3;
		gbcPanelConfiguration.fill = GridBagConstraints.BOTH;
		gbcPanelConfiguration.gridx = 0;
		gbcPanelConfiguration.gridy = 0;
		add(panelConfiguration, gbcPanelConfiguration);
		GridBagLayout gblPanelConfiguration = new GridBagLayout();
		gblPanelConfiguration.columnWidths = new int[]{0, 0};
		gblPanelConfiguration.rowHeights = new int[]{0, 0};
		gblPanelConfiguration.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gblPanelConfiguration.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelConfiguration.setLayout(gblPanelConfiguration);
		
		final JPanel panelButtons = new JPanel();
		final FlowLayout flowLayout_1 = (FlowLayout) panelButtons.getLayout();
		flowLayout_1.setHgap(3);
		flowLayout_1.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbcPanelButtons = new GridBagConstraints();
		gbcPanelButtons.anchor = GridBagConstraints.SOUTH;
		gbcPanelButtons.gridwidth = 3;
		gbcPanelButtons.fill = GridBagConstraints.HORIZONTAL;
		gbcPanelButtons.gridx = 0;
		// Buttons sit in row 2 across all columns, aligned to the right by the FlowLayout.
		gbcPanelButtons.gridy = 2;
		add(panelButtons, gbcPanelButtons);
		
		final JButton btnApply = new ParksJButton();
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				executeTask();
			}
		});
		btnApply.setText(I18N.getInstance().getMessage("op_fu_execute"));
		panelButtons.add(btnApply);
		
		final JButton btnCancel = new ParksJButton();
		btnCancel.setText(I18N.getInstance().getMessage("close"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Close disposes the whole parent window, not just this panel.
				parent.dispose();
			}
		});
		panelButtons.add(btnCancel);
		
		final JPanel panelCategories = new JPanel();
		GridBagConstraints gbcPanelCategories = new GridBagConstraints();
		gbcPanelCategories.insets = new Insets(0, 0, 5, 5);
		gbcPanelCategories.fill = GridBagConstraints.BOTH;
		// Master tree panel goes in column 0, row 1.
		gbcPanelCategories.gridx = 0;
		gbcPanelCategories.gridy = 1;
		add(panelCategories, gbcPanelCategories);
		panelCategories.setLayout(new BorderLayout(0, 0));
		
		scrollPaneCategories = new JScrollPane();
		panelCategories.add(scrollPaneCategories, BorderLayout.CENTER);
		
		JPanel panelSelectAllCategories = new JPanel();
		panelCategories.add(panelSelectAllCategories, BorderLayout.NORTH);
		GridBagLayout gblPanelSelectAllCategories = new GridBagLayout();
		gblPanelSelectAllCategories.columnWidths = new int[]{66, 0};
		gblPanelSelectAllCategories.rowHeights = new int[]{20, 0};
		gblPanelSelectAllCategories.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gblPanelSelectAllCategories.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelSelectAllCategories.setLayout(gblPanelSelectAllCategories);
		
		JLabel lblNewLabel = new ParksJLabel("Master Equipment");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panelSelectAllCategories.add(lblNewLabel, gbc_lblNewLabel);
	}

	/**
	 * Only a left click or the space bar picks an index, and everything else leaves it at -1 and
	 * does nothing. locationToIndex returns the nearest cell, so a click below the last row
	 * toggles the last box.
	 */
	protected void listONUsEvent(InputEvent evt) {
		int index = -1;
		if (evt instanceof MouseEvent) {
			if (((MouseEvent) evt).getButton() == MouseEvent.BUTTON1) {
				index = listCheckBox.locationToIndex(((MouseEvent) evt).getPoint());
			}
		} else if (evt instanceof KeyEvent) {
			if (((KeyEvent) evt).getKeyCode() == KeyEvent.VK_SPACE) {
				index = listCheckBox.getSelectedIndex();
			}
		}

		if (index != -1) {
			selectONUinList(index);
		}
	}
	
	/**
	 * Does nothing with no ticked PONs. A blocked pairing shows a warning and stops before the
	 * progress dialog or service call.
	 */
	protected void executeTask() {
		if(ponsToApply.isEmpty()) {
			return;
		}
		
		if(validateTryAddMoreOltsOnArrange(ipAddressMaster, ipAddressSlave)) {
			JOptionPaneParks.showMessageDialog(
					I18N.getInstance().getMessage("redundancy.validation.blockmoreolts"),
					I18N.getInstance().getMessage("warning"));
			return;
		}
		
		// Modal progress attached to a fresh JFrame while create runs on a worker thread.
		final Progress progress = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(progress));
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try{
					rSvc.create(ipAddressMaster, ipAddressSlave, ponsToApply);
					// Reached only if create returns normally.
					parent.goToStatusTab();
				}
				catch(ConfigurationException e) {			
					log.error(e, e);
					// The progress dialog is disposed here so the warning is not hidden behind it;
					// finally disposes it again.
					progress.dispose();
					JOptionPaneParks.showMessageWarning(e.getMessage());
				}
				finally {
					// Runs on success and failure. The list is rebuilt so PONs that are now in
					// redundancy drop out of it and nothing stays ticked.
					ponsToApply.clear();
					showPonsInSelection();
					progress.dispose();
				}
			}
		});
		thread.start();
	}

	/**
	 * Returns true when either device is already paired with a third device. It reads the master's
	 * record first and, only if that has no master IP, the slave's record. Example: master A,
	 * slave B, and A's record says master A, slave C; C differs from B, so it returns true. If A's
	 * record says master B, slave A, neither branch matches and it returns false. If neither
	 * device has a master IP in its record, it returns false.
	 */
	private boolean validateTryAddMoreOltsOnArrange(String ipAddressMaster, String ipAddressSlave) {
		boolean redMore2 = false;
		RedundancyEquipmentVO vo = rSvc.getByIP(ipAddressMaster);
		boolean master = true;
		// A null master IP means the master is not paired, so the slave's record is checked
		// instead, with the roles swapped in the comparisons below.
		if(vo.getMasterIp() == null) {
			vo = rSvc.getByIP(ipAddressSlave);
			master = false;
		}
		if(vo.getMasterIp() != null) {
			if(vo.getMasterIp().equals( (master ? ipAddressMaster : ipAddressSlave) )&&
					!vo.getSlaveIp().equals((master ? ipAddressSlave : ipAddressMaster))){
				redMore2 = true;
			}
			else if(vo.getSlaveIp().equals( (master ? ipAddressMaster : ipAddressSlave) ) &&
					!vo.getMasterIp().equals((master ? ipAddressSlave : ipAddressMaster))) {
				redMore2 = true;
			}
		}
		return redMore2;
	}

	/**
	 * Flips the box and mirrors the new state in ponsToApply. A name is added only on the
	 * unchecked-to-checked step, so each name appears once at most.
	 */
	private void selectONUinList(int index) {
		JCheckBox checkbox = (JCheckBox)listCheckBox.getModel().getElementAt(index);
		boolean isSelected = !(checkbox.isSelected());
		checkbox.setSelected(isSelected);
		// Repaint is needed because the renderer draws from the checkbox's state, and changing it
		// does not notify the list.
		repaint();
		if(isSelected){
			ponsToApply.add(checkbox.getName());
		}
		else{
			ponsToApply.remove(checkbox.getName());
		}
	}
	
	/**
	 * Unchecks every box in the list but leaves ponsToApply as it is.
	 */
	protected void clearListSelection() {
		for(int i=0; i < listCheckBox.getModel().getSize(); i++){
			JCheckBox checkbox = (JCheckBox)listCheckBox.getModel().getElementAt(i);
			boolean isSelected = checkbox.isSelected();
			if(isSelected){
				checkbox.setSelected(false);
			}
		}
	}

	/**
	 * Synchronized because the selection listener and executeTask can each start a worker thread
	 * that rebuilds ponsList and ponsToApply. It expects a master selection. With no slave
	 * selection, only ipAddressMaster is updated and the list is left unchanged.
	 */
	private synchronized void showPonsInSelection() {
		TreePath selection = treeCategories.getSelectionModel().getSelectionPath();
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selection.getLastPathComponent();
		
		ParksTreeNode nodeNe = (ParksTreeNode) treeNode.getUserObject();
		// Only the part before the first ':' is kept, so an id "a:b" gives "a".
		String[] id = nodeNe.getId().split("\\:");
		ipAddressMaster = id[0];
		selection = null;
		selection = treeNE.getSelectionModel().getSelectionPath();
		if(selection != null) {
			treeNode = (DefaultMutableTreeNode) selection.getLastPathComponent();
			nodeNe = (ParksTreeNode) treeNode.getUserObject();
			id = nodeNe.getId().split("\\:");
			ipAddressSlave = id[0];
			
			try {
				GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(
						GPONPonService.class);
				
				ProtectionSwitchingService protSvc =
						RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
				
				List<GPONPon> slavePons = ponSvc.getAll(ipAddressSlave);
				List<GPONPon> masterPons = ponSvc.getAll(ipAddressMaster);					
								
				ponsList.clear();
				
				// Iterates the device with fewer PONs, or the master when the counts are equal.
				// Keys are "slot.port", so slot 1 port 4 gives "1.4".
				for(GPONPon gponPon : ( masterPons.size() > slavePons.size() ? slavePons : masterPons ) ) {
					// Slot 3 is left out. Comparing the text works whatever numeric type getSlot
					// returns.
					if(!"3".equals(String.valueOf(gponPon.getSlot()))) {
						ponsList.add(gponPon.getSlot()+"."+gponPon.getPort());
					}
				}
				
				RedundancyEquipmentVO ponInUseMaster = rSvc.getByIP(ipAddressMaster);
				RedundancyEquipmentVO ponInUseSlave = rSvc.getByIP(ipAddressSlave);
				
				List<String> ponsToRemove = new ArrayList<String>();
				// In-use PONs from both redundancy records are removed, but only when the master
				// already has a master IP.
				if(ponInUseMaster.getMasterIp() != null) {
					ponsToRemove.addAll(ponInUseMaster.getListPons());
					ponsToRemove.addAll(ponInUseSlave.getListPons());
				}
				// PONs used as active or backup in protection switching on either device are
				// removed too.
				List<ProtectionSwitching> listProtMaster = protSvc.getAll(ipAddressMaster);
				for (ProtectionSwitching ps : listProtMaster) {
					ponsToRemove.add(ps.getActivePon());
					ponsToRemove.add(ps.getBackupPon());
				}
				List<ProtectionSwitching> listProtSlave = protSvc.getAll(ipAddressSlave);
				for (ProtectionSwitching ps : listProtSlave) {
					ponsToRemove.add(ps.getActivePon());
					ponsToRemove.add(ps.getBackupPon());
				}
				
				// removeAll drops every matching key, including duplicates.
				ponsList.removeAll(ponsToRemove);
				
				// The list is emptied and ponsToApply cleared together, because all the new boxes
				// start unchecked.
				listCheckBox.setListData(new JCheckBox[]{});
				ponsToApply.clear();
				listCheckBox.setBackground(Color.WHITE);
				
				JCheckBox[] cbArray = new JCheckBox[ponsList.size()];
				for (int index = 0; index < cbArray.length; index++) {
					String text = ponsList.get(index);
					// The visible text carries a "PON: " prefix, while the name keeps the bare key
					// that selectONUinList stores.
					JCheckBox checkbox = new JCheckBox("PON: "+text);
					checkbox.setName(text);
					cbArray[index] = checkbox;
				}
				
				listCheckBox.setListData(cbArray);
				
			} catch (ConfigurationException e) {
				log.error(e, e);
				JOptionPaneParks.showMessageError(e.getMessage(), e);
			}
		}		
	}
	
	/** Limpa a lista de PONs e coleta as categorias selecionadas */
	protected void showAllOLTsInSelection() {
		// Empties the PON list before reading the master tree's selected paths.
		removeAllOnusFromList();
		
		TreePath[] selections = treeCategories.getSelectionModel().getSelectionPaths();
		Category category;
		List<Category> selectedsCategories = new ArrayList<Category>();

		for (int i = 0; i < selections.length; i++) {
			// Every selected node's user object is cast to Category.
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selections[i].getLastPathComponent();
			category = (Category) (treeNode.getUserObject());
			selectedsCategories.add(category);
		}
	}

	/* Remove todas as CheckBoxes da JList */
	private void removeAllOnusFromList() {
		listCheckBox.setListData(new JCheckBox[] {});
		listCheckBox.updateUI();
	}

	/**
	 * Reloads the PON list only when the master tree has a selection and both that node and the
	 * event's node hold ParksTreeNode objects. In every other case it returns before showing
	 * progress.
	 */
	class TreeNESelectionListener implements TreeSelectionListener {
		public void valueChanged(final TreeSelectionEvent tse) {
        	final Progress progress = new Progress(null);

            // The event path belongs to whichever tree fired, so a master selection is checked
            // against itself until a slave is chosen.
            final TreePath tp = tse.getPath();
            if (tp != null) {
                Object objO = tp.getLastPathComponent();
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) objO;
            
                TreePath selection = treeCategories.getSelectionModel().getSelectionPath();
                if(selection != null) {
	                objO = selection.getLastPathComponent();
	                DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) objO;
	                
	                if(!(categoryNode.getUserObject() instanceof ParksTreeNode) ||
	            			!(treeNode.getUserObject() instanceof ParksTreeNode)) {
	                	return;
	                }
	                
	                try {
	                	/* IPs and Pons Selections */
	                	SwingUtilities.invokeLater(new Thread(progress));
	                	
	            		// The reload runs off the event thread, and showPonsInSelection's lock
	            		// serializes overlapping reloads.
	            		Thread thread = new Thread(new Runnable() {
	            			public void run() {
	            				showPonsInSelection();
	            				progress.disposeLater();
	            			}
	            		});
	            		thread.start();
	                } catch (Exception ex) {
	                	progress.dispose();
	                    log.error("Error: ",ex);
	                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("masstask.error.loadolts"), ex);
	                }
                }
            }
		}
	} // --- FIM da classe interna
	


}
