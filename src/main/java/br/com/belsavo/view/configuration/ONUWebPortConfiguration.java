/*
 * Provides the settings tab for the port used to reach the ONU web configuration. init loads the
 * port over RMI from ServerParametersService, keeps it as a snapshot, shows it in a text field and
 * attaches a focus listener. That listener paints the field red while its text differs from the
 * snapshot. save sends the text back and advances the snapshot, and hasChangesView compares field
 * and snapshot.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * <p>
 * Aba de configuração da porta utilizada para acessar a configuração web da ONU.
 * </p>
 */
public class ONUWebPortConfiguration extends ConfigurationAbstractPanel {
    private static final long serialVersionUID = 3242625095545206810L;
    /**
     * Snapshot of the last port loaded or saved. It stays null until init runs, and hasChangesView
     * and the focus listener depend on it.
     */
    String portWebConfigurationONU;
    private Logger log = Logger.getLogger(ONUWebPortConfiguration.class);
    private JLabel jLabel2;

    private JPanel jPanel1;

    private JTextField jtextFieldWebconfigurationOnu;

    /** Creates new form ONUWebPortConfiguration */
    public ONUWebPortConfiguration() {
        initComponents();
        jtextFieldWebconfigurationOnu.setName("jtextFieldWebconfigurationOnu");
    }

    /**
     * Identifica a porta configurada para se comunicar com a ONU.
     */
    @Override
    public void init() throws Exception {
        ServiceFactory sf = RMIServiceFactory.getInstance();
        ServerParametersService serverConf = sf.getObject(
                ServerParametersService.class);

        // The text is shown exactly as the service returns it under this key.
        portWebConfigurationONU = serverConf.getConfiguration("portWebConfigurationONU");
        jtextFieldWebconfigurationOnu.setText(portWebConfigurationONU);

        // Without the permission the field stays disabled, so its text cannot change and
        // hasChangesView stays false.
        jtextFieldWebconfigurationOnu.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));

        // The listener is attached only after the snapshot is set, so its comparisons have a value
        // to compare against.
        jtextFieldWebconfigurationOnu.addFocusListener(new MyFocusListener());
    }

    @Override
    public void save() throws Exception {

        try {
            ServiceFactory sf = RMIServiceFactory.getInstance();
            ServerParametersService serverConf = sf.getObject(
                    ServerParametersService.class);
            // The snapshot takes the new text only once setConfiguration has accepted it.
            String newPort = jtextFieldWebconfigurationOnu.getText();
            // If this throws, the snapshot keeps its old value, so hasChangesView still reports
            // the change.
            serverConf.setConfiguration("portWebConfigurationONU",
                newPort);
            portWebConfigurationONU = newPort;

            log.debug("Alterado porta web configuracao ONU para [ " + portWebConfigurationONU +
                "]");

        } catch (BusinessRulesException ex) {
            // A business-rule rejection is logged at info level, and its message is shown as
            // information before rethrowing.
            log.info("Error changing web configuration ONU", ex);
            JOptionPaneParks.showMessageInformation(ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            // Any other failure shows a generic error that names this tab, then rethrows.
            log.error("Error changing web configuration ONU", ex);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.save.error",
                    new Object[] { I18N.getInstance().getMessage("web_configuration_onu") }));
            throw ex;
        }
    }

    @Override
    public boolean hasChangesView() {
        // Compares text exactly, so a port typed with extra characters that still means the same
        // number counts as a change.
        if (!portWebConfigurationONU.equals(jtextFieldWebconfigurationOnu.getText())) {
            return (true);
        }

        return (false);
    }

    /**
     * Destaca o campo quando o valor difere do configurado, ao ganhar ou perder o foco.
     */
    class MyFocusListener implements FocusListener {
        /**
         * Recolours only on focus gain or loss, not while typing, and not after save until the
         * next focus change.
         */
        @Override
        public void focusGained(FocusEvent e) {
            setForegroundTextField();
        }

        @Override
        public void focusLost(FocusEvent e) {
            setForegroundTextField();
        }
    }

    /**
     * Paints the field red while its text differs from the snapshot and black once they match
     * again.
     */
    private void setForegroundTextField() {
        if (!portWebConfigurationONU.equals(jtextFieldWebconfigurationOnu.getText())) {
            jtextFieldWebconfigurationOnu.setForeground(Color.RED);
        } else {
            jtextFieldWebconfigurationOnu.setForeground(Color.BLACK);
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jtextFieldWebconfigurationOnu = new JTextField();
        jLabel2 = new ParksJLabel();

        setPreferredSize(new Dimension(419, 336));
        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance()
                                                               .getMessage("web_configuration_onu")));
        jPanel1.setMinimumSize(new Dimension(419, 336));
        jPanel1.setPreferredSize(new Dimension(419, 336));
        jPanel1.setLayout(new GridBagLayout());

        jtextFieldWebconfigurationOnu.setColumns(6);
        jtextFieldWebconfigurationOnu.setDocument(new LimitedTextFieldDocument(5, true));
        // A preferred width of 6 pixels is small, but the fill and ipadx settings below widen it
        // in the grid.
        jtextFieldWebconfigurationOnu.setPreferredSize(new Dimension(6, 20));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel1.add(jtextFieldWebconfigurationOnu, gridBagConstraints);

        jLabel2.setText(I18N.getInstance().getMessage("serverconf.webport") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(jLabel2, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }
}
