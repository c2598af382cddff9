/*
 * Lets the user pick one Configuration from a combo box for a send-configuration task. The combo
 * is filled once, at construction, from the static TaskSendConfigurationView.CONFIGURATIONS
 * collection, in that collection's iteration order. A heading label and a separator sit above it.
 * The owning view reads the user's choice through getSelectedConfiguration().
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class TaskSelectConfPanel extends JPanel {

    private static final long serialVersionUID = -3761178561849241151L;
    private static final Logger log = Logger.getLogger(TaskSelectConfPanel.class);

    private ParksJComboBox<Configuration> comboConfigType;
    private TaskSendConfigurationView parent;

    /**
     * Create the panel.
     */
    public TaskSelectConfPanel(TaskSendConfigurationView v) {
        // initComponents() creates comboConfigType, so it must run before the model is set below.
        initComponents();
        parent = v;

        // The model is built from an array copy of CONFIGURATIONS. Entries added to or removed
        // from that collection afterwards are not shown in this combo.
        comboConfigType.setModel(new DefaultComboBoxModel<Configuration>(toConfigurationArray()));

    }

    /**
     * Copies the collection into an array sized from size(), keeping its iteration order, as
     * DefaultComboBoxModel requires.
     */
    private Configuration[] toConfigurationArray() {

        Configuration[] ret = new Configuration[TaskSendConfigurationView.CONFIGURATIONS.size()];

        int i = 0;
        for (Configuration config : TaskSendConfigurationView.CONFIGURATIONS) {
            ret[i++] = config;
        }

        return ret;
    }

    public Configuration getSelectedConfiguration() {
        // Returns null when nothing is selected, for example when CONFIGURATIONS was empty at
        // construction.
        return (Configuration) comboConfigType.getSelectedItem();
    }

    private void initComponents() {
        setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel();
        add(panel);
        GridBagLayout gblPanel = new GridBagLayout();
        // The outer grid has one 624-pixel column and three rows for the heading (31 pixels), the
        // separator (8) and the selection row (13). The Double.MIN_VALUE weights in the trailing
        // slots follow the usual GridBagLayout pattern.
        gblPanel.columnWidths = new int[] { 624, 0 };
        gblPanel.rowHeights = new int[] { 31, 8, 13, 0 };
        gblPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gblPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        panel.setLayout(gblPanel);

        JLabel label = new ParksJLabel(I18N.getInstance().getMessage(("template.config.choose.compatibible.with.onus.selected")));

        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.anchor = GridBagConstraints.WEST;
        gbcLabel.insets = new Insets(15, 20, 5, 5);
        gbcLabel.gridx = 0;
        gbcLabel.gridy = 0;
        panel.add(label, gbcLabel);

        JSeparator separator = new JSeparator();
        GridBagConstraints gbc_separator = new GridBagConstraints();
        // The separator spans two columns and stretches horizontally across the panel.
        gbc_separator.gridwidth = 2;
        gbc_separator.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator.insets = new Insets(0, 0, 5, 5);
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 1;
        panel.add(separator, gbc_separator);

        JPanel panel_1 = new JPanel();
        GridBagConstraints gbcPanel1 = new GridBagConstraints();
        gbcPanel1.fill = GridBagConstraints.BOTH;
        gbcPanel1.insets = new Insets(0, 0, 0, 5);
        gbcPanel1.gridx = 0;
        gbcPanel1.gridy = 2;
        panel.add(panel_1, gbcPanel1);
        GridBagLayout gblPanel1 = new GridBagLayout();
        // The inner row has columns for the label (62 pixels) and the combo (220 pixels). Column 3
        // has weight 1.0, so it takes any extra width and keeps the label and combo on the left.
        gblPanel1.columnWidths = new int[] { 62, 220, 0, 0, 0 };
        gblPanel1.rowHeights = new int[] { 3, 0 };
        gblPanel1.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gblPanel1.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        panel_1.setLayout(gblPanel1);

        JLabel label_1 = new ParksJLabel(I18N.getInstance().getMessage("template.config.onu.name"));
        GridBagConstraints gbcLabel1 = new GridBagConstraints();
        gbcLabel1.anchor = GridBagConstraints.EAST;
        gbcLabel1.insets = new Insets(5, 10, 0, 5);
        gbcLabel1.gridx = 0;
        gbcLabel1.gridy = 0;
        panel_1.add(label_1, gbcLabel1);

        comboConfigType = new ParksJComboBox<Configuration>();
        GridBagConstraints gbcParksJComboBox = new GridBagConstraints();
        gbcParksJComboBox.insets = new Insets(5, 3, 0, 5);
        // The combo fills its 220-pixel cell in both directions, so the fill setting rather than
        // the anchor decides its size.
        gbcParksJComboBox.fill = GridBagConstraints.BOTH;
        gbcParksJComboBox.anchor = GridBagConstraints.NORTHWEST;
        gbcParksJComboBox.gridx = 1;
        gbcParksJComboBox.gridy = 0;
        panel_1.add(comboConfigType, gbcParksJComboBox);

    }
}
