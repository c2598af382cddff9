/*
 * Edits the maximum number of simultaneous logins for one group through the remote
 * SecurityAdminService. The service is obtained once, when the panel is built. initFields stores
 * the group name and loads the current limit into the text field and into limit. The save button
 * calls save, which shows a progress dialog and, on its own thread, validates the text, compares
 * it with limit, sends the new value and writes an audit entry. limit is updated last, so the next
 * save compares against what was written.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.Group;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LoginGroupConfPanel extends JPanel {
    
	private static final long serialVersionUID = -6643695715041670316L;
	private Logger log = Logger.getLogger(LoginGroupConfPanel.class);
    private String userGroup;
    /**
     * Stored limit as text; save compares against it and reassigns it only after a successful
     * change.
     */
    private String limit;
    
    /**
     * Looked up during construction, so if the lookup throws, the constructor throws rather than
     * initFields.
     */
    private SecurityAdminService secAdminSvc =  RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);

    /** Creates new form LoginGroupConfPanel */
    public LoginGroupConfPanel() {
        initComponents();
        this.jtfGroupLimit.setName("jtfGroupLimit");
        this.jbtSaveGroupLoginLimit.setName("jbtSaveGroupLoginLimit");
        // Replaces the field's document, passing 999, after initComponents has created the field.
        this.jtfGroupLimit.setDocument(new LimitedNumberTextFielDocument(999));
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanelGroupLimit = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jtfGroupLimit = new JTextField();
        jPanel2 = new JPanel();
        jbtSaveGroupLoginLimit = new JButton();

        setName("");
        setLayout(new BorderLayout());

        jPanelGroupLimit.setBorder(BorderFactory.createTitledBorder(""));
        jPanelGroupLimit.setMaximumSize(new Dimension(388, 140));
        jPanelGroupLimit.setPreferredSize(new Dimension(397, 100));
        jPanelGroupLimit.setLayout(new BorderLayout());

        jPanel3.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jLabel1.setText(I18N.getInstance().getMessage("login.group.limit"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(21, 8, 0, 0);
        jPanel3.add(jLabel1, gridBagConstraints);
        jLabel1.getAccessibleContext().setAccessibleName("");

        jtfGroupLimit.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jtfGroupLimit.setMaximumSize(new Dimension(10, 22));
        jtfGroupLimit.setPreferredSize(new Dimension(10, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 61;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 10, 19, 0);
        jPanel3.add(jtfGroupLimit, gridBagConstraints);

        jPanelGroupLimit.add(jPanel3, "First");

        add(jPanelGroupLimit, "Center");

        jPanel2.setMinimumSize(new Dimension(83, 33));
        jPanel2.setPreferredSize(new Dimension(73, 35));
        jPanel2.setLayout(new FlowLayout(FlowLayout.TRAILING));

        jbtSaveGroupLoginLimit.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jbtSaveGroupLoginLimit.setText(I18N.getInstance().getMessage("save"));
        jbtSaveGroupLoginLimit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtSaveGroupLoginLimitActionPerformed(evt);
            }
        });
        jPanel2.add(jbtSaveGroupLoginLimit);

        add(jPanel2, "South");
    }

    public void initFields(String userGroup){
    	this.userGroup = userGroup;
    	try{
    		// limit copies the text exactly as placed in the field. If this lookup fails, limit
    		// keeps its old value, null on first use, and a later save with numeric text fails in
    		// Integer.parseInt(limit) and takes the generic error branch.
    		jtfGroupLimit.setText(Integer.toString(secAdminSvc.getGroupByName(userGroup).getMaxSimultaneousLogins()));
    		this.limit  = jtfGroupLimit.getText();
    	}catch(Exception e){
            log.error("Error in init panel Login Group Limit configuration for group " + userGroup ,
                e);
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
            "serverconf.init.error"));
    	}
    	
    }
    
    public JPanel getjPanelGroupLimit() {
        return jPanelGroupLimit;
    }
    
    private void jbtSaveGroupLoginLimitActionPerformed(ActionEvent evt) {
        save();
    }
    
    private void save(){
        final Progress p = new Progress(null, true);
        // The progress dialog starts through invokeLater while the work runs on thread t. The
        // finally block disposes it on every path, including the early return for an unchanged
        // value.
        SwingUtilities.invokeLater(new Thread(p));
        Thread t = new Thread(new Runnable(){
            public void run(){
                try{
                    String newGrouplimit = jtfGroupLimit.getText();

                    // Text rejected by InterfaceUtils.isNumber becomes a warning naming the
                    // localized field label, before parseInt is reached.
                    if (!InterfaceUtils.isNumber(newGrouplimit)) {
                        throw new ViewException(I18N.getInstance()
                            .getMessage(
                            "serverconf.save.error.notint",
                            new Object[] { I18N.getInstance().getMessage(
                                "serverconf.login.loginLimit") }));
                    }

                    int newLimit = Integer.parseInt(newGrouplimit);
                    // Equal values skip the service call and the audit: limit "5" and field "05"
                    // both parse to 5 and count as unchanged.
                    if (newLimit ==Integer.parseInt(limit)) {
                        return;
                    }
                    
                    // Sends a new Group that carries only the name and the new limit, not a record
                    // read from the server.
                    Group group = new Group();
                    group.setMaxSimultaneousLogins(newLimit);
                    group.setName(userGroup);
                    
                    secAdminSvc.changeMaxSimultaneousLogins(group);

                    // The audit arguments are the previous limit and the group name, because limit
                    // is reassigned only after this call.
                    Accounting.setAuditMessage(I18N.getInstance()
                        .getMessage(
                        	"op_change_login_grouplimitsession",
                            new Object[] { limit,userGroup }),
                        0, null, I18N.getInstance()
                            .getMessage(
                            	"category_server_administration"));

                    // mantem o limite salvo para a proxima comparacao
                    limit = Integer.toString(newLimit);

                }catch(ViewException e){
                    // Failure audits use code 3 instead of 0, with the same message and arguments.
                    // limit still holds the last saved value in both catch branches, because its
                    // reassignment is the final step of the try.
                    Accounting.setAuditMessage(I18N.getInstance()
                        .getMessage(
                        	"op_change_login_grouplimitsession",
                            new Object[] { limit,userGroup }),
                        3, null, I18N.getInstance()
                            .getMessage(
                            	"category_server_administration"));

                    log.error("Invalid value to save login configuration: ",
                        e);
                    // Validation problems are shown as a warning; any other failure is logged,
                    // audited and shown as a generic error dialog.
                    JOptionPaneParks.showMessageWarning(e.getMessage());
                }catch(Exception e){
                    log.error(
                        "Error saving login limit configuration for group " + userGroup ,
                        e);
                    Accounting.setAuditMessage(I18N.getInstance()
                        .getMessage(
                        	"op_change_login_grouplimitsession",
                            new Object[] { limit,userGroup }),
                        3, null, I18N.getInstance()
                            .getMessage(
                            	"category_server_administration"));
                    JOptionPaneParks.showMessageError(I18N.getInstance()
                        .getMessage("serverconf.save.login.error"));
                }finally{
                    p.disposeLater();
                }
            }
        });
        t.start();
    }

    // Variables declaration
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelGroupLimit;
    private JButton jbtSaveGroupLoginLimit;
    private JTextField jtfGroupLimit;
    // End of variables declaration
    
}
