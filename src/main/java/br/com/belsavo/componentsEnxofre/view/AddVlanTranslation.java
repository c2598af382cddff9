/*
 * Provides a Swing form for creating or editing one GPON VLAN translation entry on a network
 * element, which is reached by its IP through a GPONVlanTranslationService taken from
 * RMIServiceFactory. The constructor stores the mode and the two indexes, builds the widgets and,
 * in EDIT_MODE only, preloads the matching entry from the service. Pressing the create button
 * validates the fields on the event thread, then a worker thread copies the widgets into a
 * GPONVlanTranslation bean and calls create or update according to the mode. On success the fields
 * are reset and a status text is shown. The static openFrame and openDialog methods wrap the panel
 * in a fixed 600 by 300 window, and the close button disposes that window.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONVlanTranslationService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVlanTranslation;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The panel holds all form state itself, so each window gets its own instance and the values
 * chosen by mode, profileId and translationId stay fixed for its lifetime.
 */
public class AddVlanTranslation extends JPanel {

    private static final long serialVersionUID = 1531653486272854242L;
    private Logger log = Logger.getLogger(VlanTranslationView.class);
    private AbstractEquipament equip;

    /**
     * One of PROFILE_MODE, TRANSLATION_MODE or EDIT_MODE; it decides whether fields are preloaded
     * and which service call and index fields the save uses.
     */
    private int mode;
    private int profileId;
    /**
     * Is -1 when a constructor without a translation index was used; in EDIT_MODE the save then
     * targets index2 = 1.
     */
    private int translationId;
    public static final int PROFILE_MODE = 0;
    public static final int TRANSLATION_MODE = 1;
    public static final int EDIT_MODE = 2;
    private static final String TITLE = I18N.getInstance().getMessage("addvlantranslation.title");
    private static final int SIZE_X = 600;
    private static final int SIZE_Y = 300;

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbClose;
    private JButton jbCreate;
    private JComboBox jcbDownstream;
    private JComboBox jcbEthernetType;
    private JComboBox jcbInnerPriority;
    private JComboBox jcbOuterPriority;
    private JComboBox jcbTagsRemove;
    private JComboBox jcbTreatmentInnerPriority;
    private JComboBox jcbTreatmentOuterPriority;
    private JComboBox jcbTreatmentTagsMode;
    private JLabel jlDownStream;
    private JLabel jlEthernetType;
    private JLabel jlInnerPriority;
    private JLabel jlInnerVID;
    private JLabel jlOuterPriority;
    private JLabel jlOuterVID;
    private JLabel jlProfileName;
    private JLabel jlSucess;
    private JLabel jlTagsMode;
    private JLabel jlTagsRemove;
    private JLabel jlTreatmentInnerPriority;
    private JLabel jlTreatmentInnerVID;
    private JLabel jlTreatmentOuterPriority;
    private JLabel jlTreatmentOuterVID;
    private JTextField jtfInnerVID;
    private JTextField jtfOuterVID;
    private JTextField jtfProfile;
    private JTextField jtfTreatmentInnerVID;
    private JTextField jtfTreatmentOuterVID;

    /**
     * Creates new form AddVlanTranslation
     */
    public AddVlanTranslation(AbstractEquipament equip, int mode, int idProf, int idTrans) {
        // Fields are stored before initComponents so that setEditMode, which runs last, can read
        // profileId and translationId when it looks up the entry.
        this.mode = mode;
        this.profileId = idProf;
        this.translationId = idTrans;
        this.equip = equip;

        // Must run before the setDocument call below, because jtfProfile is only created inside
        // initComponents.
        initComponents();
        // The document caps the profile name at 44 characters, the same limit validateData checks.
        // It is set before setEditMode, whose fillData writes the name into it.
        jtfProfile.setDocument(new ParksTextFieldDocument(44));
        // Only EDIT_MODE loads existing data; PROFILE_MODE and TRANSLATION_MODE start from the
        // widget defaults.
        if (mode == EDIT_MODE) {
            setEditMode();
        }
    }

    /**
     * Relabels the create button and loads the entry. A ConfigurationException from the service is
     * logged and shown, and the form stays open with default values while the button still reads
     * as edit.
     */
    private void setEditMode() {
        jbCreate.setText(I18N.getInstance().getMessage("addvlantranslation.edit"));
        try {
            fillData();
        } catch (ConfigurationException e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }

    /**
     * Fetches every entry on the element and copies into the form the one whose index1 and index2
     * match profileId and translationId. If several match, the last one wins. If none match, the
     * fields keep their defaults. The profile name, the four VIDs, the downstream choice and the
     * priority, ethertype and tag combos are filled.
     */
    private void fillData() throws ConfigurationException {
        // The service is looked up on every call, and the scan below runs on the calling thread,
        // which is the event thread when the panel is built there.
        GPONVlanTranslationService vtSvc = RMIServiceFactory.getInstance().getObject(GPONVlanTranslationService.class);
        // All entries of the element are fetched and filtered here, so the cost grows with the
        // number of entries on the element.
        for (GPONVlanTranslation p : vtSvc.getAll(equip.getNE().getIp())) {
            if (profileId == p.getIndex1() && translationId == p.getIndex2()) {
                jtfProfile.setText(p.getName());
                jtfInnerVID.setText(Long.toString(p.getFilterInnerVID()));
                jtfOuterVID.setText(Long.toString(p.getFilterOuterVID()));
                jtfTreatmentInnerVID.setText(Integer.toString(p.getTreatmentInnerVID()));
                jtfTreatmentOuterVID.setText(Long.toString(p.getTreatmentOuterVID()));

                // index 0 is "operation", index 1 is "no-operation"
                jcbDownstream.setSelectedIndex(p.isDownstreamMode() ? 0 : 1);
                // The priority combos are matched by string, so a stored value of 14 selects the
                // item "14"; the treatment combos list 9 but not 14, so which items match depends
                // on the combo.
                jcbOuterPriority.setSelectedItem(String.valueOf(p.getFilterOuterPriority()));
                jcbInnerPriority.setSelectedItem(String.valueOf(p.getFilterInnerPriority()));
                jcbTreatmentOuterPriority.setSelectedItem(String.valueOf(p.getTreatmentOuterPriority()));
                jcbTreatmentInnerPriority.setSelectedItem(String.valueOf(p.getTreatmentInnerPriority()));
                // The ethertype code is used directly as the combo index: 0 "No Filter", 1 "IPoE
                // frames", 2 "PPPoE frames", 3 "ARP frames". A code outside 0 to 3 makes JComboBox
                // throw IllegalArgumentException, which setEditMode does not catch.
                jcbEthernetType.setSelectedIndex((int) p.getFilterEthertype());
                // Stored tag codes start at 1 while combo indexes start at 0, so code 3 selects
                // index 2, "Remove Inner Tag". A code of 0 gives index -1, which clears the
                // selection. The tags mode line below uses the same offset.
                jcbTagsRemove.setSelectedIndex(p.getTreatmentTagsRemove() - 1);
                jcbTreatmentTagsMode.setSelectedIndex(p.getTreatmentTagsMode() - 1);

            }
        }

    }

    /**
     * Creates new form AddVlanTranslation
     */
    public AddVlanTranslation(AbstractEquipament equip, int mode, int idProf) {
        // Delegates with translationId -1, the value the save in EDIT_MODE replaces with 1.
        this(equip, mode, idProf, -1);
    }

    /**
     * Lays out a four-column grid: filter labels in column 0 with their inputs in column 1 on rows
     * 1 to 7, treatment labels in column 2 with inputs in column 3 on rows 1 to 6. Row 8 holds the
     * status label and the button panel. Labels anchor NORTHEAST and inputs NORTHWEST with a 10
     * pixel left inset, so each label sits flush against its field.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jlProfileName = new ParksJLabel();
        jlDownStream = new ParksJLabel();
        jlOuterPriority = new ParksJLabel();
        jlOuterVID = new ParksJLabel();
        jlInnerPriority = new ParksJLabel();
        jlInnerVID = new ParksJLabel();
        jlEthernetType = new ParksJLabel();
        jlTagsRemove = new ParksJLabel();
        jlTreatmentOuterPriority = new ParksJLabel();
        jlTreatmentOuterVID = new ParksJLabel();
        jlTreatmentInnerPriority = new ParksJLabel();
        jlTreatmentInnerVID = new ParksJLabel();
        jtfInnerVID = new JTextField();
        jtfTreatmentOuterVID = new JTextField();
        jtfTreatmentInnerVID = new JTextField();
        jcbDownstream = new ParksJComboBox();
        jcbOuterPriority = new ParksJComboBox();
        jcbInnerPriority = new ParksJComboBox();
        jcbEthernetType = new ParksJComboBox();
        jcbTagsRemove = new ParksJComboBox();
        jcbTreatmentOuterPriority = new ParksJComboBox();
        jcbTreatmentInnerPriority = new ParksJComboBox();
        jtfOuterVID = new JTextField();
        jlTagsMode = new ParksJLabel();
        jcbTreatmentTagsMode = new ParksJComboBox();
        jtfProfile = new JTextField();
        jPanel2 = new JPanel();
        jbCreate = new ParksJButton();
        jbClose = new ParksJButton();
        jlSucess = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder("ONU VLAN Translation Profiles"));
        jPanel1.setLayout(new GridBagLayout());

        jlProfileName.setText(I18N.getInstance().getMessage("addvlantranslation.profilename"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlProfileName, gridBagConstraints);

        jlDownStream.setText(I18N.getInstance().getMessage("addvlantranslation.downstream"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlDownStream, gridBagConstraints);

        jlOuterPriority.setText(I18N.getInstance().getMessage("addvlantranslation.filterouterpriority"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlOuterPriority, gridBagConstraints);

        jlOuterVID.setText(I18N.getInstance().getMessage("addvlantranslation.filteroutervid"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlOuterVID, gridBagConstraints);

        jlInnerPriority.setText(I18N.getInstance().getMessage("addvlantranslation.filterinnerpriority"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlInnerPriority, gridBagConstraints);

        jlInnerVID.setText(I18N.getInstance().getMessage("addvlantranslation.filterinnervid"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlInnerVID, gridBagConstraints);

        jlEthernetType.setText(I18N.getInstance().getMessage("addvlantranslation.filterethernet"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        jPanel1.add(jlEthernetType, gridBagConstraints);

        jlTagsRemove.setText(I18N.getInstance().getMessage("addvlantranslation.treattagsremove"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jlTagsRemove, gridBagConstraints);

        jlTreatmentOuterPriority.setText(I18N.getInstance().getMessage("addvlantranslation.treatouterpriority"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jlTreatmentOuterPriority, gridBagConstraints);

        jlTreatmentOuterVID.setText(I18N.getInstance().getMessage("addvlantranslation.treatoutervid"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jlTreatmentOuterVID, gridBagConstraints);

        jlTreatmentInnerPriority.setText(I18N.getInstance().getMessage("addvlantranslation.treatinnerpriority"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jlTreatmentInnerPriority, gridBagConstraints);

        jlTreatmentInnerVID.setText(I18N.getInstance().getMessage("addvlantranslation.treatinnervid"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jlTreatmentInnerVID, gridBagConstraints);

        jtfInnerVID.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jtfInnerVID, gridBagConstraints);

        jtfTreatmentOuterVID.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jtfTreatmentOuterVID, gridBagConstraints);

        jtfTreatmentInnerVID.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jtfTreatmentInnerVID, gridBagConstraints);

        // The item order is part of the data mapping: index 0 is saved as downstream mode true and
        // index 1 as false, and fillData selects them the same way.
        jcbDownstream.setModel(new DefaultComboBoxModel<>(new String[]{"operation", "no-operation"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbDownstream, gridBagConstraints);

        // The items are parsed back with Long.valueOf on save, so the text of each item is the
        // number sent to the element; selecting "14" sends 14.
        jcbOuterPriority.setModel(new DefaultComboBoxModel<>(new String[]{"0", "1", "2",
            "3", "4", "5", "6", "7", "8", "14", "15"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbOuterPriority, gridBagConstraints);

        jcbInnerPriority.setModel(new DefaultComboBoxModel<>(new String[]{"0", "1", "2",
            "3", "4", "5", "6", "7", "8", "14", "15"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbInnerPriority, gridBagConstraints);

        // The selected index itself is the ethertype code sent on save, so reordering these items
        // changes the stored values.
        jcbEthernetType.setModel(new DefaultComboBoxModel<>(
                new String[]{"No Filter", "IPoE frames", "PPPoE frames", "ARP frames"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbEthernetType, gridBagConstraints);

        // Saved as index + 1, giving codes 1 to 4, and fillData subtracts 1 when loading.
        jcbTagsRemove.setModel(new DefaultComboBoxModel<>(new String[]{"Do Not Remove", "Remove Outer Tag", "Remove Inner Tag", "Remove All"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbTagsRemove, gridBagConstraints);

        // This list differs from the filter priority lists: it has 9 where they have 14. Values
        // are parsed the same way on save.
        jcbTreatmentOuterPriority.setModel(new DefaultComboBoxModel<>(new String[]{"0", "1", "2",
            "3", "4", "5", "6", "7", "8", "9", "15"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbTreatmentOuterPriority, gridBagConstraints);

        jcbTreatmentInnerPriority.setModel(new DefaultComboBoxModel<>(new String[]{"0", "1", "2",
            "3", "4", "5", "6", "7", "8", "9", "15"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbTreatmentInnerPriority, gridBagConstraints);

        jtfOuterVID.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jtfOuterVID, gridBagConstraints);

        jlTagsMode.setText(I18N.getInstance().getMessage("addvlantranslation.treattagsmode"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jlTagsMode, gridBagConstraints);

        // Saved as index + 1 like the tag removal combo, so "SIT" is 1 and "Unknown" is 4.
        jcbTreatmentTagsMode.setModel(new DefaultComboBoxModel<>(
                new String[]{"SIT", "SOT", "DT", "Unknown"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jcbTreatmentTagsMode, gridBagConstraints);

        jtfProfile.setColumns(14);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jtfProfile, gridBagConstraints);

        // The label set here is replaced by the edit text in setEditMode, which runs after
        // initComponents.
        jbCreate.setText(I18N.getInstance().getMessage("addvlantranslation.create"));
        jbCreate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbCreateActionPerformed(evt);
            }
        });
        jPanel2.add(jbCreate);

        jbClose.setText(I18N.getInstance().getMessage("close"));
        jbClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        jPanel2.add(jbClose);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        // The button panel spans columns 2 and 3 below the treatment fields, with a 20 pixel top
        // gap.
        jPanel1.add(jPanel2, gridBagConstraints);

        // Starts empty; the save thread sets a success text here, or clears it on failure.
        jlSucess.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jlSucess.setForeground(new Color(51, 153, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(jlSucess, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Runs on the event thread. Validation happens here, before any thread starts, so an invalid
     * form shows a warning and sends nothing.
     */
    private void jbCreateActionPerformed(ActionEvent evt) {

        if (validateData()) {

            // Created with no owner and modal. Queuing it with invokeLater lets this handler
            // return first, after which the event thread shows it while the worker below runs.
            final Progress p = new Progress(null, true);
            SwingUtilities.invokeLater(new Thread(p));

            // The remote calls run on this separate thread so the event thread stays free to show
            // and close the progress window.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GPONVlanTranslationService vtSvc = RMIServiceFactory.getInstance().getObject(GPONVlanTranslationService.class);
                        GPONVlanTranslation bean = new GPONVlanTranslation();
                        // The untrimmed text is sent, although validateData checked the length
                        // after trimming; "  abc " is sent with its spaces.
                        bean.setName(jtfProfile.getText());
                        bean.setDownstreamMode((jcbDownstream.getSelectedIndex() == 0));
                        bean.setFilterOuterPriority(Long.valueOf((String) jcbOuterPriority.getSelectedItem()));
                        // validateData has already parsed each VID field, so these parseInt calls
                        // see the same accepted text.
                        bean.setFilterOuterVID(Integer.parseInt(jtfOuterVID.getText()));
                        bean.setFilterInnerPriority(Long.valueOf((String) jcbInnerPriority.getSelectedItem()));
                        bean.setFilterInnerVID(Integer.parseInt(jtfInnerVID.getText()));

                        bean.setTreatmentOuterPriority(Long.valueOf((String) jcbTreatmentOuterPriority.getSelectedItem()));
                        bean.setTreatmentOuterVID(Integer.parseInt(jtfTreatmentOuterVID.getText()));
                        bean.setTreatmentInnerPriority(Long.valueOf((String) jcbTreatmentInnerPriority.getSelectedItem()));
                        bean.setTreatmentInnerVID(Integer.parseInt(jtfTreatmentInnerVID.getText()));
                        
                        // The index is sent as is, so "ARP frames" at index 3 is sent as ethertype
                        // 3.
                        bean.setFilterEthertype(jcbEthernetType.getSelectedIndex());
                        bean.setTreatmentTagsRemove(jcbTagsRemove.getSelectedIndex() + 1);
                        bean.setTreatmentTagsMode(jcbTreatmentTagsMode.getSelectedIndex() + 1);

                        // PROFILE_MODE sets no index on the bean, leaving it at whatever
                        // GPONVlanTranslation starts with. TRANSLATION_MODE sets index1 so the new
                        // entry belongs to profileId.
                        if (mode == PROFILE_MODE) {
                            vtSvc.create(equip.getNE().getIp(), bean);
                        } else if (mode == TRANSLATION_MODE) {
                            bean.setIndex1(profileId);
                            vtSvc.create(equip.getNE().getIp(), bean);
                        } else if (mode == EDIT_MODE) {
                            bean.setIndex1(profileId);
                            // The -1 sentinel comes from the constructors without a translation
                            // index; such an edit targets index2 = 1.
                            if (translationId != -1) {
                                bean.setIndex2(translationId);
                            } else {
                                bean.setIndex2(1);
                            }
                            GPONVlanTranslation oldProf = null;
                            // Re-reads all entries to check that the target still exists; the last
                            // entry with the same index1 and index2 is kept.
                            for (GPONVlanTranslation p : vtSvc.getAll(equip.getNE().getIp())) {
                                if (p.getIndex1() == bean.getIndex1() && p.getIndex2() == bean.getIndex2()) {
                                    oldProf = p;
                                }
                            }

                            // Update is only sent for an existing entry. Otherwise the status is
                            // cleared and the method returns without resetting the fields, and the
                            // finally block still closes the progress window.
                            if (oldProf != null) {
                                vtSvc.update(equip.getNE().getIp(), bean);
                            } else {
                                jlSucess.setText("");
                                return;
                            }
                        }

                        // Runs after a successful create or update in every mode, so in EDIT_MODE
                        // the form is emptied after the change too.
                        resetFields();
                        if (mode == EDIT_MODE) {
                            jlSucess.setText(I18N.getInstance().getMessage("generic.successfullychanged"));
                        } else {
                            jlSucess.setText(I18N.getInstance().getMessage("generic.successfullyadded"));
                        }
                    } catch (BusinessRulesException e) {
                        log.error("Invalid name", e);
                        jlSucess.setText("");
                        p.dispose();
                        JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("error.characternotallowed"));
                    } catch (Exception e) {
                        log.error(e);
                        jlSucess.setText("");
                        p.dispose();
                        JOptionPaneParks.showMessageError(e.getMessage());
                    } finally {
                        p.dispose();
                    }
                }
            });
            t.start();
        }
}

    /**
     * Walks up four parents to reach the hosting window. When openFrame or openDialog adds the
     * panel, the path is content pane, layered pane, root pane, then the window. If the fourth
     * ancestor is not a Window, nothing is closed.
     */
    private void jbCloseActionPerformed(ActionEvent evt) {
        Container c = getParent().getParent().getParent().getParent();
        if (c instanceof Window) {
            Window d = (Window) c;
            d.dispose();
        }
    }

    /**
     * Uses the constructor without a translation index, so translationId is -1 in this window. The
     * frame is shown before its close operation is set.
     */
    public static JFrame openFrame(AbstractEquipament equip, int mode, int profileId) {
        AddVlanTranslation c = new AddVlanTranslation(equip, mode, profileId);
        JFrame j = new ParksJFrame(equip, TITLE);
        j.add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        j.setVisible(true);
        // Closing this frame disposes only this window.
        j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        return j;
    }

    /**
     * With a parent window the dialog is centered on it: a window at x 100 with width 800 gives
     * left = 100 + 400 - 300 = 200, and the same formula with height and SIZE_Y gives top. With a
     * null window the location is left to ParksJDialog. A modal dialog blocks here until closed.
     */
    public static void openDialog(AbstractEquipament equip, java.awt.Window window, boolean modal, int mode, int profileId, int translationId) {
        AddVlanTranslation c = new AddVlanTranslation(equip, mode, profileId, translationId);
        JDialog j = new ParksJDialog(window, TITLE, equip);
        j.setModal(modal);
        j.add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        if (window != null) {
            int left = window.getX() + window.getWidth() / 2 - SIZE_X / 2;
            int top = window.getY() + window.getHeight() / 2 - SIZE_Y / 2;
            j.setLocation(left, top);
        }
        j.setVisible(true);
    }

    /**
     * Passes translationId -1, which EDIT_MODE turns into index2 = 1 on save.
     */
    public static void openDialog(AbstractEquipament equip, java.awt.Window window, boolean modal, int mode, int profileId) {
        openDialog(equip, window, modal, mode, profileId, -1);
    }

    /**
     * Puts each combo back on its first item, guarded by the model size, and empties all five text
     * fields. After this the text fields are blank, so an immediate second save fails validation
     * until they are filled again.
     */
    private void resetFields() {
        if (jcbDownstream.getModel().getSize() > 0) {
            jcbDownstream.setSelectedIndex(0);
        }
        if (jcbEthernetType.getModel().getSize() > 0) {
            jcbEthernetType.setSelectedIndex(0);
        }
        if (jcbInnerPriority.getModel().getSize() > 0) {
            jcbInnerPriority.setSelectedIndex(0);
        }
        if (jcbOuterPriority.getModel().getSize() > 0) {
            jcbOuterPriority.setSelectedIndex(0);
        }
        if (jcbTagsRemove.getModel().getSize() > 0) {
            jcbTagsRemove.setSelectedIndex(0);
        }
        if (jcbTreatmentInnerPriority.getModel().getSize() > 0) {
            jcbTreatmentInnerPriority.setSelectedIndex(0);
        }
        if (jcbTreatmentOuterPriority.getModel().getSize() > 0) {
            jcbTreatmentOuterPriority.setSelectedIndex(0);
        }
        if (jcbTreatmentTagsMode.getModel().getSize() > 0) {
            jcbTreatmentTagsMode.setSelectedIndex(0);
        }
        jtfProfile.setText("");
        jtfInnerVID.setText("");
        jtfOuterVID.setText("");
        jtfTreatmentInnerVID.setText("");
        jtfTreatmentOuterVID.setText("");
    }

    /**
     * Checks fields in order and stops at the first failure, so only one warning is shown. The
     * name must be 1 to 44 characters after trimming. Filter VIDs accept 0 to 4096 and treatment
     * VIDs 0 to 4097, both excluding 4095.
     */
    private boolean validateData() {
        String name = jtfProfile.getText().trim();

        String invalidSize16 = I18N.getInstance().getMessage("invalidsize", new Object[]{"1", "16"});
        String invalidRange4096 = I18N.getInstance().getMessage("addvlantranslation.invalidintrange", new Object[]{"0", "4096", "4095"});
        String invalidRange4097 = I18N.getInstance().getMessage("addvlantranslation.invalidintrange", new Object[]{"0", "4097", "4095"});

        if (name.isEmpty() || name.length() > 44) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addvlantranslation.profilename") + ": " + invalidSize16);
            return false;
        }
        int filterInner = -1;
        try {
            // Empty or non-numeric text leaves the value at -1, which the range check rejects. The
            // VID fields are not trimmed, so " 10" fails to parse and is rejected as well.
            filterInner = Integer.parseInt(jtfInnerVID.getText());
        } catch (NumberFormatException e) {
        }
        if (filterInner < 0 || filterInner > 4096 || filterInner == 4095) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addvlantranslation.filterinnervid") + ": " + invalidRange4096);
            return false;
        }
        int filterOuter = -1;
        try {
            filterOuter = Integer.parseInt(jtfOuterVID.getText());
        } catch (NumberFormatException e) {
        }
        if (filterOuter < 0 || filterOuter > 4096 || filterOuter == 4095) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addvlantranslation.filteroutervid") + ": " + invalidRange4096);
            return false;
        }

        int treatInner = -1;
        try {
            treatInner = Integer.parseInt(jtfTreatmentInnerVID.getText());
        } catch (NumberFormatException e) {
        }
        // Treatment VIDs allow one more value than filter VIDs: 4097 passes here but would fail
        // the filter checks above, while 4095 fails both.
        if (treatInner < 0 || treatInner > 4097 || treatInner == 4095) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addvlantranslation.treatinnervid") + ": " + invalidRange4097);
            return false;
        }

        int treatOuter = -1;
        try {
            treatOuter = Integer.parseInt(jtfTreatmentOuterVID.getText());
        } catch (NumberFormatException e) {
        }
        if (treatOuter < 0 || treatOuter > 4097 || treatOuter == 4095) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addvlantranslation.treatoutervid") + ": " + invalidRange4097);
            return false;
        }

        // Reached only when every field passed, which lets jbCreateActionPerformed parse all four
        // VIDs without checking again.
        return true;
    }
}
