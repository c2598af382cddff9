/*
 * Swing modal dialog that creates, edits or deletes a fiber splitter record through a
 * SplitterService fetched from RMIServiceFactory. A caller invokes init with a map name, a network
 * element id, an action keyword and a space-separated splitter label. init then loads or builds
 * the SplitterInfo kept in the info field, fills the form and the slot choices, and opens the
 * dialog. The OK handler compares the form with info, validates it, saves the splitter and its
 * slot, and adds the splitter to the physical map. The fields info, splitterSlot and map are set
 * by init and read by the OK handler, so init must run before the dialog is shown.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.FixedLengthDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterSlot;
import br.com.belsavo.view.maps.ClientMapController;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ConfigureSplitterView extends ParksJDialog {

    private static final long serialVersionUID = 370629412144182467L;
    /**
     * Splitter being edited or created. It is set by initValues or built fresh in init, and the OK
     * handler both compares the form against it and writes the form back into it before saving.
     */
    private SplitterInfo info;
    /**
     * Existing slot record of the edited splitter, looked up in the SETSPLITTER path. It stays
     * null for a new splitter, and a non-null value makes the OK handler delete that record before
     * storing the newly chosen slot.
     */
    private SplitterSlot splitterSlot;
    private Logger log = Logger.getLogger(ConfigureSplitterView.class);
    private static final int PON_SLOT = 1;
    /**
     * Map name received by init and passed to ClientMapController when a splitter is saved.
     */
    private String map;

    private JComboBox<String> jCboCard;
    private JLabel jLblCard;
    private JLabel jLblDesc;
    private JLabel jLblName;
    private JLabel jLblObservation;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea jTxtDesc;
    private JTextField jTxtLoc;
    private JTextField jTxtName;
    private JTextArea jTxtObservation;
    private JButton jbCancel;
    private JButton jbOK;
    private JLabel jlLblLoc;
    private JLabel jlLblSlot;
    private JComboBox<Integer> jCboSlot;
    private JLabel lblLongitude;
    private JLabel lblAttenuation;
    private JLabel lblLatitude;
    private JTextField jtfLongitude;
    private JTextField jtfLatitude;
    private JTextField jtfAttenuation;
    private JPanel panel;
    private GridBagConstraints gridBagConstraints_1;
    private JLabel label;
    private JLabel lblDbm;
    private JPanel panel_1;

    /**
     * Builds the widget tree first, because the document replacements below need the text
     * components that initComponents creates.
     */
    public ConfigureSplitterView() {
        initComponents();

        // Each text component gets a FixedLengthDocument instance built with 50, 282, 160 and 100
        // respectively. This replaces any document set earlier, so it must stay after
        // initComponents.
        jTxtName.setDocument(new FixedLengthDocument(50));
        jTxtObservation.setDocument(new FixedLengthDocument(282));
        jTxtDesc.setDocument(new FixedLengthDocument(160));
        jTxtLoc.setDocument(new FixedLengthDocument(100));

        // Overrides the 290x300 preferred size set in initComponents. Because the dialog is modal,
        // setVisible(true) in init blocks until dispose is called.
        setSize(660, 300);
        setResizable(false);
        setTitle(I18N.getInstance().getMessage("configuresplitterview.title"));
        setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
        setLocationRelativeTo(null);
        setModal(true);

        // Latitude and longitude rows are laid out but hidden, and no method here reads or writes
        // them.
        jtfLatitude.setVisible(false);
        jtfLongitude.setVisible(false);
        lblLatitude.setVisible(false);
        lblLongitude.setVisible(false);

    }

    /**
     * Lays the dialog out in two grid rows: row 0 holds the form panel and row 1 the OK/Cancel
     * buttons. Form rows are name, a combined cardinality/slot/attenuation strip, location,
     * longitude, latitude, description and observation.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLblName = new ParksJLabel();
        jTxtName = new JTextField();
        jlLblLoc = new ParksJLabel();
        jTxtLoc = new JTextField();
        jLblDesc = new ParksJLabel();
        jScrollPane2 = new JScrollPane();
        jTxtDesc = new JTextArea();
        jLblObservation = new ParksJLabel();
        jScrollPane1 = new JScrollPane();
        jTxtObservation = new JTextArea();
        jPanel2 = new JPanel();
        jbOK = new ParksJButton();
        jbCancel = new ParksJButton();

        setMinimumSize(new java.awt.Dimension(290, 200));
        setPreferredSize(new java.awt.Dimension(290, 300));
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
        gridBagLayout.columnWeights = new double[]{0.0};
        getContentPane().setLayout(gridBagLayout);

        GridBagLayout gbljPanel1 = new GridBagLayout();
        gbljPanel1.rowHeights = new int[]{31, 36, 0, 0, 0, 0, 0};
        gbljPanel1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        // Only the second column has weight, so extra width goes to the input fields and the label
        // column keeps its size.
        gbljPanel1.columnWeights = new double[]{0.0, 1.0};
        jPanel1.setLayout(gbljPanel1);

        jLblName.setText(I18N.getInstance().getMessage("configuresplitterview.name") + ":");
        jLblName.setMaximumSize(new java.awt.Dimension(150, 14));
        jLblName.setMinimumSize(new java.awt.Dimension(150, 14));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel1.add(jLblName, gridBagConstraints);

        jTxtName.setMinimumSize(new java.awt.Dimension(404, 20));
        jTxtName.setPreferredSize(new java.awt.Dimension(404, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 5, 0);
        jPanel1.add(jTxtName, gridBagConstraints);

        // Inner panel spans both form columns and holds the cardinality, slot and attenuation
        // controls on one row.
        panel_1 = new JPanel();
        GridBagConstraints gbcPanel_1 = new GridBagConstraints();
        gbcPanel_1.insets = new Insets(7, 0, 0, 0);
        gbcPanel_1.anchor = GridBagConstraints.NORTHWEST;
        gbcPanel_1.gridwidth = 2;
        gbcPanel_1.gridx = 0;
        gbcPanel_1.gridy = 1;
        jPanel1.add(panel_1, gbcPanel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] {60, 50, 24, 30, 57, 130, 0};
		gbl_panel_1.rowHeights = new int[] {21, 0};
		gbl_panel_1.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);

		jLblCard = new ParksJLabel();
		GridBagConstraints gbcJLblCard = new GridBagConstraints();
		gbcJLblCard.anchor = GridBagConstraints.WEST;
		gbcJLblCard.insets = new Insets(0, 0, 0, 5);
		gbcJLblCard.gridx = 0;
		gbcJLblCard.gridy = 0;
		panel_1.add(jLblCard, gbcJLblCard);
        jLblCard.setText(I18N.getInstance().getMessage("configuresplitterview.cardinality") + ":");
        jLblCard.setMaximumSize(new java.awt.Dimension(150, 14));
        jLblCard.setMinimumSize(new java.awt.Dimension(150, 14));

        jCboCard = new ParksJComboBox();
		GridBagConstraints gbcJCboCard = new GridBagConstraints();
		gbcJCboCard.anchor = GridBagConstraints.NORTHWEST;
		gbcJCboCard.insets = new Insets(0, 18, 0, 5);
		gbcJCboCard.gridx = 1;
		gbcJCboCard.gridy = 0;
		panel_1.add(jCboCard, gbcJCboCard);
        // Entries use the form "1:N". Other methods split on ':' and read N as the number of slots
        // the splitter offers. The "-" entry means no cardinality, and validateData rejects it.
        jCboCard.setModel(new DefaultComboBoxModel<String>(new String[]{"-", "1:2", "1:4", "1:8", "1:16", "1:32", "1:64"}));
        jCboCard.setMinimumSize(new java.awt.Dimension(47, 20));

        jlLblSlot = new ParksJLabel();
		GridBagConstraints gbcJlLblSlot = new GridBagConstraints();
		gbcJlLblSlot.anchor = GridBagConstraints.WEST;
		gbcJlLblSlot.insets = new Insets(0, 30, 0, 5);
		gbcJlLblSlot.gridx = 2;
		gbcJlLblSlot.gridy = 0;
		panel_1.add(jlLblSlot, gbcJlLblSlot);
        jlLblSlot.setText(I18N.getInstance().getMessage("configuresplitterview.slot") + ":");
        jlLblSlot.setMaximumSize(new java.awt.Dimension(150, 14));
        jlLblSlot.setMinimumSize(new java.awt.Dimension(150, 14));

        jCboSlot = new ParksJComboBox();
		GridBagConstraints gbcJCboSlot = new GridBagConstraints();
		gbcJCboSlot.anchor = GridBagConstraints.NORTHWEST;
		gbcJCboSlot.insets = new Insets(0, 0, 0, 5);
		gbcJCboSlot.gridx = 3;
		gbcJCboSlot.gridy = 0;
		panel_1.add(jCboSlot, gbcJCboSlot);
        // Placeholder String model that populateJcboSlots later replaces with an Integer model.
        // The OK handler and validateData cast the selection to Integer.
        jCboSlot.setModel(new DefaultComboBoxModel(new String[]{"-"}));
        jCboSlot.setMinimumSize(new java.awt.Dimension(47, 20));

        lblAttenuation = new ParksJLabel("Attenuation");
		GridBagConstraints gbcLblAttenuation = new GridBagConstraints();
		gbcLblAttenuation.anchor = GridBagConstraints.WEST;
		gbcLblAttenuation.insets = new Insets(0, 30, 0, 5);
		gbcLblAttenuation.gridx = 4;
		gbcLblAttenuation.gridy = 0;
		panel_1.add(lblAttenuation, gbcLblAttenuation);
		
		panel = new JPanel();
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcPanel.gridx = 5;
		gbcPanel.gridy = 0;
		panel_1.add(panel, gbcPanel);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		
		label = new ParksJLabel("-");
		panel.add(label);
		
		jtfAttenuation = new JTextField();
		panel.add(jtfAttenuation);
		jtfAttenuation.setColumns(10);
		// Document built with bounds 0 and 99.99. Values appear with a comma decimal separator,
		// which initValues produces and the OK handler converts back before parsing.
		jtfAttenuation.setDocument(new LimitedNumberTextFielDocument(0f, 99.99f));
		
		lblDbm = new ParksJLabel("dbm");
		panel.add(lblDbm);

        jlLblLoc.setText(I18N.getInstance().getMessage("configuresplitterview.location") + ":");
        jlLblLoc.setMaximumSize(new java.awt.Dimension(150, 14));
        jlLblLoc.setMinimumSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel1.add(jlLblLoc, gridBagConstraints);

        jTxtLoc.setMinimumSize(new java.awt.Dimension(404, 20));
        jTxtLoc.setPreferredSize(new java.awt.Dimension(404, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 5, 0);
        jPanel1.add(jTxtLoc, gridBagConstraints);

        lblLongitude = new ParksJLabel("Longitude");
		GridBagConstraints gbclblLongitude = new GridBagConstraints();
		gbclblLongitude.anchor = GridBagConstraints.NORTHWEST;
		gbclblLongitude.insets = new Insets(5, 0, 5, 5);
		gbclblLongitude.gridx = 0;
		gbclblLongitude.gridy = 3;
		jPanel1.add(lblLongitude, gbclblLongitude);

        jtfLongitude = new JTextField();
		GridBagConstraints gbcjtfLongitude = new GridBagConstraints();
		gbcjtfLongitude.insets = new Insets(5, 10, 5, 0);
		gbcjtfLongitude.fill = GridBagConstraints.HORIZONTAL;
		gbcjtfLongitude.gridx = 1;
		gbcjtfLongitude.gridy = 3;
		jPanel1.add(jtfLongitude, gbcjtfLongitude);
        jtfLongitude.setColumns(10);

        lblLatitude = new ParksJLabel("Latitude");
		GridBagConstraints gbclblLatitude = new GridBagConstraints();
		gbclblLatitude.anchor = GridBagConstraints.NORTHWEST;
		gbclblLatitude.insets = new Insets(5, 0, 5, 5);
		gbclblLatitude.gridx = 0;
		gbclblLatitude.gridy = 4;
		jPanel1.add(lblLatitude, gbclblLatitude);

        jtfLatitude = new JTextField();
        jtfLatitude.setColumns(10);
		GridBagConstraints gbcjtfLatitude = new GridBagConstraints();
		gbcjtfLatitude.insets = new Insets(5, 10, 5, 0);
		gbcjtfLatitude.fill = GridBagConstraints.HORIZONTAL;
		gbcjtfLatitude.gridx = 1;
		gbcjtfLatitude.gridy = 4;
		jPanel1.add(jtfLatitude, gbcjtfLatitude);

        jLblDesc.setText(I18N.getInstance().getMessage("configuresplitterview.description") + ":");
        jLblDesc.setMaximumSize(new java.awt.Dimension(150, 14));
        jLblDesc.setMinimumSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel1.add(jLblDesc, gridBagConstraints);

        // Descriptions wrap by line, so horizontal scrolling is disabled and only a vertical bar
        // can appear.
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jTxtDesc.setColumns(50);
        jTxtDesc.setLineWrap(true);
        jTxtDesc.setRows(2);
        jTxtDesc.setMinimumSize(new java.awt.Dimension(404, 40));
        jScrollPane2.setViewportView(jTxtDesc);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 5, 0);
        jPanel1.add(jScrollPane2, gridBagConstraints);

        jLblObservation.setText(I18N.getInstance().getMessage("configuresplitterview.observation") + ":");
        jLblObservation.setMaximumSize(new java.awt.Dimension(150, 14));
        jLblObservation.setMinimumSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel1.add(jLblObservation, gridBagConstraints);

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jTxtObservation.setColumns(50);
        jTxtObservation.setLineWrap(true);
        jTxtObservation.setRows(3);
        jTxtObservation.setMinimumSize(new java.awt.Dimension(404, 58));
        jScrollPane1.setViewportView(jTxtObservation);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints_1.gridx = 0;
        gridBagConstraints_1.gridy = 0;
        gridBagConstraints_1.fill = GridBagConstraints.BOTH;
        getContentPane().add(jPanel1, gridBagConstraints_1);

        jbOK.setText(I18N.getInstance().getMessage("configuresplitterview.ok"));
        jbOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbOKActionPerformed(evt);
            }
        });
        jPanel2.add(jbOK);

        jbCancel.setText(I18N.getInstance().getMessage("configuresplitterview.cancel"));
        jbCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jbCancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 0, 0, 5);
        getContentPane().add(jPanel2, gridBagConstraints);
    }

    private void jbOKActionPerformed(java.awt.event.ActionEvent evt) {
        try {
        	// Skips saving when every field still matches info, a slot record exists and the
        	// selected slot equals it. The splitterSlot null test comes before getSlot so the
        	// chain short-circuits for new splitters. Attenuation 3.5 is compared as "3,5",
        	// matching the text initValues wrote. A fresh SplitterInfo has null fields, so equals
        	// fails and the save path runs.
        	if (jTxtDesc.getText().equals(info.getDescription()) && jTxtLoc.getText().equals(info.getLocation())
        			&& jTxtObservation.getText().equals(info.getObservation()) && jTxtName.getText().equals(info.getName())
        			&& ((String) jCboCard.getSelectedItem()).equals(info.getCardinality())
               && splitterSlot != null && ((Integer) jCboSlot.getSelectedItem()).equals(splitterSlot.getSlot())
               && jtfAttenuation.getText().trim().equals(info.getAttenuation() == null ? "" : info.getAttenuation().toString().replace('.', ','))) {
            		dispose();
        	} else {
                // Validation runs before any setter or remote call, so a rejected form leaves info
                // and the server unchanged and the dialog open.
                validateData();
                SplitterService csm = RMIServiceFactory.getInstance().getObject(SplitterService.class);
                info.setCardinality((String) jCboCard.getSelectedItem());
                info.setDescription(jTxtDesc.getText().trim());
                info.setLocation(jTxtLoc.getText().trim());
                info.setObservation(jTxtObservation.getText().trim());
                info.setName(jTxtName.getText().trim());
                // A blank field stores null. Otherwise the comma is turned back into a dot before
                // parsing, so "3,5" becomes 3.5f. Unparseable text throws NumberFormatException,
                // which the generic catch shows as an error.
                info.setAttenuation(jtfAttenuation.getText().trim().isEmpty() ? null : Float.valueOf(Float.parseFloat(jtfAttenuation.getText().trim().replace(',', '.'))));
                long id = csm.saveOrUpdate(info);
                // Label format "Splitter <pon> <id> <ip>" is the same one init splits on spaces,
                // reading the pon from the second token and the id from the third.
                ClientMapController.getInstance().createOnPhysicalMap(this.map, "Splitter " + info.getPon() + " " + id + " " + info.getIp());
                // The returned id is stored on info only after the map call. It must be set before
                // saveOrUpdateSplitterSlot so the slot row refers to the saved splitter.
                info.setId(id);
                // Old slot assignment is deleted before the new one is written, so each save
                // replaces the record instead of adding a second one.
                if (splitterSlot != null) {
                    csm.remove(splitterSlot);
                }
                csm.saveOrUpdateSplitterSlot((Integer) jCboSlot.getSelectedItem(), info);
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configuresplitterview.success"));
                dispose();
        	}
        } catch (BusinessRulesException e) {
            log.error("No cardinality selected.");
            JOptionPaneParks.showMessageWarning(e.getMessage());
        } catch (Exception e) {
            JOptionPaneParks.showMessageError("Erro: " + e.getMessage(), e);
        }
    }

    private void jbCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Fills the slot combo. In configure mode it lists slots in the parent splitter where si
     * itself is plugged. Otherwise it lists slots of si, which is the parent a new splitter will
     * attach to. A splitter without a parent offers 128 slots in the non-configure list, whatever
     * its cardinality.
     */
    private void populateJcboSlots(SplitterInfo si, boolean isConfigure) {
    	SplitterService splitterService = RMIServiceFactory.getInstance().getObject(SplitterService.class);
        List<Integer> slots = new ArrayList<Integer>();
    	Integer slot = 1;
        String [] cardSplit;
        if (si.getParent() == null) {
        	for (int i = 0; i < 128; i++) {
        		slots.add(i + 1);
        	}
        } else {
        	// For cardinality "1:8", cardSplit[1] is "8", so slots 1 to 8 are listed.
        	cardSplit = si.getCardinality().split(":");
        	for (int i = 0; i < Integer.parseInt(cardSplit[1]); i++) {
        		slots.add(i + 1);
        	}
        }
    	
    	// Editing replaces the list built above. Only slot 1 is offered when si is a root or its
    	// parent has no cardinality; otherwise the list comes from the parent's "1:N".
    	if (isConfigure) {
            slots.clear();
        	if (si.getParent() == null || "-".equals(si.getParent().getCardinality())) {
        		slots.add(slot);
        	} else {
            	cardSplit = si.getParent().getCardinality().split(":");
            	for (int i = 0; i < Integer.parseInt(cardSplit[1]); i++) {
            		slots.add(i + 1);
            	}
        	}
        	jCboSlot.setModel(new DefaultComboBoxModel<Integer>(slots.toArray(new Integer[slots.size()])));
        	
        	// Local variable, distinct from the splitterSlot field. A root splitter passes its own
        	// id as both arguments, the same convention init uses.
        	SplitterSlot splitterSlot = splitterService.getSplitterSlotByInfoAndSplitterId(String.valueOf(si.getId()), String.valueOf(si.getParent() == null ? si.getId() : si.getParent().getId()));
        	// Slots in use under the parent include this splitter's own slot. It is removed here
        	// and put back by addItemJcbSlot so that it stays selectable. A root splitter has no
        	// parent, so its single default slot is removed instead.
        	if (si.getParent() != null) {
        		removeSlots(si);
        	} else {
        		jCboSlot.removeItem(slot);
        	}
        	// Without a stored slot record, the default slot 1 is re-added and selected. Example:
        	// parent 1:8 with slots 2 and 5 in use and own slot 5 leaves 1,3,4,6,7,8, then 5 is
        	// inserted before 6 and selected.
        	if (splitterSlot != null) {
            	slot = splitterSlot.getSlot();
        	}
        	addItemJcbSlot(slot);
        	jCboSlot.setSelectedItem(slot);
    	} else {
    		// Adding: every slot of si already taken by a child is removed, so only free slots can
    		// be chosen.
    		jCboSlot.setModel(new DefaultComboBoxModel<Integer>(slots.toArray(new Integer[slots.size()])));
    		removeSlotsInUse(si);
    	}
    }
    
    /**
     * Inserts slot before the first larger element so an ascending list stays ascending; for
     * 1,3,4,6 and slot 5, 5 goes to index 3. If no element is larger, the slot is appended. An
     * equal element is not matched, so the caller must pass a slot not already listed.
     */
    private void addItemJcbSlot(Integer slot) {

        boolean notReturn = true; 
    	DefaultComboBoxModel<Integer> model = (DefaultComboBoxModel<Integer>) jCboSlot.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Integer element = model.getElementAt(i);
			if (slot.compareTo(element) < 0 ) {
				model.insertElementAt(slot, i);
				notReturn = false;
				return;
			}
		}
		if (notReturn) {
			model.addElement(slot);
		}
		jCboSlot.setModel(model);
	}

    /**
     * Removes the slots taken under the parent of si, including the slot of si itself. si must
     * have a parent. Values not in the combo are ignored by DefaultComboBoxModel.removeElement.
     */
    private void removeSlots(SplitterInfo si) {
    	SplitterService splitterService = RMIServiceFactory.getInstance().getObject(SplitterService.class);
        List<Integer> slotsInUse = splitterService.getSlotsInUse(si.getParent().getId());
		for (Integer slot : slotsInUse) {
			jCboSlot.removeItem(slot);
		}
	}
    
    /**
     * Removes the slots taken by children of si, with si acting as the parent of the splitter
     * being added.
     */
    private void removeSlotsInUse(SplitterInfo si) {
    	SplitterService splitterService = RMIServiceFactory.getInstance().getObject(SplitterService.class);
    	List<Integer> slotsInUse = splitterService.getSlotsInUse(si.getId());
		for (Integer slot : slotsInUse) {
			jCboSlot.removeItem(slot);
		}
	}
    
	/**
	 * Entry point that dispatches on action. The id label is split on single spaces: for "Splitter
	 * 3 42 X", parts[1] is the pon "3" and parts[2] is the splitter id "42". For neid, only the
	 * text before the first ':' is used as the ip, so "X:7" gives "X".
	 */
	public void init(String map, String neid, String action, String id) {
        try {
            SplitterService csm = RMIServiceFactory.getInstance().getObject(SplitterService.class);
            String name = id;
            this.map = map;
            String parent = neid.contains(":") ? neid.split("\\:")[0] : neid;
            String[] parts = name.split("\\ ");
            SplitterInfo si = null;
            if ("SETSPLITTER".equals(action)) {

                // Only a label with a third token identifies a stored splitter. Shorter labels
                // fall through to the root lookup by ip and pon.
                if (parts.length > 2) {
                    int splitterId = Integer.valueOf(parts[2]);
                    si = csm.getSplitter(splitterId);
                }

                if (si != null) {
                    // Cardinalities starting with "2:" are absent from the default list. The model
                    // must be swapped before initValues, because a non-editable JComboBox ignores
                    // setSelectedItem for a value not in its model.
                    if (si.getCardinality().startsWith("2:")) {
                        String[] cards = {"2:2", "2:4", "2:8", "2:16", "2:32", "2:64"};
                        jCboCard.setModel(new DefaultComboBoxModel<String>(cards));
                    }
                    initValues(si);
                    if(si.getParent() == null ) {
				    	splitterSlot = csm.getSplitterSlotByInfoAndSplitterId(String.valueOf(si.getId()), String.valueOf(si.getId()));
				    } else {
				    	splitterSlot = csm.getSplitterSlotByInfoAndSplitterId(String.valueOf(si.getId() ), String.valueOf(si.getParent().getId()));
				    }
                    populateJcboSlots(si, true);
                } else {

                    // Without a stored splitter, the root splitter for this ip and pon is loaded.
                    // If none exists, a new SplitterInfo is prepared, and the slot combo keeps its
                    // placeholder.
                    if (parts.length > 1) {

                        si = csm.getRootSplitter(parent, parts[1]);
                        if (si != null) {
                            initValues(si);
					    	splitterSlot = csm.getSplitterSlotByInfoAndSplitterId(String.valueOf(si.getId()), String.valueOf(si.getId()));
	                        populateJcboSlots(si, true);
                        }else{
                        	info = new SplitterInfo();
                        	info.setIp(parent);
                        	info.setPon (parts[1]);
                        }

                    }

                }

                // Blocks here until the dialog is disposed, because it is modal.
                setVisible(true);
            } else if ("ADDSPLITTER".equals(action)) {
            	long splitterId = Long.parseLong(parts[2]);
                
                if (parts.length > 2) {
                    // Here si is the prospective parent. checkFreeSlots throws
                    // BusinessRulesException when it is full, which skips the dialog and shows a
                    // warning from the outer catch.
                    si = csm.getSplitter(splitterId);
                    checkFreeSlots(si);
                }

                info = new SplitterInfo();
                info.setIp(parent);
                info.setPon(parts[1]);

                if (si == null) {
                	si = csm.getSplitter(Long.parseLong(parts[2]));

                }
                // Slot choices come from the parent's cardinality minus the slots its children
                // already use.
                populateJcboSlots(si, false);
                if (si == null)JOptionPaneParks.showMessageError("Can't find parent " + parts[1]);
 
                // Parent reference carries only the id, taken from the loaded splitter, and is
                // attached to the new info before the dialog opens.
                SplitterInfo m = new SplitterInfo();
                m.setId(si.getId());
                info.setParent(m);
                setVisible(true);
            } else if ("REMOVESPLITTER".equals(action)) {

                // Removal never opens the dialog. Root splitters and splitters with children are
                // refused with a warning, and any other splitter is deleted only after the user
                // confirms.
                si = csm.getSplitter(Long.parseLong(parts[2]));

                if (si.getParent() == null) {
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configuresplitterview.notremove"));
                } else if (csm.hasChildNodes(si)) {
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("configuresplitterview.haschild"));
                } else {
                    boolean aux = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("configuresplitterview.msgremove"), I18N.getInstance().getMessage("configuresplitterview.btnremove"));
                    if (aux) {
                        csm.remove(si);
                    }
                }
            }
        } catch (BusinessRulesException e) {
            JOptionPaneParks.showMessageWarning(e.getMessage());
        } catch (Exception e) {
            // A RuntimeException whose message is exactly "DOV" is swallowed without logging or a
            // dialog. Every other exception is logged and shown.
            if (!(e instanceof RuntimeException && "DOV".equals(e.getMessage()))) {
                log.error(e.getMessage(), e);
                JOptionPaneParks.showMessageError(e.getMessage());
            }
        }
    }

    /**
     * Copies the stored values into the widgets, writing attenuation with a comma separator or as
     * empty text when null. It then makes si the info that the OK handler compares against and
     * saves.
     */
    private void initValues(SplitterInfo si) {
        jTxtName.setText(si.getName());
        jCboCard.setSelectedItem(si.getCardinality());
        jTxtLoc.setText(si.getLocation());
        jTxtDesc.setText(si.getDescription());
        jTxtObservation.setText(si.getObservation());
        jtfAttenuation.setText(si.getAttenuation() == null ? "" : si.getAttenuation().toString().replace('.', ','));
        info = si;
    }

    /**
     * Checks in order, stopping at the first failure: a real cardinality, a non-empty name, and a
     * selected slot. The name test uses the raw text, so spaces alone count as non-empty here.
     * Last, the chosen capacity must not be below the number of children already using slots.
     */
    private void validateData() throws BusinessRulesException {
        String cardinality = (String) jCboCard.getSelectedItem();
        String name = jTxtName.getText();
        if ("-".equals(cardinality)) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.cardinality_error"));
        } else if (name.isEmpty()) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.nameerror"));
        }
        Integer slot = (Integer) jCboSlot.getSelectedItem();
        if (slot == null) {
        	throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.slot_error"));
        }
        
		SplitterService splitterService = RMIServiceFactory.getInstance().getObject(SplitterService.class);
        Integer[] cards = new Integer[2];
        // A new splitter, whose stored cardinality is null, is treated as having capacity 1.
        // Otherwise N is read from the selected "1:N" entry.
        if(info.getCardinality() == null) {
        	cards[1] = 1;
        } else {
    		String jCbCards = (String) jCboCard.getSelectedItem();
    		String[] arr = jCbCards.split(":");
    		Integer[] intArr = new Integer[arr.length];
    	    int count = 0;
    	    for (String v : arr) intArr[count++] = Integer.parseInt(v);
    	    cards = intArr;
        }
		int maxCardinality = cards[1];
    	// Example: a splitter with 5 children changed from 1:8 to 1:4 gives 4 < 5 and is rejected.
    	// Keeping 1:8 passes.
    	if (maxCardinality < splitterService.getSlotsInUse(info.getId()).size()) {
    		throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.cardinality_error_noslots_available"));
    	}
    	
    }
	
    /**
     * Rejects adding a child to a non-root splitter whose slots are all taken. Capacity is 1 for
     * cardinality "-" and N for "1:N"; with 1:4 and 4 children the exception is thrown. Root
     * splitters are never refused here.
     */
    private void checkFreeSlots(SplitterInfo si) throws BusinessRulesException {
		SplitterService splitterService = RMIServiceFactory.getInstance().getObject(SplitterService.class);
        Integer[] cards = new Integer[2];
        if("-".equals(si.getCardinality())) {
        	cards[1] = 1;
        } else {
    		String[] arr = si.getCardinality().split(":");
    		Integer[] intArr = new Integer[arr.length];
    	    int count = 0;
    	    for (String v : arr) intArr[count++] = Integer.parseInt(v);
    	    cards = intArr;
        }
		int maxCardinality = cards[1];

    	if (si.getParent() != null && maxCardinality == splitterService.getSlotsInUse(si.getId()).size()) {
    		throw new BusinessRulesException(I18N.getInstance().getMessage("configuresplitterview.noslots_available"));
    	}
	}

}
