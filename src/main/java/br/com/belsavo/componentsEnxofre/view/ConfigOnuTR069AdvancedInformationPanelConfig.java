/*
 * Shows the TR-069 parameters reported for one ONU serial as editable rows, lets the user narrow
 * them by access flag, configured or mismatch state and a text match, and sends edited values
 * back. The constructor builds the widgets once. load then fetches data through the RMI
 * TR069Service, puts one ConfigOnuTR069ParameterField per row into jPanel2 and keeps those rows in
 * fields. applyFilter only re-adds members of fields to jPanel2, so filtering has nothing to show
 * until load has filled that list. save walks the same list, collects the changed rows, adds a
 * provisioning-mode parameter and sends everything in one service call.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.tr069.TR069CodesEnum;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;
import br.com.belsavo.service.neconfiguration.tr069.TR069Service;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Classe para construção de formulário para informações avançadas de ONUs por TR069
 */
public class ConfigOnuTR069AdvancedInformationPanelConfig extends ParksJFrame{

	private static final long serialVersionUID = -399340647873792064L;
	
	/**
	 * Records service failures caught in load and save.
	 */
	private Logger log = Logger.getLogger(ConfigOnuTR069AdvancedInformationPanelConfig.class);

	/**
	 * Rows built by load from the full parameter list, in code order; the only source that
	 * applyFilter and save read, and it is cleared at each load.
	 */
	private List<ConfigOnuTR069ParameterField> fields = new ArrayList<ConfigOnuTR069ParameterField>();

	/**
	 * Code suffixes that load leaves out of the list; it is reassigned on every load.
	 */
	private String[] fieldsBlock;

	private String serial ;

	private JPanel panelBody;

	private String lastTime;
	
	/**
	 * Labels of jcbFilterTarget; applyFilter compares the selected item to these same strings with
	 * equals.
	 */
	private final static String PARAMETERS = I18N.getInstance().getMessage("parameters");
	private final static String VALUES_ONU = I18N.getInstance().getMessage("tr069.values.onu");
	private final static String VALUES_SET = I18N.getInstance().getMessage("tr069.values.set");

	/**
	 * Grid inside the scroll pane that holds the visible rows; load and applyFilter empty it and
	 * fill it again.
	 */
	private JPanel jPanel2;

	private ParksJButton prksjbtnSave;

	private ParksJLabel prksjlblLasConnection;

	private JScrollPane scrollPane;

	private JTextField jtfFilter;
	private JComboBox jcbFilter;
	private JComboBox jcbFilterTarget;
	private JLabel lblNewLabel;

	private ParksJButton prksjbtnRefresh;

	
	
	
	/**
	 * The order matters: myInit creates the widgets that load writes into, and load must fill
	 * fields before runFilter can apply the default selection. An exception from getAllFromOnu
	 * inside load propagates out of this constructor.
	 */
	public ConfigOnuTR069AdvancedInformationPanelConfig(String serial) {
		this.serial = serial;
		myInit();
		load();
		runFilter();
	}

	/**
	 * type should equal one of jcbFilter's localized entries; the filter is then applied again
	 * with that selection.
	 */
	public ConfigOnuTR069AdvancedInformationPanelConfig(String serial, String type) {
		this(serial);
		jcbFilter.setSelectedItem(type);
		runFilter();
	}

	/**
	 * Header label goes NORTH, the scrolled body CENTER and the filter and button bar SOUTH, with
	 * the filter widgets in columns 0 to 3 and Refresh and Save in columns 4 and 5.
	 */
	private void myInit() {
		this.setMinimumSize(new Dimension(800, 600));
		this.setPreferredSize(new Dimension(800, 620));
		this.setTitle(I18N.getInstance().getMessage("configonuview.tr069.advanced"));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(null);
		
		jPanel2 = new JPanel();
		jPanel2.setLayout(new GridBagLayout());		
		
		JPanel panelHead = new JPanel();
		panelHead.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 5));
		
		prksjlblLasConnection = new ParksJLabel();
		prksjlblLasConnection.setText(I18N.getInstance().getMessage("tr069.time.last") + " ");		
		panelHead.add(prksjlblLasConnection);
		getContentPane().add(panelHead, BorderLayout.NORTH);
		
		panelBody = new JPanel();
		panelBody.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("tr069.title.border"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		getContentPane().add(panelBody,BorderLayout.CENTER);
		panelBody.setLayout(new BorderLayout(0, 0));
		scrollPane = new JScrollPane();
		panelBody.add(scrollPane);
		
		JPanel panelFoot = new JPanel();
		GridBagLayout gbl_panelFoot = new GridBagLayout();
		// Only column 3, the text field, has a non-zero weight, so it takes all extra horizontal
		// space.
		gbl_panelFoot.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0};
		panelFoot.setLayout(gbl_panelFoot);
		
		lblNewLabel = new JLabel("Filter");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(5, 5, 10, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panelFoot.add(lblNewLabel, gbc_lblNewLabel);
		jcbFilter = new ParksJComboBox();
		// applyFilter matches these entries by their localized text, not by index.
		jcbFilter.setModel(new DefaultComboBoxModel(new String[]
				{I18N.getInstance().getMessage("all"), 
				I18N.getInstance().getMessage("read.only"), 
				I18N.getInstance().getMessage("read.write"), 
				I18N.getInstance().getMessage("configured"),
				I18N.getInstance().getMessage("missmatch")}));
		GridBagConstraints gbc_jcbFilter = new GridBagConstraints();
		gbc_jcbFilter.insets = new Insets(5, 5, 10, 5);
		gbc_jcbFilter.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcbFilter.gridx = 1;
		gbc_jcbFilter.gridy = 0;
		panelFoot.add(jcbFilter, gbc_jcbFilter);

		jcbFilterTarget = new ParksJComboBox();
		jcbFilterTarget.setModel(new DefaultComboBoxModel(new String[]
				{PARAMETERS, VALUES_ONU, VALUES_SET}));
		GridBagConstraints gbc_jcbFilterTarget = new GridBagConstraints();
		gbc_jcbFilterTarget.insets = new Insets(5, 5, 10, 5);
		gbc_jcbFilterTarget.fill = GridBagConstraints.HORIZONTAL;
		gbc_jcbFilterTarget.gridx = 2;
		gbc_jcbFilterTarget.gridy = 0;
		panelFoot.add(jcbFilterTarget, gbc_jcbFilterTarget);

		jtfFilter = new JTextField();
		// Re-filters after every released key. The two combo boxes have no listeners, so a change
		// there takes effect on the next key release.
		jtfFilter.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				runFilter();
			}
					});
		GridBagConstraints gbc_jtfFilter = new GridBagConstraints();
		gbc_jtfFilter.insets = new Insets(5, 5, 10, 5);
		gbc_jtfFilter.fill = GridBagConstraints.BOTH;
		gbc_jtfFilter.gridx = 3;
		gbc_jtfFilter.gridy = 0;
		panelFoot.add(jtfFilter, gbc_jtfFilter);
		jtfFilter.setColumns(10);
		
		jPanel2 = new JPanel();
		jPanel2.setLayout(new GridBagLayout());	
		panelFoot.setLayout(gbl_panelFoot);
		getContentPane().add(panelFoot, BorderLayout.SOUTH);
		
		prksjbtnSave = new ParksJButton();
		prksjbtnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		
		prksjbtnRefresh = new ParksJButton();
		prksjbtnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refresh only reloads. It refills jPanel2 with every row, and the current filter
				// is not reapplied until the next key release.
				load();
			}
		});
		prksjbtnRefresh.setText(I18N.getInstance().getMessage("refresh"));
		prksjbtnRefresh.setPreferredSize(new Dimension(80, 23));
		prksjbtnRefresh.setMinimumSize(new Dimension(40, 9));
		GridBagConstraints gbc_prksjbtnRefresh = new GridBagConstraints();
		gbc_prksjbtnRefresh.insets = new Insets(5, 5, 10, 5);
		gbc_prksjbtnRefresh.gridx = 4;
		gbc_prksjbtnRefresh.gridy = 0;
		panelFoot.add(prksjbtnRefresh, gbc_prksjbtnRefresh);
		prksjbtnSave.setText(I18N.getInstance().getMessage("save"));		
		prksjbtnSave.setPreferredSize(new Dimension(80, 23));
		prksjbtnSave.setMinimumSize(new Dimension(40, 9));
		GridBagConstraints gbc_prksjbtnSave = new GridBagConstraints();
		gbc_prksjbtnSave.insets = new Insets(5, 5, 10, 5);
		gbc_prksjbtnSave.gridx = 5;
		gbc_prksjbtnSave.gridy = 0;
		panelFoot.add(prksjbtnSave, gbc_prksjbtnSave);
		
		scrollPane.setViewportView(jPanel2);
	}

	/**
	 * Returns at once while fields is empty, which is the case when the ONU returned no full list.
	 * The basic-parameter rows that load placed then stay on screen.
	 */
	private void runFilter() {
		if (fields.isEmpty()) {
			return;
		}
		String type = jcbFilter.getSelectedItem().toString();
		String filter = jtfFilter.getText();
		String filterTarget = jcbFilterTarget.getSelectedItem().toString();
		applyFilter(type, filter, filterTarget);
	}

	protected void load() {

		// The returned object is used for all three fetches in load.
		TR069Service onuSvc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
		Map<String, TR069Parameter> onuBasic = new HashMap<String, TR069Parameter>();
		// Parameters hidden from the list (credentials)
		fieldsBlock = new String[]{
				"X_CT-COM_ServiceManage.TelnetPassword", 
				"X_CT-COM_ServiceManage.TelnetUserName",
				"X_CT-COM_ServiceManage.FtpPassword",
				"X_CT-COM_ServiceManage.FtpUserName"};
		// A failure here is only logged; onuBasic stays the empty map and the later fetches still
		// run.
		try {
			onuBasic = onuSvc.getBasicParameters(serial);
		} catch (Exception e) {
			log.error(e,e);
		}

		String label = I18N.getInstance().getMessage("tr069.time.last") + " "
				+ InterfaceUtils.getHyphenIfNullFromMap(onuBasic, TR069CodesEnum.OWRA_LastConnectTms);
		prksjlblLasConnection.setText(label);
		// These two calls are outside the try, so their exceptions reach the caller, which is the
		// constructor or the Refresh button.
		Map<String, TR069Parameter> allParametrs = onuSvc.getAllFromOnu(serial);
		Map<String, TR069Parameter> allParametrsToSet = onuSvc.getAllFromOnuToSet(serial);
		
		// TreeMap orders rows by code as strings, so "A.10" comes before "A.2".
		SortedMap<String, TR069Parameter> allParametrsSorted = new TreeMap<>();
		allParametrsSorted.putAll(allParametrs);
		
		// Both are emptied so that a refresh does not duplicate rows.
		fields.clear();
		jPanel2.removeAll();
		
		// When the full list is empty, only the basic parameters are shown, starting at row 4.
		// These rows are not added to fields, so runFilter leaves the panel as built here, and save
		// never sends them.
		if(allParametrs.isEmpty()){
			int i=4;
			for (TR069Parameter param : onuBasic.values()) {
				GridBagConstraints gbc_jlPanelTest;
				gbc_jlPanelTest = new GridBagConstraints();
				gbc_jlPanelTest.fill = GridBagConstraints.HORIZONTAL;
				gbc_jlPanelTest.gridwidth = 4;
				gbc_jlPanelTest.anchor = GridBagConstraints.WEST;
				gbc_jlPanelTest.insets = new Insets(5, 5, 5, 5);
				gbc_jlPanelTest.gridx = 0;
				gbc_jlPanelTest.gridy = i++;
				jPanel2.add(new ConfigOnuTR069ParameterField(param),gbc_jlPanelTest);
			}
			
		}else{
			int i=0;
			
			// Field width derived from the longest parameter code
			long maiorCode = 0; 
			// The width also counts codes that fieldsBlock hides later.
			for (TR069Parameter param : allParametrs.values()) {			
				if(param.getCode().length() > maiorCode){
					maiorCode = param.getCode().length();
				}				
			}
			// The arithmetic is done in long before widening, so the division truncates and
			// fractionalPart is always 0. Example: longest code 40 gives (50*500)/86 = 25000/86 =
			// 290.
			double rd3 = (maiorCode+10) * 500 / 86;
			double fractionalPart = rd3 % 1;
			int integralPart = (int) (rd3 - fractionalPart);
			
			for (TR069Parameter param : allParametrsSorted.values()) {
				
				// A code is skipped when it ends with any fieldsBlock entry, for example any code
				// ending in X_CT-COM_ServiceManage.FtpPassword.
				if (!checkIfFileHasExtension(param.getCode(), fieldsBlock)){
					
					GridBagConstraints gbc_jlPanelTest = new GridBagConstraints();
					gbc_jlPanelTest.fill = GridBagConstraints.HORIZONTAL;
					gbc_jlPanelTest.gridwidth = 4;
					gbc_jlPanelTest.anchor = GridBagConstraints.WEST;
					gbc_jlPanelTest.insets = new Insets(5, 5, 5, 5);
					gbc_jlPanelTest.gridx = 0;
					gbc_jlPanelTest.gridy = i++;
					// The configured value is looked up by exact code, else it is the empty
					// string. applyFilter's configured and mismatch choices treat empty as not
					// configured.
					String toSet = (allParametrsToSet.containsKey(param.getCode())) ? allParametrsToSet.get(param.getCode()).getValue() : "";
					param.setValueToSet(toSet);
					
					ConfigOnuTR069ParameterField f = new ConfigOnuTR069ParameterField(param, integralPart);
					
					jPanel2.add(f, gbc_jlPanelTest);
					
					fields.add(f);
					
				}else{
					System.out.println("");
				}
			}
		}
		// Resetting the viewport makes the scroll pane show the rebuilt panel.
		scrollPane.setViewportView(jPanel2);
	}
	
	
	 /**
	  * True when s ends with any entry of extn; an empty array gives false.
	  */
	 private static boolean checkIfFileHasExtension(String s, String[] extn) {
		    return Arrays.stream(extn)
		              .anyMatch(entry -> s.endsWith(entry));
		}
	

	/**
	 * Two passes: first the type choice picks rows from fields into newList, then the text filter
	 * on the chosen target adds the survivors to jPanel2 in order.
	 */
	private void applyFilter(String type, String filter, String filterTarget) {
		int i = 0;
		// Lowercasing both sides makes the match case-insensitive; an empty filter matches every
		// row.
		filter=filter.toLowerCase();
		List<ConfigOnuTR069ParameterField> newList = new ArrayList<>();

		jPanel2.removeAll();
		// Flags are compared exactly, so "RW" rows count only under read-write and "R" rows only
		// under read-only. A type that equals none of the entries leaves newList empty.
		if (!I18N.getInstance().getMessage("all").equals(type)) {
			for (ConfigOnuTR069ParameterField field : fields) {
				TR069Parameter param = field.getParameter();
				if(I18N.getInstance().getMessage("read.write").equals(type)){
					if (param.getFlag().equals("RW") ) {
						newList.add(field); 
					}
				}else if(I18N.getInstance().getMessage("read.only").equals(type)){
					if (param.getFlag().equals("R") ) {
						newList.add(field); 
					}					
				}else if(I18N.getInstance().getMessage("configured").equals(type)){
					if (!param.getValueToSet().isEmpty()) { 
						newList.add(field); 
					}					
				}else if(I18N.getInstance().getMessage("missmatch").equals(type)){
					if (!param.isMatch() && !param.getValueToSet().isEmpty() ) { 
						newList.add(field); 
					}					
				}
			}
		} else {
			newList.addAll(fields);
		}

		// One constraints object is reused for every row. GridBagLayout stores a copy on each add,
		// so changing gridy afterwards does not move rows already added.
		GridBagConstraints gbc_jlPanelTest = new GridBagConstraints();
		gbc_jlPanelTest.fill = GridBagConstraints.HORIZONTAL;
		gbc_jlPanelTest.gridwidth = 4;
		gbc_jlPanelTest.anchor = GridBagConstraints.WEST;
		gbc_jlPanelTest.insets = new Insets(5, 5, 5, 5);
		gbc_jlPanelTest.gridx = 0;

		// A target that equals none of the three labels adds no rows and leaves the panel empty.
		if(filterTarget.equals(PARAMETERS)){
			for (ConfigOnuTR069ParameterField field : newList) {
				TR069Parameter param = field.getParameter();
				if (param.getCode().toLowerCase().contains(filter) || filter.isEmpty()) {
					// Rows are renumbered from 0, so the shown rows sit together with no gaps
					// where hidden rows were.
					gbc_jlPanelTest.gridy = i++;
					jPanel2.add(field, gbc_jlPanelTest);
				}
			}
		}else if(filterTarget.equals(VALUES_ONU)){
			for (ConfigOnuTR069ParameterField field : newList) {
				TR069Parameter param = field.getParameter();
				String valueFromOnu = param.getValue();
				if (valueFromOnu.toLowerCase().contains(filter) || filter.isEmpty()) {
					gbc_jlPanelTest.gridy = i++;
					jPanel2.add(field, gbc_jlPanelTest);
				}
			}
		}else if(filterTarget.equals(VALUES_SET)){
			for (ConfigOnuTR069ParameterField field : newList) {
				TR069Parameter param = field.getParameter();
				String valueToSet = param.getValueToSet();
				if (valueToSet.toLowerCase().contains(filter) || filter.isEmpty()) {
					gbc_jlPanelTest.gridy = i++;
					jPanel2.add(field, gbc_jlPanelTest);
				}
			}
		}

		scrollPane.setViewportView(jPanel2);
	}

	/**
	 * Only rows in fields can be saved, so the basic-only view built by load sends nothing but the
	 * provisioning mode.
	 */
	private void save() {
		List<TR069Parameter> fieldsDiff = new ArrayList<>();
		for (ConfigOnuTR069ParameterField field : fields) {
			if(field.hasDiffValues()){
				TR069Parameter param = field.getParameter();
				// The edited value is copied into the row's own parameter object before that
				// object is queued.
				param.setValueToSet(field.getValueToSet());
				fieldsDiff.add(param);
			}
		}

		final TR069Service tr069Svc = RMIServiceFactory.getInstance().getObject(TR069Service.class);
		try {
			// The ProvisioningMode parameter set to REGULAR is added on every save, so the list
			// sent is never empty even when no row changed.
			TR069Parameter trMode = new TR069Parameter(serial, TR069CodesEnum.OWRA_ProvisioningMode.toString(), "REGULAR");
			fieldsDiff.add(trMode);
			// All changes go in a single call keyed by the serial; the rows are not reloaded
			// afterwards.
			tr069Svc.CreateUpdateDelete(serial, fieldsDiff);
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("tr069.advanced.save"));
		} catch (BusinessRulesException e) {
			
			log.error(e,e);
			
			JOptionPaneParks.showMessageError(e.getMessage(), e);
			
		}
	}
}
