/*
 * Builds a Swing panel that shows one GPON ONU flow's VLAN, CoS and UNI ports and lets the user
 * edit its upstream QoS, either as a WRR weight or as rate-control SIR/PIR values. The constructor
 * reads the device at the given IP through RMI services. It finds the T-CONT/virtual-port binding
 * for the flow, then the virtual-port service and the T-CONT service profile, and preloads
 * whichever editor matches the profile's scheduling type. Key listeners copy typed numbers into
 * the shared qos and rc value objects, which callers read back through the getters along with the
 * displayed strings. The static validateData checks a rate value before it is used.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONRateControlService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontSvcService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontVPService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVirtualPortSvcService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONRateControl;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontSvc;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPortSvc;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class QosFlowsPanel extends javax.swing.JPanel {    
    private static final long serialVersionUID = -6774091057788165714L;
    /**
     * Collects the WRR side of the edit: the upstream flow priority derived from the CoS, and the
     * weight typed into the weight field.
     */
    private final GPONVirtualPortSvc qos = new GPONVirtualPortSvc();
    /**
     * Collects the rate-control side of the edit. SIR and PIR are set from the device when the
     * profile already uses rate control, and again on each key release in those fields.
     */
    private final GPONRateControl rc = new GPONRateControl();
    private final String portServiceProfileIndex;
    private final int serviceProfile;
    /**
     * True while the WRR editor is shown, false while the rate-control editor is shown. Only
     * methodChange writes it.
     */
    private boolean wrrType = true;
    /**
     * Set in the constructor when the T-CONT service profile already uses scheduling type 3 or 4,
     * meaning the flow already has a QoS setting.
     */
    private boolean alreadyQosProfile = false;        
    private final GPONOnuFlow flow;
    /**
     * Upstream bandwidth profile index of the flow's T-CONT service profile.
     */
    private final int bandwith;
    
    public int getBandwith(){
        return bandwith;
    }
    
    public String getTcontPortServiceProfileIndex(){
        return portServiceProfileIndex;
    }
    
    public int getPortServiceProfileIndex(){
        return serviceProfile;
    }
    
    public GPONOnuFlow getFlow(){
        return flow;
    }
            
    /**
     * Any ConfigurationException from the RMI lookups propagates to the caller, so no panel is
     * built if the device cannot be read.
     */
    public QosFlowsPanel(final String ip, GPONOnuFlow flow) throws ConfigurationException {
        
        this.flow = flow;
        
        initComponents();
        
        // Starts in WRR mode so that only one editor is visible. It is switched below if the
        // profile uses rate control.
        this.methodChange(true);
                
        // Replaces the weight field's document with one bounded to 1..63. This happens before any
        // text is set, so no text is lost.
        jTextFieldWeight.setDocument(new LimitedNumberTextFielDocument(1,63));
                       
        // Composite key of the two flow indexes, for example 1 and 5 give "1.5".
        portServiceProfileIndex = flow.getIndex1()+"."+flow.getIndex2();
        
        GPONTcontVPService tcvpSvc = RMIServiceFactory.getInstance().getObject(GPONTcontVPService.class);
        // Takes the first binding whose VP number equals the flow's virtual port. A match must
        // exist, because bind is dereferenced right after the loop.
        List<GPONTcontVirtualPortBind> bindings = tcvpSvc.getBindings(ip, flow.getIndex1());
                
        GPONTcontVirtualPortBind bind = null;
        for(GPONTcontVirtualPortBind bin : bindings){
            if(bin.getVpNo() == flow.getVirtualPortNo()){
                bind = bin;
                break;
            }
        }
        this.serviceProfile = bind.getTcontSvcProfIndex();
        
        GPONVirtualPortSvcService vpSvc = RMIServiceFactory.getInstance().getObject(GPONVirtualPortSvcService.class);
        GPONVirtualPortSvc vps = vpSvc.get(ip, bind.getVpSvcNo()); 
        
        GPONTcontSvcService vpSvcT = RMIServiceFactory.getInstance().getObject(GPONTcontSvcService.class);
        // serviceProfile is the binding's T-CONT service profile index, so this reads the same
        // profile that is fetched again further down.
        bandwith = vpSvcT.get(ip, serviceProfile).getUpstreamBandwidthProfileIndex();
                
        //Priority
        String cos;
        if("null".equals(flow.getPriority())){
            cos = "-";
        }else{
            // Maps a one-hot priority bitmask to a CoS digit: bit n set (value 2^n) gives CoS n.
            // For example 8 gives "3". Any value that is not a single bit in 1..128 shows "-".
            int value = flow.getPriority();
            switch(value){
                case 1: {cos="0";break;}
                case 2: {cos="1";break;}
                case 4: {cos="2";break;}
                case 8: {cos="3";break;}
                case 16: {cos="4";break;}
                case 32: {cos="5";break;}
                case 64: {cos="6";break;}
                case 128: {cos="7";break;}
                default:{cos="-";break;}
            }
        }        

        jLabelCOS.setText(cos);            

        // The WRR priority is the inverse of the CoS. CoS 3 gives 7-3 = 4 and CoS 0 gives 7. A CoS
        // of "-" gives priority 0.
        if("-".equals(jLabelCOS.getText())){
            qos.setUpstreamFlowPriority(0);
        }else{
            qos.setUpstreamFlowPriority(7-Integer.parseInt(cos));
        }
                
        //Vlan
        jLabelVlan.setText(flow.getVlanIdStart() == 0 ? "Any" : Integer.toString(flow.getVlanIdStart()));
      
        //Porta
        int i = flow.getUniPortBitmap();
        // Bit j of the UNI port bitmap becomes character j after reversal. Padding to at least 7
        // characters keeps the first seven bit positions present for the loop.
        StringBuilder sb = new StringBuilder(Integer.toBinaryString(i));
        sb.reverse();
        while(sb.length() < 7){
            sb.append("0");
        }
        
        String separator =" / ";
        StringBuilder s = new StringBuilder();
        // Positions 0-3 are numbered Ethernet ports 1-4, and 4-10 are named ports. Each set bit
        // adds its name and a separator. Example: bitmap 35 is binary 100011, reversed and padded
        // to 1100010, so bits 0, 1 and 5 give "1 / 2 / VEIP / ".
        for(int j=0; j<sb.length();j++){
          
            if("1".equals(Character.toString(sb.charAt(j)))){
                
                if(j>=0&j<4){
                    s.append(j+1);
                }else if(j==4){
                    s.append("IP-Host");
                }else if(j==5){
                    s.append("VEIP");
                }else if(j==6){
                    s.append("E1");
                }else if(j==7){
                    s.append("W0");
                }else if(j==8){
                    s.append("W1");
                }else if(j==9){
                    s.append("W2");
                }else if(j==10){
                    s.append("W3");
                }

                s.append(separator);
            }
        }
        // Drops the trailing separator, so "1 / 2 / VEIP / " becomes "1 / 2 / VEIP". With no bits
        // set the label is empty.
        String str = "";
        if(s.lastIndexOf(separator)>=0){
            str = s.toString().substring(0, s.lastIndexOf(separator));
        }
        jLabelPort.setText(str);
        
        alreadyQosProfile = false;
        
        GPONTcontSvcService tcSvc = RMIServiceFactory.getInstance().getObject(GPONTcontSvcService.class);
        GPONTcontSvc svc = tcSvc.get(ip, bind.getTcontSvcProfIndex());
        
        // Scheduling type 4 selects WRR and 3 selects rate control. Any other type leaves the
        // panel in WRR mode with empty fields and alreadyQosProfile false.
        boolean wrr = 4 == svc.getUpstreamQueuingSchedulingType();
        // This local rc hides the rc field, which is why the field is reached through this.rc
        // below.
        boolean rc = 3 == svc.getUpstreamQueuingSchedulingType();
        
        if(wrr || rc) {
            alreadyQosProfile = true;

            if(rc){
                methodChange(false);

                GPONRateControlService rcSvc = RMIServiceFactory.getInstance().getObject(GPONRateControlService.class);
                // The rate-control profile is found through the virtual-port service's upstream
                // scheduler profile index, and its SIR and PIR both fill the fields and seed
                // this.rc.
                GPONRateControl aux = rcSvc.get(ip, vps.getUSRateControlSchedulerProfileIndex());

                jTextFieldPIR.setText(Integer.toString(aux.getPir()) != null ? Integer.toString(aux.getPir()) : "");
                jTextFieldSIR.setText(Integer.toString(aux.getSir()) != null ? Integer.toString(aux.getSir()) : "");
                // Copies the device values into the shared object, because the key listeners only
                // update it when the user types.
                this.rc.setSir(aux.getSir());
                this.rc.setPir(aux.getPir());
                
            }else{
                methodChange(true);

                // Reads the same VP service number as vps above and shows its current weight.
                GPONVirtualPortSvc vps1 = vpSvc.get(ip, bind.getVpSvcNo());
                jTextFieldWeight.setText(Integer.toString(vps1.getUpstreamFlowWeight()));
                // Seeds qos with the loaded weight so that getQos reflects it even if the user
                // never edits the field.
                qos.setUpstreamFlowWeight(Integer.parseInt(jTextFieldWeight.getText()));
            }
        }
    }
        
    public String getSIR(){
        return jTextFieldSIR.getText();
    }
    
    public String getPIR(){
        return jTextFieldPIR.getText();
    }
    
    public String getPort(){
        return jLabelPort.getText();
    }
    
    public String getVLAN(){
        return jLabelVlan.getText();
    }
    
    public String getWeight(){
        return jTextFieldWeight.getText();
    }
    
    public String getCOS(){
        return jLabelCOS.getText();
    }
    
    public GPONVirtualPortSvc getQos(){
        return qos;
    }
    
    public GPONRateControl getRC(){
        return rc;
    }
    
    public boolean getMethodType(){
        return wrrType;
    }
    
    public boolean isAlreadyQosProfile(){
        return alreadyQosProfile;
    }
    
    /**
     * Records the mode and shows exactly one of the two editors. Both sit in the same grid cell of
     * sPanel, so hiding the other one keeps them from overlapping.
     */
    public void methodChange(boolean wrrSelecet){
        wrrType = wrrSelecet;
        if(wrrSelecet){
            WRRPanel.setVisible(true);
            RCPanel.setVisible(false);
        }else{
            WRRPanel.setVisible(false);
            RCPanel.setVisible(true);
        }
    }                

    /**
     * Builds the widget tree. sPanel holds a row of VLAN, CoS and Port labels with their values,
     * the WRR and RC editors in the cell after them, and a separator in the next row.
     */
    private void initComponents() {

        sPanel = new JPanel();
        WRRPanel = new JPanel();
        jTextFieldWeight = new JTextField();
        jLabel16 = new ParksJLabel();
        RCPanel = new JPanel();
        jLabel17 = new ParksJLabel();
        jTextFieldSIR = new JTextField();
        jTextFieldPIR = new JTextField();
        jLabel20 = new ParksJLabel();
        jSeparator2 = new JSeparator();
        jLabelVlan = new ParksJLabel();
        jLabelPort = new ParksJLabel();
        jLabel25 = new ParksJLabel();
        jLabel23 = new ParksJLabel();
        jLabel24 = new ParksJLabel();
        jLabelCOS = new ParksJLabel();

        sPanel.setLayout(new GridBagLayout());

        WRRPanel.setLayout(new GridBagLayout());

        jTextFieldWeight.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldWeightKeyReleased(evt);
            }
        });
        // Weight field to the right of its label. It fills horizontally with extra padding so that
        // it has a usable width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        WRRPanel.add(jTextFieldWeight, gridBagConstraints);

        jLabel16.setText("Weight");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        WRRPanel.add(jLabel16, gridBagConstraints);

        // Places the WRR editor at column 6, row 1 of sPanel, spanning four columns. RCPanel uses
        // the same cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(WRRPanel, gridBagConstraints);

        RCPanel.setLayout(new GridBagLayout());

        jLabel17.setText("PIR");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        RCPanel.add(jLabel17, gridBagConstraints);

        jTextFieldSIR.setToolTipText(I18N.getInstance().getMessage("wizard.qosflow.tooltip"));
        // SIR and PIR fields both take documents bounded to 1..2500000, the same upper limit that
        // validateData quotes in its range message.
        jTextFieldSIR.setDocument(new LimitedNumberTextFielDocument(1, 2500000));
        jTextFieldSIR.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldSIRKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        RCPanel.add(jTextFieldSIR, gridBagConstraints);

        jTextFieldPIR.setToolTipText(I18N.getInstance().getMessage("wizard.qosflow.tooltip"));
        jTextFieldPIR.setDocument(new LimitedNumberTextFielDocument(1, 2500000));
        jTextFieldPIR.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldPIRKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        RCPanel.add(jTextFieldPIR, gridBagConstraints);

        jLabel20.setText("SIR");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        RCPanel.add(jLabel20, gridBagConstraints);

        // Same cell as WRRPanel. It also fills horizontally and uses no right or bottom inset.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        sPanel.add(RCPanel, gridBagConstraints);

        // The separator spans all ten columns of row 2, under the data row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        sPanel.add(jSeparator2, gridBagConstraints);

        jLabelVlan.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(jLabelVlan, gridBagConstraints);

        jLabelPort.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(jLabelPort, gridBagConstraints);

        jLabel25.setText("VLAN");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(jLabel25, gridBagConstraints);

        jLabel23.setText("Port");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(jLabel23, gridBagConstraints);

        jLabel24.setText("COS");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(jLabel24, gridBagConstraints);

        jLabelCOS.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sPanel.add(jLabelCOS, gridBagConstraints);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // sPanel fills the whole panel, with a preferred size of 489 by 70 that can grow without
        // limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 489, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(sPanel, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE))        );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 70, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(sPanel, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))        );
    }

    /**
     * Empty text is skipped because Integer.parseInt("") would throw. Clearing the field therefore
     * keeps the last weight in qos.
     */
    private void jTextFieldWeightKeyReleased(KeyEvent evt) {
        if(!jTextFieldWeight.getText().isEmpty())
            qos.setUpstreamFlowWeight(Integer.parseInt(jTextFieldWeight.getText()));
    }

    /**
     * Same rule as the weight field: an empty PIR leaves rc's previous PIR unchanged.
     */
    private void jTextFieldPIRKeyReleased(KeyEvent evt) {
        if(!jTextFieldPIR.getText().isEmpty())
            rc.setPir(Integer.parseInt(jTextFieldPIR.getText()));
    }

    /**
     * Same rule for SIR: only non-empty text is parsed into rc.
     */
    private void jTextFieldSIRKeyReleased(KeyEvent evt) {
        if(!jTextFieldSIR.getText().isEmpty())
            rc.setSir(Integer.parseInt(jTextFieldSIR.getText()));
    }
            
    private JPanel RCPanel;
    private JPanel WRRPanel;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel20;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabelCOS;
    private JLabel jLabelPort;
    private JLabel jLabelVlan;
    private JSeparator jSeparator2;    
    protected JTextField jTextFieldPIR;
    protected JTextField jTextFieldSIR;
    protected JTextField jTextFieldWeight;
    private JPanel sPanel;
        
    /**
     * Checks a rate-control value typed by the user. On failure it closes the given progress
     * dialog, if one is passed, before showing the message, and then returns false.
     */
    public static boolean validateData(String field, Progress p) {  
        
        // Integer.parseInt throws NumberFormatException for empty or non-numeric text, so callers
        // need digits here.
        int value = Integer.parseInt(field);        
        // Rejects values below 128. The message quotes the range 128..2500000, but only the lower
        // bound is checked here.
        if (value<128) {            
            if(p != null){
                p.dispose();
            }
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("addvlantranslation.invalidintrange2", new Object[]{"128","2500000"}));                            
            return false;
        }

        // The value must also be a multiple of 64. For example 192 passes, 200 fails (200 % 64 =
        // 8), and 64 already failed the lower bound.
        if (value%64!=0) {            
            if(p != null){
                p.dispose();
            }
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("qosschedule.mustbemultiple64"));                            
            return false;
        }
        return true;
    }
}
