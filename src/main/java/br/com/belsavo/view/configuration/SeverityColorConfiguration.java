/*
 * Lets a user with the server administration permission pick a display color for each severity and
 * store it in the client severity cache. The constructor only builds the widgets. init() must run
 * next: it fills the severity combo from the shared cache and hands the picker panel, preview
 * swatch and combo to a SeverityColorChooser, which holds the chosen color and the pending-save
 * flag. Selecting a severity repaints the swatch with that severity's stored color. save() and
 * hasChangesView() both read the chooser's flag; a save writes the color under the selected
 * severity's name, clears the chooser's static change flag and asks for a restart.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.severity.SeverityInfor;
import br.com.belsavo.view.SeverityColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Tab definitions of severity color preferences.
 * 
 */
public class SeverityColorConfiguration extends ConfigurationAbstractPanel {

    private static final long serialVersionUID = 2519219151490670205L;
    /**
     * Permission name checked in init(); without it the combo and the color chooser are disabled,
     * so the tab becomes read-only.
     */
    private static final String SECURITY_KEY = "Server Administration Management";
    /**
     * Created in init(), so it is null before then; save() and hasChangesView() dereference it and
     * therefore need init() to have run first.
     */
    private SeverityColorChooser severityColorChooser;
    /**
     * Singleton instance, so colors read here and written in save() go through the same cache the
     * rest of the client uses.
     */
    private ClientSeverityCache clientSeverityCache = ClientSeverityCache.getInstance();
  
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel JLblColorSeverity;
    /**
     * Declared for map entries, but init() installs a raw DefaultComboBoxModel holding
     * SeverityInfor objects, and the renderer, save() and the action handler all treat the items
     * as SeverityInfor.
     */
    private JComboBox<Map.Entry<Integer, Color>> jCboColorSeverity;
    private JLabel jLblColorSelected;
    private JPanel jPanel7;
    /**
     * Container the SeverityColorChooser is given to draw its color picker in.
     */
    private JPanel jPanelChooseColor;
    /**
     * Preview swatch: grey until init(), then the stored color of the selected severity.
     */
    private JPanel jPanelColor;
    private JPanel jPanelSeverityColor;
    
    // End of variables declaration//GEN-END:variables

    /** Creates new form SeverityColorConfiguration */
    public SeverityColorConfiguration() {

        initComponents();

    }

    /**
     * Initialize values to component
     * 
     * @throws Exception
     */
    @Override
    public void init() throws Exception {

        // The list order becomes the combo order, and DefaultComboBoxModel selects the first
        // element of a non-empty array, so entry 0 is both the initially selected severity and the
        // color the swatch starts with.
        List<SeverityInfor> severityInfor = clientSeverityCache.getSeverityInfor();
        // With no severities the swatch keeps its grey default and the combo stays empty.
        if (!severityInfor.isEmpty())
            jPanelColor.setBackground(severityInfor.get(0).getColor());
        jCboColorSeverity.setRenderer(new DefaultListCellRenderer() {

            private static final long serialVersionUID = -4711255368565290430L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {

                // Severity items show their name; a null value, as with no selection, renders as
                // an empty string, and any other object uses its toString().
                SeverityInfor severityInfor = value instanceof SeverityInfor ? (SeverityInfor) value : null;
                String ret = severityInfor != null ? severityInfor.getName() : (value == null ? "" : value.toString());

                // The superclass call supplies the selection and focus colors; only the label text
                // is replaced afterwards.
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
                        isSelected, cellHasFocus);
                label.setText(ret);
                return label;
            }

        });
        // set actual values in combobox
        jCboColorSeverity.setModel(new DefaultComboBoxModel(toArray(severityInfor)));
        // Built after the model is set, so the chooser receives the already-filled combo together
        // with the picker and swatch panels.
        severityColorChooser = new SeverityColorChooser(jPanelChooseColor, jPanelColor,
                jCboColorSeverity);

        // The same permission decides both the combo and the chooser, with hasPermission queried
        // once for each.
        jCboColorSeverity.setEnabled(SecurityAdmin.hasPermission(SECURITY_KEY));
        severityColorChooser.setEnable(SecurityAdmin.hasPermission(SECURITY_KEY));

    }

    /**
     * Copies the list into an array in the same order for the combo model; an empty list gives a
     * zero-length array and an empty combo.
     */
    private Object[] toArray(List<SeverityInfor> severityInfor) {
        Object[] ret = new Object[severityInfor.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = severityInfor.get(i);
        }
        return ret;
    }

    /**
     * Persist data
     * 
     * @throws Exception
     */
    @Override
    public void save() throws Exception {
        // An empty combo has no selected severity, so there is nothing to save and
        // getSelectedItem() would return null.
        if (jCboColorSeverity.getItemCount() == 0)
            return;
        try {
            // Nothing is written unless the chooser reports a color waiting to be saved.
            if (severityColorChooser.getSaveSeverityColor()) {
                SeverityInfor severityInfor = (SeverityInfor) jCboColorSeverity.getSelectedItem();
                Color colorToSave = severityColorChooser.getColor();
                // The cache is updated by severity name, using the chooser's current color rather
                // than the swatch's background.
                clientSeverityCache.setColor(severityInfor.getName(), colorToSave);
                // The flag is static on SeverityColorChooser, so clearing it affects every chooser
                // instance, not just this tab's.
                SeverityColorChooser.hasChanges = false;
                // show restart system message
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
                        "serverconf.restart"));
            }
        } catch (Exception e) {
            // Failures are reported only through this dialog and are not rethrown, so the caller
            // of save() sees a normal return.
            JOptionPaneParks
                    .showMessageError(I18N.getInstance().getMessage("serverconf.save"));
        }
    }

    /**
     * Inform if view changed something
     * 
     * @return true for changes, false for opposite
     */
    @Override
    public boolean hasChangesView() {
        // Mirrors the check in save(): the tab counts as changed exactly when save() would write.
        if (severityColorChooser.getSaveSeverityColor())
            return true;
        return false;
    }

    /**
     * jPanel7 fills row 0 of the titled severity panel, with the label, combo, selected-color
     * label and swatch in columns 0 to 3; the chooser's panel fills row 1 below it.
     */
    private void initComponents() {
        // GEN-BEGIN:initComponents
        jPanelSeverityColor = new JPanel();
        jPanelChooseColor = new JPanel();
        jPanel7 = new JPanel();
        JLblColorSeverity = new ParksJLabel();
        jCboColorSeverity = new JComboBox<Map.Entry<Integer, Color>>();
        jPanelColor = new JPanel();
        jLblColorSelected = new ParksJLabel();

        setMinimumSize(new java.awt.Dimension(439, 357));
        setPreferredSize(new java.awt.Dimension(419, 336));
        setLayout(new java.awt.BorderLayout());

        jPanelSeverityColor.setBorder(BorderFactory.createTitledBorder(I18N.getInstance()
                .getMessage("serverconf.severitycolor")));
        jPanelSeverityColor.setMinimumSize(new java.awt.Dimension(419, 336));
        jPanelSeverityColor.setPreferredSize(new java.awt.Dimension(419, 336));
        jPanelSeverityColor.setLayout(new java.awt.GridBagLayout());

        // The picker panel gets a titled border nested inside another titled border, and its flow
        // layout centers the chooser's components with a 38 pixel vertical gap.
        jPanelChooseColor.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(I18N.getInstance()
                .getMessage("serverconf.selectcolor"))));
        jPanelChooseColor.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 38));

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding makes the picker area 370 pixels wider and 76 pixels taller than its
        // preferred size.
        gridBagConstraints.ipadx = 370;
        gridBagConstraints.ipady = 76;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 8, 0, 8);
        jPanelSeverityColor.add(jPanelChooseColor, gridBagConstraints);

        jPanel7.setMinimumSize(new java.awt.Dimension(410, 41));
        jPanel7.setPreferredSize(new java.awt.Dimension(410, 61));
        jPanel7.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        jPanel7.add(JLblColorSeverity, gridBagConstraints);

        // Registered at construction, so once init() has filled the combo the swatch follows every
        // selection change.
        jCboColorSeverity.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCboColorSeverityActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 5);
        jPanel7.add(jCboColorSeverity, gridBagConstraints);

        jPanelColor.setBackground(new java.awt.Color(204, 204, 204));
        // GridBagLayout adds ipadx 120 and ipady 20 below to this preferred size, so the swatch is
        // laid out 240 by 40, the same as the preferred gaps in its GroupLayout.
        jPanelColor.setPreferredSize(new java.awt.Dimension(120, 20));

        GroupLayout jPanelColorLayout = new GroupLayout(jPanelColor);
        jPanelColor.setLayout(jPanelColorLayout);
        jPanelColorLayout.setHorizontalGroup(
                jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 240, Short.MAX_VALUE)
                );
        jPanelColorLayout.setVerticalGroup(
                jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 40, Short.MAX_VALUE)
                );


        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 20;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 5);
        jPanel7.add(jPanelColor, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 18, 0, 5);
        jPanel7.add(jLblColorSelected, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // A negative ipadx shrinks jPanel7's preferred width by 14 pixels (410 becomes 396), while
        // ipady raises its height from 61 to 81.
        gridBagConstraints.ipadx = -14;
        gridBagConstraints.ipady = 20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 8, 0, 8);
        jPanelSeverityColor.add(jPanel7, gridBagConstraints);

        add(jPanelSeverityColor, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Repaints the swatch with the stored color of the newly selected severity; the cast relies on
     * the combo holding SeverityInfor items.
     */
    private void jCboColorSeverityActionPerformed(ActionEvent evt) {
        SeverityInfor severityInfor = (SeverityInfor) jCboColorSeverity.getSelectedItem();
        jPanelColor.setBackground(severityInfor.getColor());
    }

}
