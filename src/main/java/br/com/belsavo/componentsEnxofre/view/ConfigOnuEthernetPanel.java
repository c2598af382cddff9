/*
 * Swing panel that shows and edits the media setting of up to four Ethernet ports of one ONU,
 * addressed by device ip, slot, port and ONU id, and shows each port's live status. init loads one
 * GPONEthUni bean per physical port from GPONEthUniService over RMI into beanMedia. setComboValues
 * then turns each bean's profile index into a combo selection, and refreshLedStatus fills the
 * status rows. Apply (or save) compares every combo with its bean on a worker thread, sends only
 * the changed ports in one call, writes the new indexes back into the beans and reloads the
 * combos; undo reloads the combos from the beans without a call. A combo position maps to profile
 * index position + 2, and index 1 is also shown at position 0.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONEthUni;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The superclass receives nameLock and declares hasChangesView, save and init, which are
 * overridden here. init must run before any combo handler, hasChangesView or save, because all of
 * them read the beans for ports 1 to numEthPorts from beanMedia.
 */
public class ConfigOnuEthernetPanel extends OnuAbstractPanel {

    private static final long serialVersionUID = -6641002725366215044L;
    
    private Logger log = Logger.getLogger(ConfigOnuEthernetPanel.class);
    
    /**
     * This panel's beans, keyed by port number. Entries are replaced per port number but never
     * removed.
     */
    private final HashMap<String, GPONEthUni> beanMedia = new HashMap<String, GPONEthUni>();
    
    /**
     * Evaluated once, when the class loads, so every instance shares one answer and a permission
     * change made later is not seen by new panels. It gates the four combos and the apply button
     * in the constructor.
     */
    private static final transient boolean ONU_CONFIGURATION_PERMISSION = SecurityAdmin
	    .hasPermission("ONU Configuration");

    /**
     * Status text that marks a port as down in refreshLedStatus. The match is exact and
     * case-sensitive, so any other reply text, including an empty one, lights the LED green.
     */
    private static final transient String INACTIVE = "Inactive";
    
    /**
     * This map is keyed "1" to "4". The constructor binds these keys to this panel's own combos.
     */
    private HashMap<String, JComboBox> comboMedia = new HashMap<String, JComboBox>();

    /**
     * Ceiling on the port number considered by hasChangesView and the save worker, even when
     * numEthPorts is larger. It is also the top case of the fall-through switch in setComboValues.
     */
    private static final int MAX_NUM_ETHS = 4;
    
    /**
     * Pairs each media label with the profile index that its combo position stands for, which is
     * position + 2. For example, "100-FD" sits at position 3 in valuesMedia and maps to 5, and
     * "1000-FD" at position 5 maps to 7.
     */
    public static final HashMap<String, Integer> MAPAMEDIA = new HashMap<String, Integer>();
    static {
	MAPAMEDIA.put("AUTO", 2);
	MAPAMEDIA.put("10-FD", 3);
	MAPAMEDIA.put("10-HD", 4);
	MAPAMEDIA.put("100-FD", 5);
	MAPAMEDIA.put("100-HD", 6);
	MAPAMEDIA.put("1000-FD", 7);
    }
    
    /**
     * Combo entries in profile order: six with "1000-FD" for a gigabit ONU, five without it
     * otherwise. A stored profile index must therefore map to a position below this length, or
     * setSelectedIndex throws IllegalArgumentException.
     */
    private String[] valuesMedia;
    private String ip;
    /**
     * Drives which port rows are visible and which combos are filled. Counts 1 to 4 fill that many
     * combos; any other count fills none.
     */
    private int numEthPorts;
    private String slotNo;
    private String portNo;
    private String onuID;
    /**
     * Prefix, either "Giga" or "Fast", for every port label built in initComponents, so it must be
     * set before initComponents runs.
     */
    private String giga_fast;

    /** Creates new form ConfigOnuEthernetPanel */
    public ConfigOnuEthernetPanel(String ip, String slotNo, String portNo,
	    String onuID, int numEthPorts, boolean isGiga, String nameLock) {
	// The superclass takes the lock name; this class never uses it itself.
	super(nameLock);
	this.ip = ip;
	this.numEthPorts = numEthPorts;
	this.slotNo = slotNo;
	this.portNo = portNo;
	this.onuID = onuID;
	// Chooses the media list and the label prefix together. A gigabit port gets the extra
	// "1000-FD" entry that maps to profile index 7.
	if(isGiga) {
		String[] temp = { "AUTO", "10-FD", "10-HD", "100-FD", "100-HD", "1000-FD" };
		this.valuesMedia = temp;
		this.giga_fast = "Giga";
	} else {
		String[] temp = { "AUTO", "10-FD", "10-HD", "100-FD", "100-HD" };
		this.valuesMedia = temp;
		this.giga_fast = "Fast";
	}
	// Runs after valuesMedia and giga_fast are set, because the port labels read giga_fast. It
	// also registers the combo listeners that later fire when setComboValues selects values.
	initComponents();
	super.setName("OnuConfigEthernetPanel");
	// Nothing else in this class calls setEnabled on these components. Without the permission, the
	// combos and apply stay disabled for the panel's lifetime, while undo and refresh remain
	// usable.
	setEnableButtons(ONU_CONFIGURATION_PERMISSION);
	// mapeando as caixas de combo por Id da porta.
	comboMedia.put("1", jcbLAN1);
	comboMedia.put("2", jcbLAN2);
	comboMedia.put("3", jcbLAN3);
	comboMedia.put("4", jcbLAN4);
    }

    /**
     * Toggles the four combos and apply only; jbClose (undo) and jbRefresh are left as created.
     */
    private void setEnableButtons(boolean p) {
	jcbLAN1.setEnabled(p);
	jcbLAN2.setEnabled(p);
	jcbLAN3.setEnabled(p);
	jcbLAN4.setEnabled(p);
	jbtSave.setEnabled(p);
    }
    
    /**
     * Fills beanMedia from the service list. An empty list leaves the map unchanged, and a port
     * number seen twice keeps the later bean.
     */
    private void setMediaValues(List<GPONEthUni> beanList)
    {
	for(GPONEthUni bean : beanList)
	{
	    // Port 3 becomes key "3", the same form comboMedia uses.
	    beanMedia.put(Integer.toString(bean.getPhysicalPortNo()), bean);
	}
    }
    
    /**
     * Converts a profile index, given as a decimal string, into a combo position: "1" gives 0, and
     * any other value gives value - 2. For example, "2" (AUTO) gives 0 and "6" gives 4. A
     * non-numeric string throws NumberFormatException from parseInt.
     */
    private int getUniProfileIndexComboIndex(String value)
    {
	if(value.equals("1"))
	    return 0;
	return Integer.parseInt(value) - 2;
    }
    
    
    /**
     * Rebuilds the port rows from the beans. It is used after init, after a successful save, and
     * by undo, so every unsaved combo choice is discarded. A bean must exist in beanMedia for each
     * port from 1 to numEthPorts.
     */
    private void setComboValues() {
		// The row groups for ports 3 and 4 (config and status) are hidden first and shown only for
		// three or more ports. The groups for ports 1 and 2 are always shown.
		this.jPanel2.setVisible(false);
		this.jpnEth4.setVisible(false);
		if (numEthPorts > 2) {
			this.jPanel2.setVisible(true);
			this.jpnEth4.setVisible(true);
		}
		this.jpnEth2.setVisible(true);
		this.jPanel1.setVisible(true);

		// Per-port rows 2 to 4 start hidden, and the switch below shows only the ones in use. Row
		// 1 is never hidden here.
		jPanelEth2.setVisible(false);
		jPanelEthConf2.setVisible(false);
		jPanelEth3.setVisible(false);
		jPanelEthConf3.setVisible(false);
		jPanelEth4.setVisible(false);
		jPanelEthConf4.setVisible(false);

		// falls through so every port up to numEthPorts is shown and filled
		switch (numEthPorts) {
		// The missing breaks are deliberate. With numEthPorts = 3, control enters case 3 and runs
		// on through cases 2 and 1, showing and filling ports 3, 2 and 1 while port 4 stays
		// hidden.
		case MAX_NUM_ETHS:
			jPanelEth4.setVisible(true);
			jPanelEthConf4.setVisible(true);
			// A fresh model each time drops any earlier selection. setSelectedIndex then fires the
			// combo's action listener, which calls colorIfChanged with the same stored index.
			jcbLAN4.setModel(new javax.swing.DefaultComboBoxModel(valuesMedia));
			jcbLAN4.setSelectedIndex(getUniProfileIndexComboIndex(Integer.toString(beanMedia
				.get("4").getEthernetUniProfIndex())));
		case 3:
			jPanelEth3.setVisible(true);
			jPanelEthConf3.setVisible(true);
			jcbLAN3.setModel(new javax.swing.DefaultComboBoxModel(valuesMedia));
			jcbLAN3.setSelectedIndex(getUniProfileIndexComboIndex(Integer.toString(beanMedia.get(
				"3").getEthernetUniProfIndex())));
		case 2:
			jPanelEth2.setVisible(true);
			jPanelEthConf2.setVisible(true);
			jcbLAN2.setModel(new javax.swing.DefaultComboBoxModel(valuesMedia));
			jcbLAN2.setSelectedIndex(getUniProfileIndexComboIndex(Integer.toString(beanMedia.get(
				"2").getEthernetUniProfIndex())));
		case 1:
			jPanelEth1.setVisible(true);
			jPanelEthConf1.setVisible(true);
			jcbLAN1.setModel(new javax.swing.DefaultComboBoxModel(valuesMedia));
			jcbLAN1.setSelectedIndex(getUniProfileIndexComboIndex(Integer.toString(beanMedia.get(
				"1").getEthernetUniProfIndex())));
		// Reached directly for 0, a negative count or more than 4 ports, in which case no combo is
		// filled.
		default:
			break;
		}
    }

    
    
    @Override
    public boolean hasChangesView() {
	boolean hasChanges = false;
	int oldValue;
	
	for(String key : beanMedia.keySet())
	{
	    // only considering the current ONU ethernets ports ...
	    if(Integer.parseInt(key) > Math.min(numEthPorts, MAX_NUM_ETHS))
		continue;
	    
	    // Uses the same conversion as the display, so index 1 and index 2 both count as unchanged
	    // when the combo sits at position 0.
	    oldValue = getUniProfileIndexComboIndex(Integer.toString(beanMedia.get(key).getEthernetUniProfIndex()));// getting original value;

	    if(comboMedia.get(key).getSelectedIndex() != oldValue)
	    {
		hasChanges = true;
		break;
	    }
	}
	return hasChanges; 
    }

    /**
     * Builds the form components and their layout.
     */
    private void initComponents() {
        // Every component is created before any is configured, so the layout code below can refer
        // to any field.
        this.jpnConfigLAN = new javax.swing.JPanel();
        this.jPanel7 = new javax.swing.JPanel();
        this.jbtSave = new ParksJButton();
        this.jbClose = new ParksJButton();
        this.jpnLAN = new javax.swing.JPanel();
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabelMedia3 = new ParksJLabel();
        this.jPanelEthConf2 = new javax.swing.JPanel();
        this.jLabelGiga2 = new ParksJLabel();
        this.jcbLAN2 = new javax.swing.JComboBox();
        this.jPanelEthConf1 = new javax.swing.JPanel();
        this.jLabelGiga1 = new ParksJLabel();
        this.jcbLAN1 = new javax.swing.JComboBox();
        this.jPanel2 = new javax.swing.JPanel();
        this.jLabelMedia2 = new ParksJLabel();
        this.jPanelEthConf3 = new javax.swing.JPanel();
        this.jLabelGiga3 = new ParksJLabel();
        this.jcbLAN3 = new javax.swing.JComboBox();
        this.jPanelEthConf4 = new javax.swing.JPanel();
        this.jLabelGiga4 = new ParksJLabel();
        this.jcbLAN4 = new javax.swing.JComboBox();
        this.jPanel5 = new javax.swing.JPanel();
        this.jPanel6 = new javax.swing.JPanel();
        this.jPanel4 = new javax.swing.JPanel();
        this.jpnStatusLAN = new javax.swing.JPanel();
        this.jpnStatusLed = new javax.swing.JPanel();
        this.jpnEth2 = new javax.swing.JPanel();
        this.jLabelMedia1 = new javax.swing.JLabel();
        this.jPanelEth1 = new javax.swing.JPanel();
        this.jLed2 = new br.com.belsavo.ComponentsGraphics.JLed();
        this.jLabelGiga6 = new ParksJLabel();
        this.jLabelEthSpeed1 = new ParksJLabel();
        this.jPanelEth2 = new javax.swing.JPanel();
        this.jLabelEthSpeed2 = new ParksJLabel();
        this.jLabelGiga7 = new ParksJLabel();
        this.jLed3 = new br.com.belsavo.ComponentsGraphics.JLed();
        this.jpnEth4 = new javax.swing.JPanel();
        this.jLabelMedia = new javax.swing.JLabel();
        this.jPanelEth3 = new javax.swing.JPanel();
        this.jLabelGiga = new ParksJLabel();
        this.jLabelEthSpeed3 = new ParksJLabel();
        this.jLed4 = new br.com.belsavo.ComponentsGraphics.JLed();
        this.jPanelEth4 = new javax.swing.JPanel();
        this.jLabelGiga5 = new ParksJLabel();
        this.jLabelEthSpeed4 = new ParksJLabel();
        this.jLed5 = new br.com.belsavo.ComponentsGraphics.JLed();
        this.jPanel3 = new javax.swing.JPanel();
        this.jbRefresh = new ParksJButton();

        // The height is unbounded while the width stops at 600.
        setMaximumSize(new java.awt.Dimension(600, Integer.MAX_VALUE));
        // Together with the maximum size above, this fixes the range the parent layout may give
        // the panel.
        setMinimumSize(new java.awt.Dimension(520, 253));
        setLayout(new java.awt.BorderLayout());

        // The editable area. It sits in CENTER of this panel, under the status area added at
        // PAGE_START at the end of this method.
        this.jpnConfigLAN.setBorder(javax.swing.BorderFactory.createTitledBorder("Ethernet Config"));
        this.jpnConfigLAN.setMinimumSize(new java.awt.Dimension(301, 190));
        this.jpnConfigLAN.setPreferredSize(new java.awt.Dimension(301, 190));
        this.jpnConfigLAN.setLayout(new java.awt.BorderLayout());

        // Apply and undo are right-aligned in the config area's bottom strip.
        this.jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Button texts come from I18N message keys, while the titles and port labels here are
        // fixed English text.
        this.jbtSave.setText(I18N.getInstance().getMessage("apply"));
        this.jbtSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtSaveActionPerformed(evt);
            }
        });
        this.jPanel7.add(this.jbtSave);

        // Labeled "undo": its handler only reloads the combos from the beans and makes no service
        // call.
        this.jbClose.setText(I18N.getInstance().getMessage("undo"));
        this.jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        this.jPanel7.add(this.jbClose);

        this.jpnConfigLAN.add(this.jPanel7, java.awt.BorderLayout.SOUTH);

        this.jpnLAN.setMinimumSize(new java.awt.Dimension(102, 100));
        this.jpnLAN.setPreferredSize(new java.awt.Dimension(210, 130));
        this.jpnLAN.setLayout(new java.awt.GridBagLayout());

        // jPanel1 holds the "Media" header in row 0, port 1 in row 1 and port 2 in row 2. jPanel2
        // holds ports 3 and 4 in the same pattern, and setComboValues toggles it as a unit.
        this.jPanel1.setLayout(new java.awt.GridBagLayout());

        this.jLabelMedia3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        this.jLabelMedia3.setText("Media     ");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanel1.add(this.jLabelMedia3, gridBagConstraints);

        this.jPanelEthConf2.setLayout(new java.awt.GridBagLayout());

        // The label reads, for example, "Giga Ethernet 0/2" or "Fast Ethernet 0/2", depending on
        // the constructor flag.
        this.jLabelGiga2.setText(giga_fast + " Ethernet 0/2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEthConf2.add(this.jLabelGiga2, gridBagConstraints);

        // Each combo has its own handler that reads the bean for that combo's port number.
        this.jcbLAN2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbLAN2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 0);
        this.jPanelEthConf2.add(this.jcbLAN2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanel1.add(this.jPanelEthConf2, gridBagConstraints);

        this.jPanelEthConf1.setLayout(new java.awt.GridBagLayout());

        this.jLabelGiga1.setText(giga_fast + " Ethernet 0/1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEthConf1.add(this.jLabelGiga1, gridBagConstraints);

        this.jcbLAN1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbLAN1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 0);
        this.jPanelEthConf1.add(this.jcbLAN1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanel1.add(this.jPanelEthConf1, gridBagConstraints);

        this.jpnLAN.add(this.jPanel1, new java.awt.GridBagConstraints());

        // The second column, ports 3 and 4, is shown only when numEthPorts is above 2.
        this.jPanel2.setLayout(new java.awt.GridBagLayout());

        this.jLabelMedia2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        this.jLabelMedia2.setText("Media     ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanel2.add(this.jLabelMedia2, gridBagConstraints);

        this.jPanelEthConf3.setLayout(new java.awt.GridBagLayout());

        this.jLabelGiga3.setText(giga_fast + " Ethernet 0/3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEthConf3.add(this.jLabelGiga3, gridBagConstraints);

        this.jcbLAN3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbLAN3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 0);
        this.jPanelEthConf3.add(this.jcbLAN3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanel2.add(this.jPanelEthConf3, gridBagConstraints);

        this.jPanelEthConf4.setLayout(new java.awt.GridBagLayout());

        this.jLabelGiga4.setText(giga_fast + " Ethernet 0/4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEthConf4.add(this.jLabelGiga4, gridBagConstraints);

        this.jcbLAN4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbLAN4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 0);
        this.jPanelEthConf4.add(this.jcbLAN4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanel2.add(this.jPanelEthConf4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // The 80-pixel left inset separates the ports 3 and 4 column from the ports 1 and 2
        // column.
        gridBagConstraints.insets = new java.awt.Insets(0, 80, 0, 0);
        this.jpnLAN.add(this.jPanel2, gridBagConstraints);

        this.jpnConfigLAN.add(this.jpnLAN, java.awt.BorderLayout.CENTER);

        // jPanel5, jPanel6 and jPanel4 hold no controls. They only reserve empty space on the east
        // side of the config area.
        this.jPanel5.setLayout(new java.awt.GridBagLayout());

        // Each axis is a single gap with a minimum of 0, a preferred size of 100 and an unbounded
        // maximum, which gives jPanel4 a 100 by 100 preferred size.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(this.jPanel6);
        this.jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(this.jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 37, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(60, Short.MAX_VALUE))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        this.jPanel5.add(this.jPanel6, gridBagConstraints);

        this.jpnConfigLAN.add(this.jPanel5, java.awt.BorderLayout.EAST);

        add(this.jpnConfigLAN, java.awt.BorderLayout.CENTER);

        // Status area that refreshLedStatus fills: one LED and one speed label per port.
        this.jpnStatusLAN.setBorder(javax.swing.BorderFactory.createTitledBorder("Ethernet Status"));
        this.jpnStatusLAN.setLayout(new java.awt.BorderLayout());

        this.jpnStatusLed.setMinimumSize(new java.awt.Dimension(406, 150));
        this.jpnStatusLed.setPreferredSize(new java.awt.Dimension(368, 150));
        this.jpnStatusLed.setLayout(new java.awt.GridBagLayout());

        // jpnEth2 holds the status header and the rows for ports 1 and 2, and jpnEth4 holds those
        // for ports 3 and 4. setComboValues toggles jpnEth4 together with jPanel2.
        this.jpnEth2.setLayout(new java.awt.GridBagLayout());

        this.jLabelMedia1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        this.jLabelMedia1.setText("                                  Status        Media");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        this.jpnEth2.add(this.jLabelMedia1, gridBagConstraints);

        this.jPanelEth1.setLayout(new java.awt.GridBagLayout());

        // LED numbering is shifted by one: port n uses jLed(n+1), so port 1 is jLed2 and port 4 is
        // jLed5.
        this.jLed2.setMinimumSize(new java.awt.Dimension(20, 20));
        this.jLed2.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth1.add(this.jLed2, gridBagConstraints);

        this.jLabelGiga6.setText(giga_fast + " Ethernet 0/1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth1.add(this.jLabelGiga6, gridBagConstraints);

        // Placeholder text; refreshLedStatus replaces it with the value the service reports for
        // the port.
        this.jLabelEthSpeed1.setText("Speed");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth1.add(this.jLabelEthSpeed1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        this.jpnEth2.add(this.jPanelEth1, gridBagConstraints);

        this.jPanelEth2.setLayout(new java.awt.GridBagLayout());

        this.jLabelEthSpeed2.setText("Speed");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth2.add(this.jLabelEthSpeed2, gridBagConstraints);

        this.jLabelGiga7.setText(giga_fast + " Ethernet 0/2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth2.add(this.jLabelGiga7, gridBagConstraints);

        this.jLed3.setMinimumSize(new java.awt.Dimension(20, 20));
        this.jLed3.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth2.add(this.jLed3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        this.jpnEth2.add(this.jPanelEth2, gridBagConstraints);

        this.jpnStatusLed.add(this.jpnEth2, new java.awt.GridBagConstraints());

        this.jpnEth4.setLayout(new java.awt.GridBagLayout());

        this.jLabelMedia.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        this.jLabelMedia.setText("                                  Status        Media");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        this.jpnEth4.add(this.jLabelMedia, gridBagConstraints);

        this.jPanelEth3.setLayout(new java.awt.GridBagLayout());

        this.jLabelGiga.setText(giga_fast + " Ethernet 0/3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth3.add(this.jLabelGiga, gridBagConstraints);

        this.jLabelEthSpeed3.setText("Speed");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth3.add(this.jLabelEthSpeed3, gridBagConstraints);

        this.jLed4.setMinimumSize(new java.awt.Dimension(20, 20));
        this.jLed4.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth3.add(this.jLed4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        this.jpnEth4.add(this.jPanelEth3, gridBagConstraints);

        this.jPanelEth4.setLayout(new java.awt.GridBagLayout());

        this.jLabelGiga5.setText(giga_fast + " Ethernet 0/4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth4.add(this.jLabelGiga5, gridBagConstraints);

        this.jLabelEthSpeed4.setText("Speed");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth4.add(this.jLabelEthSpeed4, gridBagConstraints);

        this.jLed5.setMinimumSize(new java.awt.Dimension(20, 20));
        this.jLed5.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 10, 20);
        this.jPanelEth4.add(this.jLed5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        this.jpnEth4.add(this.jPanelEth4, gridBagConstraints);

        // The 30-pixel inset separates the ports 3 and 4 status column from the ports 1 and 2
        // column.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
        this.jpnStatusLed.add(this.jpnEth4, gridBagConstraints);

        this.jpnStatusLAN.add(this.jpnStatusLed, java.awt.BorderLayout.CENTER);

        // Holds the refresh button at the bottom of the status area's east side, inside a 5-pixel
        // empty border.
        this.jPanel3.setLayout(new java.awt.BorderLayout());

        this.jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.jbRefresh.setText(I18N.getInstance().getMessage("refresh"));
        this.jbRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbRefreshActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jbRefresh, java.awt.BorderLayout.SOUTH);

        this.jpnStatusLAN.add(this.jPanel3, java.awt.BorderLayout.EAST);

        add(this.jpnStatusLAN, java.awt.BorderLayout.PAGE_START);

    }

    /**
     * Fires on each selection, including the ones setComboValues makes. It compares against the
     * bean's stored index, which is the last loaded or saved value, not the new selection.
     */
    private void jcbLAN1ActionPerformed(java.awt.event.ActionEvent evt) {
	int newProfIndex = beanMedia.get("1").getEthernetUniProfIndex();
	// Same conversion as getUniProfileIndexComboIndex, done inline: stored index 5 gives position
	// 3, and stored index 1 gives 0.
	InterfaceUtils.colorIfChanged(newProfIndex == 1 ? 0 : newProfIndex - 2, jcbLAN1);
    }

    private void jcbLAN2ActionPerformed(java.awt.event.ActionEvent evt) {
    	int newProfIndex = beanMedia.get("2").getEthernetUniProfIndex();
    	InterfaceUtils.colorIfChanged(newProfIndex == 1 ? 0 : newProfIndex - 2, jcbLAN2);
    }

    private void jcbLAN3ActionPerformed(java.awt.event.ActionEvent evt) {
    	int newProfIndex = beanMedia.get("3").getEthernetUniProfIndex();
    	InterfaceUtils.colorIfChanged(newProfIndex == 1 ? 0 : newProfIndex - 2, jcbLAN3);
    }

    private void jcbLAN4ActionPerformed(java.awt.event.ActionEvent evt) {
    	int newProfIndex = beanMedia.get("4").getEthernetUniProfIndex();
    	InterfaceUtils.colorIfChanged(newProfIndex == 1 ? 0 : newProfIndex - 2, jcbLAN4);
    }

    /**
     * Runs for the apply button and for save(). It returns as soon as worker t starts, so results
     * and failures reach the user only through dialogs raised from the worker.
     */
    private void jbtSaveActionPerformed(java.awt.event.ActionEvent evt) {
		// The Progress runnable is queued on the event dispatch thread, while the remote work runs
		// on thread t, so the event thread does not wait on the RMI call.
		final Progress progress = new Progress(null, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread t = new Thread(new Runnable() {
		    
		    @Override
		    public void run() {
				// Keyed by the bean object itself, so after the call each entry both names the
				// port and carries the index to write back into that bean.
				HashMap<GPONEthUni, Integer> physicalPortsChanged = new HashMap<GPONEthUni, Integer>();
				for (String key : beanMedia.keySet()) {
				    // only considering the current ONU ethernets ports ...
				    if (Integer.parseInt(key) > Math.min(numEthPorts, MAX_NUM_ETHS))
						continue;
				    // Combo position + 2 is the index sent. For example, "100-HD" at position 4 is
				    // sent as 6 and compared with the bean's stored value.
				    if (beanMedia.get(key).getEthernetUniProfIndex() != comboMedia.get(key)
					    .getSelectedIndex() + 2)
						physicalPortsChanged.put(beanMedia.get(key), comboMedia.get(key)
							.getSelectedIndex() + 2);
				}
		
				// When nothing differs, no service call is made, and only disposeLater below
				// closes the progress.
				if (physicalPortsChanged.size() > 0) {
					// save...
				    try 
				    {
						GPONEthUniService ethUniSvc = RMIServiceFactory.getInstance(
							).getObject(GPONEthUniService.class);
						// All changed ports go to the device in one call. If it throws, the beans
						// keep their old indexes and the combos keep the user's choices.
						ethUniSvc.setEthernetUNIProfileIndex(ip, physicalPortsChanged);
						// updating local objects ...
						for(Map.Entry<GPONEthUni, Integer>beanChanged : physicalPortsChanged.entrySet())
							beanChanged.getKey().setEthernetUniProfIndex(beanChanged.getValue());
						// The beans now hold the sent indexes, so reloading leaves each combo
						// matching its bean, and hasChangesView then reports no change.
						setComboValues();
						// The progress is closed before the result dialog so the dialog is not
						// left behind it.
						progress.dispose();
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("serverconf.success.save"));
				    } catch (Exception e) {
				    	progress.dispose();
						log.error("Error in saving Onu Ethernet Profile.", e);
						// The warning is chosen by matching the exception text; any other failure
						// gets the generic save error.
						if(e.getMessage().contains("no access error"))
							JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error_community_no_write_permission"));
						else
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onu.ethernet.error.save"));
				    }
				}
				// Runs on every path, including the no-change path where neither dispose above was
				// reached.
				progress.disposeLater();
		    }
		});
        t.start();
    }

    /**
     * Discards unsaved selections by reloading every visible combo from its bean.
     */
    private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {
	setComboValues();
    }

    private void jbRefreshActionPerformed(java.awt.event.ActionEvent evt) {
	refreshLedStatus();
    }
    
    /**
     * Reads live port status on a worker thread and repaints the four LEDs and speed labels.
     */
    private void refreshLedStatus()
    {
	final Progress progress = new Progress(new JFrame(), true);
	SwingUtilities.invokeLater(new Thread(progress));
	Thread t = new Thread(new Runnable() {
	    
	    @Override
	    public void run() 
	    {
		try 
		{
		    
		    // All four LEDs are reset to red first, so a port that the reply omits, or reports as
		    // Inactive, stays red. Its speed label keeps its previous text.
		    jLed5.setCor(Color.RED);
		    jLed2.setCor(Color.RED);
		    jLed3.setCor(Color.RED);
		    jLed4.setCor(Color.RED);
		    GPONEthUniService ethUniSvc = RMIServiceFactory.getInstance(
			    ).getObject(GPONEthUniService.class);
		    // slot, port and ONU id are stored as strings and parsed here; a non-numeric value
		    // throws NumberFormatException, which the catch below reports. The reply is turned
		    // into a map of port number to status text.
		    Map<Integer, String> map = KeyValue.toMap(ethUniSvc.getIndConfiguration(ip, Integer
			    .parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID), true));
		    for (Map.Entry<Integer, String> entry : map.entrySet()) {
			int i = entry.getKey();
			String value = entry.getValue();
			// Keys 1 to 4 pair with the speed labels and with jLed2 to jLed5; any other key is
			// ignored.
			switch (i) {
			case 1:
			    jLabelEthSpeed1.setText(value);
			    if (!ConfigOnuEthernetPanel.INACTIVE.equals(value))
			    	jLed2.setCor(Color.GREEN);
			    break;
			case 2:
			    jLabelEthSpeed2.setText(value);
			    if (!INACTIVE.equals(value))
				jLed3.setCor(Color.GREEN);
			    break;
			case 3:
			    jLabelEthSpeed3.setText(value);
			    if (!INACTIVE.equals(value))
				jLed4.setCor(Color.GREEN);
			    break;
			case 4:
			    jLabelEthSpeed4.setText(value);
			    if (!INACTIVE.equals(value))
				jLed5.setCor(Color.GREEN);
			    break;
			default:
			    break;
			}
		    }
		} catch (Exception e) {
			// Closes the progress before the error dialog appears. The finally block closes it on
			// the success path as well.
			progress.dispose();
		    log.error("Error in Refresh ethStatus ", e);
		    // Shows the raw exception message rather than an I18N text, unlike the other error
		    // paths in this class.
		    JOptionPaneParks.showMessageError(e.getMessage());
		}finally{
			progress.dispose();
		}
	    }
	});
	t.start();
    }

    @Override
    public void save() throws Exception {
		// A null event is passed because the handler never reads it. The method does not throw for
		// a failed save, since the worker catches and reports errors itself.
		jbtSaveActionPerformed(null);
    }

    @Override
    public void init() {
	try {
	    GPONEthUniService ethUniSvc = RMIServiceFactory.getInstance(
	    ).getObject(GPONEthUniService.class);
	    // getAll must return a bean for every port up to numEthPorts, since setComboValues reads
	    // each one by key.
	    setMediaValues(ethUniSvc.getAll(ip, Integer.parseInt(slotNo), Integer.parseInt(portNo), Integer.parseInt(onuID)));
	    setComboValues();
	    // Starts its own worker and returns at once, so init does not wait for the status reply.
	    refreshLedStatus();
	} catch (Exception e) {
	    log.error("Error in init Onu Ethernet Panel.", e);
	    // Any failure in the first two steps shows one generic message. If getAll itself failed,
	    // beanMedia keeps its earlier contents and the combos are not rebuilt.
	    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onu.ethernet.error"));
	}
    }

    private javax.swing.JLabel jLabelEthSpeed1;
    private javax.swing.JLabel jLabelEthSpeed2;
    private javax.swing.JLabel jLabelEthSpeed3;
    private javax.swing.JLabel jLabelEthSpeed4;
    private javax.swing.JLabel jLabelGiga;
    private javax.swing.JLabel jLabelGiga1;
    private javax.swing.JLabel jLabelGiga2;
    private javax.swing.JLabel jLabelGiga3;
    private javax.swing.JLabel jLabelGiga4;
    private javax.swing.JLabel jLabelGiga5;
    private javax.swing.JLabel jLabelGiga6;
    private javax.swing.JLabel jLabelGiga7;
    private javax.swing.JLabel jLabelMedia;
    private javax.swing.JLabel jLabelMedia1;
    private javax.swing.JLabel jLabelMedia2;
    private javax.swing.JLabel jLabelMedia3;
    /**
     * jLed2 to jLed5 show the status of ports 1 to 4, in that order.
     */
    private br.com.belsavo.ComponentsGraphics.JLed jLed2;
    private br.com.belsavo.ComponentsGraphics.JLed jLed3;
    private br.com.belsavo.ComponentsGraphics.JLed jLed4;
    private br.com.belsavo.ComponentsGraphics.JLed jLed5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanelEth1;
    private javax.swing.JPanel jPanelEth2;
    private javax.swing.JPanel jPanelEth3;
    private javax.swing.JPanel jPanelEth4;
    private javax.swing.JPanel jPanelEthConf1;
    private javax.swing.JPanel jPanelEthConf2;
    private javax.swing.JPanel jPanelEthConf3;
    private javax.swing.JPanel jPanelEthConf4;
    private javax.swing.JButton jbClose;
    private javax.swing.JButton jbRefresh;
    private javax.swing.JButton jbtSave;
    /**
     * The four combos bound in comboMedia under keys "1" to "4"; their positions index
     * valuesMedia.
     */
    private javax.swing.JComboBox jcbLAN1;
    private javax.swing.JComboBox jcbLAN2;
    private javax.swing.JComboBox jcbLAN3;
    private javax.swing.JComboBox jcbLAN4;
    private javax.swing.JPanel jpnConfigLAN;
    private javax.swing.JPanel jpnEth2;
    private javax.swing.JPanel jpnEth4;
    private javax.swing.JPanel jpnLAN;
    private javax.swing.JPanel jpnStatusLAN;
    private javax.swing.JPanel jpnStatusLed;


}
