/*
 * Lets the user pick a new size for one named symbol on a map and saves it through the remote
 * PhysicalMapService. The constructor builds the slider UI, reads the current size from the
 * service, and shows the modal dialog. Apply turns the slider value into a width and a height that
 * depends on the symbol kind, then stores both.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ChangeSymbolSize extends ParksJDialog {

	private static final long serialVersionUID = -5251237278218875235L;
	/**
	 * Current size returned by the service; only element 0, the width, is used to place the
	 * slider.
	 */
	private int[] size;
	private final Logger log=Logger.getLogger(ChangeSymbolSize.class);
	private final String map;
	private final String symbolName;
    /**
     * The size read happens after initComponents so the slider and label already exist. If the
     * service call fails, the slider keeps its default value and an error is shown. Since the
     * dialog is modal, setVisible blocks the constructor until the dialog closes.
     */
    public ChangeSymbolSize(String map, String symbol) {
        initComponents();
        this.setSize(650,250);
        this.setTitle(I18N.getInstance().getMessage("changesymbolsize.title"));
        this.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
        this.setLocationRelativeTo(null);
        this.setModal(true);
        this.map=map;
        this.symbolName=symbol;
        
        try {
        	PhysicalMapService mapSvc=RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
        	size=mapSvc.getSymbolSize(map, symbolName);
        	jsValue.setValue(size[0]);
        	jlValue.setText(Integer.toString(size[0]));
        } catch(Exception e) {
        	log.error(e.getMessage(), e);
        	JOptionPaneParks.showMessageError("Erro: "+e.getMessage());
        }
        jcbApplyToAll.setVisible(false);
        this.setVisible(true);
    }
    
    
    private void initComponents() {

        jPanel2 = new JPanel();
        jsValue = new JSlider();
        jlValue = new JLabel();
        jLabel2 = new ParksJLabel();
        jcbApplyToAll = new JCheckBox();
        jPanel1 = new JPanel();
        jbOK = new ParksJButton();
        jbCancel = new ParksJButton();

        setLayout(new BorderLayout());

        jPanel2.setLayout(new GridBagLayout());

        // Allowed widths run from 10 to 150. Snapping with a minor tick of 1 keeps values whole.
        jsValue.setMajorTickSpacing(5);
        jsValue.setMaximum(150);
        jsValue.setMinimum(10);
        jsValue.setMinorTickSpacing(1);
        jsValue.setPaintTicks(true);
        jsValue.setSnapToTicks(true);
        jsValue.setPreferredSize(new Dimension(600, 47));
        jsValue.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jsValueStateChanged(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jsValue, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jlValue, gridBagConstraints);

        jLabel2.setText(I18N.getInstance().getMessage("changesymbolsize.select"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel2.add(jLabel2, gridBagConstraints);

        jcbApplyToAll.setText(I18N.getInstance().getMessage("changesymbolsize.applytoall"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel2.add(jcbApplyToAll, gridBagConstraints);

        add(jPanel2, BorderLayout.CENTER);

        jbOK.setText(I18N.getInstance().getMessage("apply"));
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbOKActionPerformed(evt);
            }
        });
        jPanel1.add(jbOK);

        jbCancel.setText(I18N.getInstance().getMessage("close"));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jbCancel);

        add(jPanel1, BorderLayout.PAGE_END);
    }

    private void jbCancelActionPerformed(ActionEvent evt) {
      dispose();
    }

    /**
     * Width is the slider value. ONU symbols get height = width/2; for width 100 that gives 50.
     * OLT symbols are also shrunk by width*15/150: width 150 gives 75 - 15 = 60, and width 100
     * gives 50 - 10 = 40. Any other symbol stays square. The dialog closes whether the update
     * succeeds or fails.
     */
    private void jbOKActionPerformed(ActionEvent evt) {
    	
    	try {
    		int width=jsValue.getValue();
    		int heigth=jsValue.getValue();
    		if(symbolName.startsWith("ONU")){
    			heigth=width/2;
    		} else if(isOLT()) {
    			heigth=width/2;
    			heigth=heigth-(width*15/150);
    		}
    		PhysicalMapService mapSvc=RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
    		mapSvc.updateSymbolSize(map, symbolName, width,heigth);
    		dispose();
    	} catch(Exception e) {
    		dispose();
    		log.error(e.getMessage(), e);
    		JOptionPaneParks.showMessageError("Erro: "+e.getMessage());
    	}
    	
    	
    	
    	}

    /**
     * True when the name holds no single space character and does not start with "container"; for
     * example "OLT1" qualifies and "ONU 3" does not.
     */
    private boolean isOLT(){
    	return symbolName.split("\\ ").length==1 && !symbolName.startsWith("container");
    }

    /**
     * Keeps the numeric label in step with the slider while it moves.
     */
    private void jsValueStateChanged(ChangeEvent evt) {
    	jlValue.setText(Integer.toString(jsValue.getValue()));
    }

    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbCancel;
    private JButton jbOK;
    private JCheckBox jcbApplyToAll;
    private JLabel jlValue;
    private JSlider jsValue;
}
