/*
 * Shows a modal dialog for editing one link's name, location, description, observation and
 * distance, and saves the changes through a remote MapService. The caller constructs the dialog
 * and then calls init with a map name and a link id. init fetches that link's LinkInfo, or makes a
 * blank one, copies it into the fields and shows the dialog. Because the dialog is modal, that
 * call blocks until the dialog is disposed. The OK handler compares the fields with the same
 * LinkInfo and skips the service when nothing changed; otherwise it writes the trimmed values back
 * into it and sends it to updateLinkInformation. info and map are the state that init hands to the
 * OK handler.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.FixedLengthDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.maps.MapService;
import br.com.belsavo.service.maps.vo.LinkInfo;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ConfigureLinkView extends ParksJDialog {
	private static final long serialVersionUID = -8823221172426514046L;
	
	/**
	 * Link being edited, set only by init. The OK handler changes this object in place before
	 * sending it, so after an update that returns false it already holds the new values.
	 */
	private LinkInfo info;
	/**
	 * Map name passed to init; it is attached to info only when saving.
	 */
	private String map;
	private Logger log = Logger.getLogger(ConfigureLinkView.class);
        private JLabel jLblDescription;
        private JLabel jLblLoc;
        private JLabel jLblName;
        private JLabel jLblObservation;
        private JPanel jPanel1;
        private JPanel jPanel2;
        private JScrollPane jScrollPane1;
        private JScrollPane jScrollPane2;
        private JTextArea jTxtDescription;
        private JTextField jTxtLoc;
        private JTextField jTxtName;
        private JTextArea jTxtObservation;
        private JButton jbCancel;
        private JButton jbOK;
        private JLabel lblDistance;
        private JPanel panel;
        private JLabel lblM;
        private JTextField jtfDistance;

	
	/**
	 * Builds the widgets, adds the distance row that initComponents does not lay out, then sizes
	 * and places the dialog.
	 */
	public ConfigureLinkView() {
		
		initComponents();		
                // setDocument swaps the text model and drops any text already in the field, so
                // these documents must be installed here, before init fills the fields. Each field
                // gets its own document with a different size argument.
                jTxtDescription.setDocument(new FixedLengthDocument(160));
                jTxtLoc.setDocument(new FixedLengthDocument(100));
                jTxtName.setDocument(new FixedLengthDocument(50));   
                jTxtObservation.setDocument(new FixedLengthDocument(255));  
                jTxtName.setColumns(40);
                jTxtLoc.setColumns(40);
            	
            	
            	// The distance row sits at gridy 5, below observation at 4. Row index 5 has weight
            	// 1.0 in initComponents, so this row takes any extra height.
            	lblDistance = new JLabel(I18N.getInstance().getMessage("configuresplitterview.distance"));
            	GridBagConstraints gbclblDistance = new GridBagConstraints();
            	gbclblDistance.anchor = GridBagConstraints.NORTHWEST;
            	gbclblDistance.insets = new Insets(0, 0, 0, 5);
            	gbclblDistance.gridx = 0;
            	gbclblDistance.gridy = 5;
            	
            	jPanel1.add(lblDistance, gbclblDistance);
            	
            	// The value field and its unit label share a left-aligned FlowLayout panel, so the
            	// "m" stays just after the field in column 1.
            	panel = new JPanel();
            	FlowLayout flowLayout = (FlowLayout) panel.getLayout();
            	flowLayout.setAlignOnBaseline(true);
            	flowLayout.setAlignment(FlowLayout.LEFT);
            	GridBagConstraints gbcPanel = new GridBagConstraints();
            	gbcPanel.anchor = GridBagConstraints.WEST;
            	gbcPanel.insets = new Insets(0, 5, 0, 5);
            	gbcPanel.fill = GridBagConstraints.BOTH;
            	gbcPanel.gridx = 1;
            	gbcPanel.gridy = 5;
            	
            	jPanel1.add(panel, gbcPanel);
            	
            	jtfDistance = new JTextField();
            	panel.add(jtfDistance);
            	jtfDistance.setColumns(6);
            	// The OK handler later parses this text with Integer.parseInt; the document here
            	// is given the argument 99999.
            	jtfDistance.setDocument(new LimitedNumberTextFielDocument(99999));
            	
            	lblM = new JLabel("m");
            	panel.add(lblM);
            	
		// Replaces the 290x175 minimum and preferred size set in initComponents as the actual
		// size. It has to come before setLocationRelativeTo(null) so the dialog is centred using
		// its final size.
		this.setSize(736, 335);		
		this.setResizable(false);
		this.setTitle(I18N.getInstance().getMessage("configurelinkview.title"));
		this.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		this.setLocationRelativeTo(null);
		// Being modal, the setVisible(true) at the end of init blocks until OK or Cancel disposes
		// the dialog.
		this.setModal(true);
	}
	
        /**
         * Lays out label/field pairs in a GridBagLayout on jPanel1, with labels in column 0 and
         * fields in column 1. Rows are 1 name, 2 location, 3 description and 4 observation, and
         * row 0 stays empty. The OK and Cancel buttons go in jPanel2 on the south edge.
         */
        private void initComponents(){
        
            java.awt.GridBagConstraints gridBagConstraints;
        
            this.jPanel1 = new javax.swing.JPanel();
            this.jScrollPane1 = new javax.swing.JScrollPane();
            this.jTxtDescription = new javax.swing.JTextArea();
            this.jLblDescription = new ParksJLabel();
            this.jLblLoc = new ParksJLabel();
            this.jTxtLoc = new javax.swing.JTextField();
            this.jLblObservation = new ParksJLabel();
            this.jScrollPane2 = new javax.swing.JScrollPane();
            this.jTxtObservation = new javax.swing.JTextArea();
            this.jLblName = new ParksJLabel();
            this.jTxtName = new javax.swing.JTextField();
            this.jPanel2 = new javax.swing.JPanel();
            this.jbOK = new ParksJButton();
            this.jbCancel = new ParksJButton();

            this.setMinimumSize(new java.awt.Dimension(290, 175));
            this.setPreferredSize(new java.awt.Dimension(290, 175));
            this.getContentPane().setLayout(new java.awt.BorderLayout());

            GridBagLayout gbl_jPanel1 = new GridBagLayout();
            // Six weights cover rows 0 to 5; only row 5, the distance row added by the
            // constructor, receives extra vertical space.
            gbl_jPanel1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
            gbl_jPanel1.columnWeights = new double[]{0.0, 0.0};
            jPanel1.setLayout(gbl_jPanel1);

            // With line wrap on, long text wraps instead of widening, so only vertical scrolling
            // is needed.
            this.jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            this.jTxtDescription.setColumns(50);
            this.jTxtDescription.setLineWrap(true);
            this.jTxtDescription.setRows(2);
            this.jScrollPane1.setViewportView(this.jTxtDescription);

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
            this.jPanel1.add(this.jScrollPane1, gridBagConstraints);

            this.jLblDescription.setText(I18N.getInstance().getMessage("configuresplitterview.description"));
            this.jLblDescription.setMaximumSize(new java.awt.Dimension(150, 14));
            this.jLblDescription.setMinimumSize(new java.awt.Dimension(150, 14));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
            this.jPanel1.add(this.jLblDescription, gridBagConstraints);

            this.jLblLoc.setText(I18N.getInstance().getMessage("configuresplitterview.location"));
            this.jLblLoc.setMaximumSize(new java.awt.Dimension(150, 14));
            this.jLblLoc.setMinimumSize(new java.awt.Dimension(150, 14));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
            this.jPanel1.add(this.jLblLoc, gridBagConstraints);

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
            this.jPanel1.add(this.jTxtLoc, gridBagConstraints);

            this.jLblObservation.setText(I18N.getInstance().getMessage("configuresplitterview.observation"));
            this.jLblObservation.setMaximumSize(new java.awt.Dimension(150, 14));
            this.jLblObservation.setMinimumSize(new java.awt.Dimension(150, 14));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
            this.jPanel1.add(this.jLblObservation, gridBagConstraints);

            this.jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            this.jTxtObservation.setColumns(50);
            this.jTxtObservation.setLineWrap(true);
            this.jTxtObservation.setRows(3);
            this.jScrollPane2.setViewportView(this.jTxtObservation);

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
            this.jPanel1.add(this.jScrollPane2, gridBagConstraints);

            this.jLblName.setText(I18N.getInstance().getMessage("configuresplitterview.name"));
            this.jLblName.setMaximumSize(new java.awt.Dimension(150, 14));
            this.jLblName.setMinimumSize(new java.awt.Dimension(150, 14));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
            this.jPanel1.add(this.jLblName, gridBagConstraints);

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
            this.jPanel1.add(this.jTxtName, gridBagConstraints);

            this.getContentPane().add(this.jPanel1, java.awt.BorderLayout.CENTER);

            this.jbOK.setText(I18N.getInstance().getMessage("configuresplitterview.ok"));
            this.jbOK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt){
                    jbOKActionPerformed(evt);
                }
            });
            this.jPanel2.add(this.jbOK);

            this.jbCancel.setText(I18N.getInstance().getMessage("configuresplitterview.cancel"));
            this.jbCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt){
                  jbCancelActionPerformed(evt);
                }
            });
            this.jPanel2.add(this.jbCancel);

            this.getContentPane().add(this.jPanel2, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Closes without any remote call when every field equals the loaded values. Otherwise it fills
     * info and calls updateLinkInformation. The dialog closes only when that call returns true; on
     * false it stays open and shows no message. info must already have been set by init. Any
     * exception, including a NumberFormatException from the distance parse, is logged and shown in
     * an error box, and the dialog stays open.
     */
    private void jbOKActionPerformed(java.awt.event.ActionEvent evt){
        try {
            // Text fields are compared untrimmed against trimmed stored values. Distance is
            // trimmed and compared as a string, so a stored distance of 0 with the field showing
            // "0" counts as unchanged. An empty field does not match, so it takes the save path.
            if(this.jTxtDescription.getText().equals(info.getDescription().trim()) && 
            		this.jTxtLoc.getText().equals(info.getLocation().trim()) &&
            		this.jTxtObservation.getText().equals(info.getObservation().trim()) &&
            		this.jTxtName.getText().equals(info.getName().trim()) &&
            		this.jtfDistance.getText().trim().equals(String.valueOf(info.getDistance()))){
            	this.dispose();
            }else{
                ServiceFactory sf = RMIServiceFactory.getInstance();
                MapService mapSvc = sf.getObject(MapService.class);
                // An empty distance becomes "0" so that parseInt below gets a number. For example,
                // an empty field saves distance 0, and the field then shows 0.
                if(this.jtfDistance.getText().trim().isEmpty())
                	this.jtfDistance.setText("0");
                // info is the object loaded by init, updated in place; the map name is attached
                // only at this point.
                info.setMap(map);
                info.setName(this.jTxtName.getText().trim());
                info.setDescription(this.jTxtDescription.getText().trim());
                info.setLocation(this.jTxtLoc.getText().trim());
                info.setObservation(this.jTxtObservation.getText().trim());
                info.setDistance(Integer.parseInt(this.jtfDistance.getText()));
                boolean ok = mapSvc.updateLinkInformation(info);
                if (ok) {
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("configuresplitterview.success"));
                    this.dispose();
                }
            }
        }catch(Exception e){
            log.error("Error", e);
            JOptionPaneParks.showMessageError("Erro: " + e.getMessage(), e);
        }                         
    }                                        

    /**
     * Closes without saving and leaves info as init loaded it.
     */
    private void jbCancelActionPerformed(java.awt.event.ActionEvent evt){                                         
        this.dispose();
    }   
	                       
	/**
	 * Must be called after construction; it is what opens the dialog, and it returns only once the
	 * modal dialog has closed. If the lookup finds nothing, a blank LinkInfo with empty strings
	 * and distance 0 is used. That gives the trim and equals calls here and in the OK handler
	 * non-null strings for a new link.
	 */
	public void init(String mapName, String linkId){	
		try{
			ServiceFactory sf = RMIServiceFactory.getInstance();
			MapService mapSvc = sf.getObject(MapService.class);
			// The id is trimmed for the lookup, but the blank LinkInfo below stores linkId as
			// passed.
			LinkInfo info = mapSvc.getLinkInformation(linkId.trim());
			if (info != null) {
				this.info = info;
			}
			else {
				info = new LinkInfo();
				info.setLinkId(linkId);
				info.setLocation("");
				info.setDescription("");
				info.setObservation("");
				info.setName("");
				info.setDistance(0);
				this.info = info;
			}
			this.map = mapName;
					
			if (info != null) {
				this.jTxtLoc.setText(info.getLocation().trim());
				this.jTxtDescription.setText(info.getDescription().trim());
				this.jTxtObservation.setText(info.getObservation().trim());
				this.jTxtName.setText(info.getName().trim());
				this.jtfDistance.setText(Integer.toString(info.getDistance()));
			}
			this.setVisible(true);
		}catch(Exception e){
			// If the lookup or service call fails, the error is logged and reported. The dialog is
			// never shown, because setVisible comes after the failing call.
			log.error("Error", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error") + ": " + e, e);
		}
		
	}

}
