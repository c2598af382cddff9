/*
 * Collects login credentials and a connection method in a modal dialog before a configuration is
 * sent. The user and password fields are pre-filled from the given Configuration. Clicking Send,
 * or pressing Enter in either field or on the button, checks that neither value is empty. On
 * success it fills a map keyed by the PARAM_ constants and disposes the dialog. A caller shows the
 * dialog and then reads getValues(). A null result means the dialog was closed without a
 * successful send.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.abstractcomponent.utils.ClientCommunicationCreator;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class CredentialView extends JDialog {

    /**
     * Stays null until Send passes validation. It is then replaced with a new map on each
     * successful send.
     */
    private Map<String, String> values;

    /**
     * These are the keys of the map returned by getValues(). The client entry holds a number as a
     * string, and the user and password entries hold the entered text.
     */
    public static final String PARAM_CLIENT = "client";
    public static final String PARAM_USER = "user";
    public static final String PARAM_PASSWORD = "password";

    /**
     * Creates new form CredentialView
     */
    public CredentialView(Window parent, boolean modal, Configuration conf) {
        super(parent);
        // Modality is forced on whatever the modal argument says. Once shown, the dialog therefore
        // blocks its caller until it is disposed.
        setModal(true);
        initComponents();
        setTitle(I18N.getInstance().getMessage("template.config.onu.send.conf"));
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        // Passing null centres the dialog on the screen rather than on the parent window.
        setLocationRelativeTo(null);
        // Pre-fills the fields from the configuration's stored credentials so the user can usually
        // just press Send.
        jTextFieldUser.setText(conf.getCredentialsUser());
        jPasswordFieldPassword.setText(conf.getCredentialsPassword());
        jButton1.addActionListener(new MyActionButtonListener());

        // The same listener type is attached to the user field, the password field and the button.
        // Enter in any of them takes the same validation path as a mouse click.
        jTextFieldUser.addKeyListener(new ActionKey());
        jPasswordFieldPassword.addKeyListener(new ActionKey());
        jButton1.addKeyListener(new ActionKey());
    }

    /**
     * Triggers the send button when Enter is pressed.
     */
    private class ActionKey extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // doClick() fires the button's ActionListener, so Enter runs the full validation
                // in MyActionButtonListener.
                jButton1.doClick();
            }
        }
    }

    /**
     * @return the values
     */
    public Map<String, String> getValues() {
        // Returns null if the dialog was closed by the window control or never passed validation.
        return values;
    }

    private class MyActionButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {

            // Only the user name is trimmed for this check, so a name of only spaces is rejected.
            String user = jTextFieldUser.getText().trim();
            // The password is not trimmed, so a password of spaces passes the empty check below.
            String password = new String(jPasswordFieldPassword.getPassword());

            if ("".equals(user)) {

                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("template.config.onu.credential.message.user"));
                // Returning without dispose() keeps the dialog open so the user can correct the
                // field.
                return;
            }
            if ("".equals(password)) {

                JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("template.config.onu.credential.message.password"));
                return;
            }

            // The map holds exactly three entries: user, password and client.
            values = new HashMap<String, String>(3);
            // This stores the raw field text, not the trimmed value checked above, so leading or
            // trailing spaces in the name are kept.
            values.put(PARAM_USER, jTextFieldUser.getText());
            values.put(PARAM_PASSWORD, new String(jPasswordFieldPassword.getPassword()));

            // The two radio buttons share one ButtonGroup. If SSH is not selected, the Telnet
            // button is the selected one, and the client value is the string "1".
            if (jRadioButtonSSH.isSelected()) {
                values.put(PARAM_CLIENT, Integer.toString(ClientCommunicationCreator.SSH));
            } else {
                values.put("client", Integer.toString(1));
            }

            // Disposing the dialog ends the modal block. Control returns to the caller, which can
            // now read getValues().
            dispose();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jRadioButtonTelnet = new JRadioButton();
        jRadioButtonSSH = new JRadioButton();
        jButton1 = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPasswordFieldPassword = new JPasswordField();
        jTextFieldUser = new JTextField();

        // Closing through the window frame disposes the dialog without touching values, so
        // getValues() stays null in that case.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);

        // Adding both buttons to one group makes them mutually exclusive. Telnet is selected by
        // default.
        buttonGroup1.add(jRadioButtonTelnet);
        jRadioButtonTelnet.setSelected(true);
        jRadioButtonTelnet.setText("Telnet");

        buttonGroup1.add(jRadioButtonSSH);
        jRadioButtonSSH.setText("SSH");

        jButton1.setText("Send");

        jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("template.config.onu.credential")));

        jLabel1.setText(I18N.getInstance().getMessage("user_name")); 

        jLabel2.setText(I18N.getInstance().getMessage("generic.password")); 

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels form one left-aligned column. After a 31-pixel gap, a non-resizable column holds
        // the user field, which matches the 164-pixel password field width.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel1).addComponent(jLabel2)).addGap(31, 31, 31)
                                .addGroup(
                                        jPanel1Layout
                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jTextFieldUser).addComponent(jPasswordFieldPassword, javax.swing.GroupLayout.PREFERRED_SIZE, 164,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Each label sits on the same baseline as its field, with 18 pixels between the user row
        // and the password row.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
                                                .addComponent(jTextFieldUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
                                                .addComponent(jPasswordFieldPassword, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The credential panel fills the top. Below it, an 81-pixel indent places the 120-pixel
        // Send button and the Telnet/SSH pair, with 18 pixels between the two radios,
        // right-aligned with each other.
        layout.setHorizontalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addGroup(
                                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(
                                                        layout.createSequentialGroup().addContainerGap()
                                                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(
                                                        layout.createSequentialGroup().addGap(81, 81, 81)
                                                                .addGroup(
                                                                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addGroup(
                                                                                        layout.createSequentialGroup().addComponent(jRadioButtonTelnet).addGap(18, 18, 18)
                                                                                                .addComponent(jRadioButtonSSH))))).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // From top to bottom: the credential panel, the radio row on a shared baseline, then the
        // Send button, separated by unrelated-component gaps.
        layout.setVerticalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jRadioButtonTelnet).addComponent(jRadioButtonSSH))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButton1).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // pack() sizes the non-resizable dialog to the preferred sizes of the layout above.
        pack();
    }// </editor-fold>

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    /**
     * This is the Send button. Its click handler, MyActionButtonListener, performs the validation
     * and builds the result.
     */
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPasswordField jPasswordFieldPassword;
    private JRadioButton jRadioButtonSSH;
    private JRadioButton jRadioButtonTelnet;
    private JTextField jTextFieldUser;
}
