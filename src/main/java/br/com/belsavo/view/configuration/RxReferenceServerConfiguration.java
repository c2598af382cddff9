/*
 * Lets a user with server administration permission pick the server-wide default RX power
 * reference from a combo box. It stores the selected index rather than the entry text. init reads
 * the stored index and builds the 29 entries, save writes a newly chosen index, and the
 * defaultValue field is what every change check and the red/black colouring compare with. init
 * must run first, because the combo box has no entries until then.
 */
package br.com.belsavo.view.configuration;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class RxReferenceServerConfiguration  extends ConfigurationAbstractPanel {

	private static final long serialVersionUID = 2485105715404002732L;
	private Logger log = Logger.getLogger(ONUWebPortConfiguration.class);
    /**
     * A combo index, not a dBm figure: 0 is "Default" and any i from 1 to 28 is "- i dBm".
     */
    private int defaultValue;
  
    private JLabel jLabel2;
	private JPanel jPanel1;
    private ParksJComboBox jcbRefdB;
     
    
    public RxReferenceServerConfiguration() {
       initComponents();
       jcbRefdB.setName("jtfRxReference");
    }
    
    @Override
    public void init() throws Exception {
    	  ServiceFactory sf = RMIServiceFactory.getInstance();
          ServerParametersService serverConf = sf.getObject(ServerParametersService.class);
          // The stored string must parse as an int, or NumberFormatException leaves init before
          // the entries are built.
          defaultValue = Integer.parseInt(serverConf .getConfiguration("globalDefaultRxReference"));
      	int rx = Integer.parseInt("28");
    	 // A capacity of 29 fits the "Default" entry plus the 28 levels added below.
    	 List<String> comboValues = new ArrayList<String>(rx+1);
           comboValues.add("Default");
           for (int i = 1; i <= rx; i++) {
        	   comboValues.add("- "+i+" dBm");
           }
           jcbRefdB.setModel(new DefaultComboBoxModel(comboValues.toArray()));
           // The stored number is used directly as the index, so 12 selects "- 12 dBm".
           // JComboBox.setSelectedIndex throws IllegalArgumentException for values below -1 or
           // above 28.
           jcbRefdB.setSelectedIndex(defaultValue);
           jcbRefdB.setEnabled(SecurityAdmin.hasPermission("Server Administration Management"));
           // Each call to init attaches another focus listener.
           jcbRefdB.addFocusListener(new MyFocusListener());
    }
    
	@Override
    public void save() throws Exception {
        try {
        	     int field = jcbRefdB.getSelectedIndex();
            // No write happens when the index is unchanged. With 0 stored, picking "Default"
            // returns here.
            if(field == defaultValue)
                return;
            // "Default" is never written as 0 from here: it becomes 28 and the selection moves to
            // "- 28 dBm". With 28 stored, picking "Default" passes the check above (0 differs from
            // 28) and writes 28 again.
            if(field ==0){
            	field = Integer.parseInt("28");
            	jcbRefdB.setSelectedIndex(field);
            }
            	
            ServiceFactory sf = RMIServiceFactory.getInstance();
            ServerParametersService serverConf = sf.getObject(ServerParametersService.class);
            serverConf.setConfiguration("globalDefaultRxReference", field+"");
            // Updated only after the remote write returns, so a failure leaves the old index and
            // the combo box still counts as changed.
            defaultValue = field;
            setForegroundTextField();
            log.debug("global rx reference changed to: "+field);
        } catch (BusinessRulesException ex) {
            // A business rule failure is logged as a warning and its message is shown as
            // information; both catches rethrow to the caller.
            log.warn("Error changing global rx reference SERVER", ex);
            JOptionPaneParks.showMessageInformation(ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            log.error("Error changing global rx reference SERVER", ex);
            JOptionPaneParks.showMessageError(I18N.getInstance()
                    .getMessage("serverconf.save.error",
                    new Object[]{I18N.getInstance().getMessage("web_configuration_onu")}));
            throw ex;
        }
    }
    
    @Override
    public boolean hasChangesView() {
    	// Compares indexes only, so unlike text-based checks it cannot throw on empty input.
    	if(defaultValue != jcbRefdB.getSelectedIndex()){
    		return true;
    	}
    	return false;
    }
    
    class MyFocusListener implements FocusListener {
    	@Override
    	public void focusGained(FocusEvent e) {
    		setForegroundTextField();
    	}
    	@Override
    	public void focusLost(FocusEvent e) {
    		setForegroundTextField();
    	}
    }
    
    private  void setForegroundTextField() {
        if (defaultValue != jcbRefdB.getSelectedIndex()) {
            jcbRefdB.setForeground(Color.RED);
        } else {
            jcbRefdB.setForeground(Color.BLACK);
        }
    }
     
    private void initComponents() {

        jPanel1 = new JPanel();
        jcbRefdB = new ParksJComboBox();
        jLabel2 = new ParksJLabel();

        // The outer panel and the titled inner panel share a fixed size. The label sits in column
        // 0 anchored east, and the combo box in column 1 anchored northwest with horizontal fill.
        setPreferredSize(new Dimension(419, 336));
        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder("RX Power Level Reference"));
        jPanel1.setMinimumSize(new Dimension(419, 336));
        jPanel1.setPreferredSize(new Dimension(419, 336));
        jPanel1.setLayout(new GridBagLayout());


        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel1.add(jcbRefdB, gridBagConstraints);

        jLabel2.setText("RX Power Level Reference");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(jLabel2, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
       
       
    }

}
