package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.MibExplorer;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AboutNMSView extends JFrame {

    private static final long serialVersionUID = -7869763870961636738L;
    /**
     * Holds the version text fetched in the constructor; it must be set before initComponents
     * runs, because the banner copies it into its label when it is created.
     */
    private String versao = ""; //$NON-NLS-1$
	private static Logger log = Logger.getLogger(AboutNMSView.class);

	private JButton jButton1;
    private JLabel jLabelContatoMatriz;
    private JLabel jLabelVersion;
    private JLabel jLabelVersionNumber;
    private JLabel jLabelCopiright;
    private JLabel jLabelCopyright;
    private JPanel jPanel4;
    private JPanel jPanelImagemBarra;
    private JPanel jPanelImagemBarraImage;
    private JPanel panel;
    private JPanel panel_2;
    private JPanel panel_1;
    private JPanel panelCenterIntellion;
    private JPanel panel_3;
    private JLabel contatoIntellion;
    private JLabel lblParksLogo;
    private JPanel panel_6;
	
    
    public AboutNMSView() {
        try {
            // Remote lookup; if it fails, control jumps to the catch blocks below, skipping layout
            // and setVisible, so no half-built window appears.
            ClientGUIService gui = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
            versao = gui.getVersion();
            initComponents();
            configureByProductType();
            setTitle(I18N.getInstance().getMessage("about_nms")); //$NON-NLS-1$
            // Placed after initComponents, whose final pack() gives the frame its real size, so
            // centering on the screen uses that size rather than zero.
            setLocationRelativeTo(null);
            setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png")); //$NON-NLS-1$
            setVisible(true);
        } catch (RuntimeException e) {
            // Both handlers do the same thing: log the failure and show its message through
            // JOptionPaneParks.
            log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        } catch (Exception e) {
            log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }

    }

    private void configureByProductType(){
    }
    
	private void initComponents() {
		// Closing the window disposes only this frame, leaving the rest of the client running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// pack() at the end takes this explicit preferred size, so the frame opens at 580x460, and
		// setResizable(false) keeps it there.
		setPreferredSize(new Dimension(580, 460));
		setBackground(new Color(214, 214, 214));
		setResizable(false);
		// This panel fills the content pane's center and holds the banner (NORTH) and the white
		// content area (CENTER); the footer panel_1 goes directly into the content pane's SOUTH.
		panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		jPanelImagemBarra = new JPanel();
		jPanelImagemBarra.setPreferredSize(new Dimension(580, 103));
		panel.add(jPanelImagemBarra, BorderLayout.NORTH);
		jPanelImagemBarra.setBackground(new Color(214, 214, 214));
		GridBagLayout gbl_jPanelImagem_1 = new GridBagLayout();
		// A single cell whose column weight of 1.0 lets the banner take all extra width.
		gbl_jPanelImagem_1.columnWidths = new int[]{440, 0};
		gbl_jPanelImagem_1.rowHeights = new int[]{76, 0};
		gbl_jPanelImagem_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_jPanelImagem_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		jPanelImagemBarra.setLayout(gbl_jPanelImagem_1);
		getContentPane().add(panel);
		
		panelCenterIntellion = new JPanel();
		panelCenterIntellion.setBackground(Color.WHITE);
		panel.add(panelCenterIntellion, BorderLayout.CENTER);
		GridBagLayout gbl_panelCenterIntellion = new GridBagLayout();
		// Column 0 (weight 1.0) holds the contact image and absorbs extra width, and column 1
		// holds the logo; both rows share extra height.
		gbl_panelCenterIntellion.columnWidths = new int[]{279, 285, 0};
		gbl_panelCenterIntellion.rowHeights = new int[]{291, 0, 0};
		gbl_panelCenterIntellion.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panelCenterIntellion.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panelCenterIntellion.setLayout(gbl_panelCenterIntellion);
		
		panel_3 = new JPanel();
		panel_3.setForeground(new Color(0, 204, 255));
		panel_3.setBackground(Color.WHITE);
		GridBagConstraints gbcPanel_3 = new GridBagConstraints();
		gbcPanel_3.fill = GridBagConstraints.BOTH;
		gbcPanel_3.insets = new Insets(0, 0, 5, 5);
		gbcPanel_3.gridx = 0;
		gbcPanel_3.gridy = 0;
		panelCenterIntellion.add(panel_3, gbcPanel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{271, 0};
		gbl_panel_3.rowHeights = new int[]{298, 0};
		gbl_panel_3.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);
		
		contatoIntellion = new JLabel();
		contatoIntellion.setIcon(InterfaceUtils.getImageIcon("parks_contact.png"));
	    contatoIntellion.setForeground(Color.WHITE);
		GridBagConstraints gbcContatoIntellion = new GridBagConstraints();
		// The 20 px top and left insets keep the contact image off the panel's corner.
		gbcContatoIntellion.insets = new Insets(20, 20, 0, 0);
		gbcContatoIntellion.gridx = 0;
		gbcContatoIntellion.gridy = 0;
		panel_3.add(contatoIntellion, gbcContatoIntellion);
		
		panel_6 = new JPanel();
		// A new JPanel defaults to FlowLayout, which is why this cast holds; the 40 px gaps keep
		// the logo away from the panel edges, and SOUTHEAST anchoring puts it in the lower right
		// of its cell.
		FlowLayout flowLayout = (FlowLayout) panel_6.getLayout();
		flowLayout.setVgap(40);
		flowLayout.setHgap(40);
		panel_6.setBackground(Color.WHITE);
		GridBagConstraints gbcPanel_6 = new GridBagConstraints();
		gbcPanel_6.anchor = GridBagConstraints.SOUTHEAST;
		gbcPanel_6.insets = new Insets(0, 0, 0, 5);
		gbcPanel_6.gridx = 1;
		gbcPanel_6.gridy = 0;
		panelCenterIntellion.add(panel_6, gbcPanel_6);
		
		lblParksLogo = new JLabel();
		panel_6.add(lblParksLogo);
		lblParksLogo.setIcon(InterfaceUtils.getImageIcon("logo_parks_nms1.png"));
		lblParksLogo.setForeground(Color.WHITE);
		
		panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(500, 60));
		panel_1.setBackground(new Color(191, 191, 191));
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{104, 93, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 23, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		jButton1 = new JButton();
		GridBagConstraints gbcJButton1 = new GridBagConstraints();
		gbcJButton1.insets = new Insets(0, 0, 0, 20);
		// Spanning three rows without fill keeps the button vertically centered in the footer.
		gbcJButton1.gridheight = 3;
		gbcJButton1.gridx = 1;
		gbcJButton1.gridy = 0;
		panel_1.add(jButton1, gbcJButton1);
		jButton1.setText("Close"); //$NON-NLS-1$
		// The listener only forwards to jButton1ActionPerformed, which closes the window.
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		
		jLabelCopyright = new JLabel();
		GridBagConstraints gbcJLabelCopyright = new GridBagConstraints();
		// Spans all footer rows and fills vertically, anchored WEST with a 15 px left inset so its
		// text sits at the left edge.
		gbcJLabelCopyright.gridheight = 4;
		gbcJLabelCopyright.fill = GridBagConstraints.VERTICAL;
		gbcJLabelCopyright.anchor = GridBagConstraints.WEST;
		gbcJLabelCopyright.insets = new Insets(0, 15, 0, 5);
		gbcJLabelCopyright.gridx = 0;
		gbcJLabelCopyright.gridy = 0;
		panel_1.add(jLabelCopyright, gbcJLabelCopyright);
		
		jLabelCopiright = new JLabel();
		jLabelCopiright.setText("Copyright " + new Character('©').toString() + " 2019 " + I18N.getInstance().getMessage("by") + " Acme Solu" + new Character('ç').toString() + new Character('õ').toString() + "es Ltda"); //$NON-NLS-1$
		panel_1.setBackground(new Color(245, 245, 245));
		
		getContentPane().add(panel_1, BorderLayout.SOUTH);
		panelCenterIntellion.setBackground(new Color(255, 255, 255));
	    panelCenterIntellion.setVisible(true);
	    panelCenterIntellion.setPreferredSize(new Dimension(555, 300));
		jButton1.setBackground(new Color(82, 82, 82));
        jButton1.setForeground(Color.WHITE);
        // The banner receives versao here, so this line depends on the constructor having fetched
        // the version before calling initComponents.
        jPanelImagemBarraImage = new ImagePanelVersion("barra_nms.png", versao); //$NON-NLS-1$
        GridBagConstraints gbcJLabelImagem = new GridBagConstraints();
        gbcJLabelImagem.gridwidth = 2;
        gbcJLabelImagem.insets = new Insets(0, 0, 0, 0);
        gbcJLabelImagem.fill = GridBagConstraints.BOTH;
        gbcJLabelImagem.gridx = 0;
        gbcJLabelImagem.gridy = 0;
        jPanelImagemBarra.add(jPanelImagemBarraImage, gbcJLabelImagem);
        jPanelImagemBarra.setPreferredSize(new Dimension(jPanelImagemBarra.getWidth(), 103));          
	        
		// deriveFont(float) keeps the loaded face and changes only the point size, here to 14.
		Font lblsFont = InterfaceUtils.getFont("TitilliumWeb-Regular.ttf").deriveFont(14f);
        jLabelCopyright.setFont(lblsFont);
        jLabelCopyright.setForeground(new Color(82, 82, 82));
        
	    // For the BASIC product, the banner labels switch to white at size 20, and the close
	    // button inverts to a white background with dark grey text. The cast is valid because
	    // jPanelImagemBarraImage was just assigned an ImagePanelVersion above.
	    if(ClientTopoCache.getInstance().getTypeProduct() == ManagerLicenceConstants.LicenseProductType.BASIC){
	    	 Font versionFont = InterfaceUtils.getFont("TitilliumWeb-Regular.ttf").deriveFont(20f);
	    	((ImagePanelVersion)jPanelImagemBarraImage).setLabelColorAndFont(Color.WHITE, versionFont);
	    	jButton1.setBackground(Color.WHITE);
	        jButton1.setForeground(new Color(82, 82, 82));
	    }
	    
	    
	    // getClickCount counts presses in one rapid sequence, so a MibExplorer opens on the sixth
	    // quick press inside the white area. Each further quick press in the same sequence
	    // (seventh, eighth and so on) opens another one.
	    MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if(e.getClickCount() > 5){
                    new MibExplorer();
                }
            }
        };
        
        panelCenterIntellion.addMouseListener(mouse);
	    
		// Must stay last so the preferred size and all children are in place before the frame is
		// sized.
		pack();
	}

	/**
	 * dispose releases the window's resources and hides it, so both the close button and the
	 * window's close box end in a disposed frame.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		dispose();
		setVisible(false);

	}

	public static void main(String[] args) {
		// Constructs the frame on the event dispatch thread, as Swing components require.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new AboutNMSView().setVisible(true);
			}
		});
	}
    
}
