/*
 * Builds a Swing panel that shows and edits the RSTP settings of one network element, identified
 * by the IP taken from the equipment passed to the constructor. Stored values come from
 * RstpService, either through getRstpFromBD or through direct getRstp calls. update copies them
 * into the combos and the label, and each combo listener compares the current selection with a
 * fresh read, painting the combo red when it differs and black when it matches. getValues and
 * hasChangesView turn the selections back into numbers using the same index or text mappings, so
 * changing a combo's item list means changing every mapping that touches it. The three restore
 * buttons call a service restore method on a background thread and then refresh only the affected
 * controls, while the enable flag is published through rstpObservable.
 */
package br.com.belsavo.client.rstp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.Rstp;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The panel keeps no copy of the stored Rstp in a field, so every comparison and refresh reads it
 * again by ip.
 */
public class RstpPanel extends AbstractModelView
{

    /**
     * Items are "short" and "long"; index 0 stands for a stored path cost method of 1 and index 1
     * for a stored method of 2.
     */
    private transient JComboBox jcbRstpCostMethod;
    /**
     * Created with its text when the field is declared, unlike most controls, which initComponents
     * builds; its action calls restoreDefaultBDU and then refreshes hold count and root path cost.
     */
    private final transient ParksJButton btnBPDsDefault = new ParksJButton( "Default" );
    private final transient ParksJButton btnBridgePriorityDefault = new ParksJButton( "Default" );
    private transient ParksJButton jbtRestoreTimers;
    /**
     * Index 0 is the enable entry and index 1 the disable entry; update, getValues, hasChangesView
     * and isChangeJcbRstpEnable all rely on this order.
     */
    private transient JComboBox jcbRstpEnable;
    private transient JComboBox jcbRstpForwardDelayTimer;
    private transient JComboBox jcbRstpHelloTimer;
    /**
     * Items are 1 to 10, and index i stands for a hold count of i + 1, so a stored count of 3 sits
     * at index 2.
     */
    private transient JComboBox jcbRstpHoulCount;
    private transient JComboBox jcbRstpMaxAgeTimer;
    /**
     * Holds the sixteen bridge priorities from 0 to 61440 in steps of 4096; it is matched to the
     * stored value by text, not by index.
     */
    private transient JComboBox jcblRstpBridgePriority;
    /**
     * Shows the root path cost, which the user cannot edit; getValues parses its text back into a
     * number.
     */
    private transient JLabel jlRstpRooPathCostValue;
    private static final long serialVersionUID = -5613815966997805421L;
    private static Logger log = Logger.getLogger( RstpPanel.class );
    /**
     * Identifies the network element in every RstpService call this panel makes.
     */
    private final transient String ip;
    private static final String UPDATE_MESSAGE_ERROR = "Error update";
    private static final String UPDATE_MESSAGE = "update";
    private static final String ERROR_INTERNAL = "error_internal";
    private static final String DEFAULT = "Default";
    /**
     * Receives the enable flag in the constructor, in update and in getValues; setRstpObservable
     * can replace it, after which later publications go to the new instance.
     */
    private Observed rstpObservable = new Observed();

    /**
     * Status de rstp enable.
     */
    private static final String RSTP_ENABLE = "1";

    /**
     * Creates new form RstpPanel
     * @param equipValues equipValues
     */
    public RstpPanel( AbstractEquipament equipValues )
    {

        super();
        // Must be set before the first service call, because getRstpFromBD reads by this ip.
        this.ip = equipValues.getNE().getIp();
        // This is the first remote read. If it fails, an empty Rstp stands in and
        // initComponents still runs.
        rstpObservable.update( getRstpFromBD().isEnable() );
        // Nothing here copies stored values into the controls; update does that once the panel
        // exists.
        initComponents();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings( "unchecked" )
    private void initComponents()
    {

        // Builds the whole widget tree. jPanel5 holds jPanelRstpConfiguration on the left and the
        // timers panel jPanel2 on the right, and the panel itself holds jPanel5.
        JPanel jPanelRstpConfiguration = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel jPanel2 = new JPanel();
        jbtRestoreTimers = new ParksJButton();
        JPanel jPanel4 = new JPanel();
        JLabel jlRstpMaxAgeTimer = new ParksJLabel();
        jcbRstpMaxAgeTimer = new ParksJComboBox();
        JLabel jlRstpForwardDelayTimer = new ParksJLabel();
        jcbRstpForwardDelayTimer = new ParksJComboBox();
        JLabel jlRstpHelloTimer = new ParksJLabel();
        jcbRstpHelloTimer = new ParksJComboBox();

        jPanel5.setBorder( BorderFactory.createTitledBorder( "RSTP" ) );

        jPanel2.setBorder( BorderFactory.createTitledBorder( "Timers Configuration" ) );

        this.jbtRestoreTimers.setText( I18N.getInstance().getMessage( "rstp_restore_timers" ) );// NOI18N
        this.jbtRestoreTimers.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jbtRestoreTimersActionPerformed();
            }
        } );

        // Three rows of label and combo pairs, filled in the order they are added: max age,
        // forward delay, then hello.
        jPanel4.setLayout( new java.awt.GridLayout( 3, 2, 5, 5 ) );

        jlRstpMaxAgeTimer.setText( I18N.getInstance().getMessage( "rstp_max_age_timer" ) );// NOI18N
        jPanel4.add( jlRstpMaxAgeTimer );

        // Values 6 to 40 are matched to the stored value by text, because the list does not start
        // at 1.
        this.jcbRstpMaxAgeTimer.setModel( new javax.swing.DefaultComboBoxModel( new String[] { "6", "7", "8", "9",
                "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
                "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40" } ) );
        this.jcbRstpMaxAgeTimer.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcbRstpMaxAgeTimerActionPerformed();
            }
        } );
        jPanel4.add( this.jcbRstpMaxAgeTimer );

        jlRstpForwardDelayTimer.setText( I18N.getInstance().getMessage( "rstp_forward_delay_timer" ) );
        jPanel4.add( jlRstpForwardDelayTimer );

        // Values 4 to 30, which are also matched by text rather than by index.
        this.jcbRstpForwardDelayTimer.setModel( new javax.swing.DefaultComboBoxModel( new String[] { "4", "5", "6",
                "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
                "24", "25", "26", "27", "28", "29", "30" } ) );
        this.jcbRstpForwardDelayTimer.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcbRstpForwardDelayTimerActionPerformed();
            }
        } );
        jPanel4.add( this.jcbRstpForwardDelayTimer );

        jlRstpHelloTimer.setText( I18N.getInstance().getMessage( "rstp_hello_timer" ) );// NOI18N
        jPanel4.add( jlRstpHelloTimer );

        // Values 1 to 10, so a stored hello timer maps to index value - 1, as in update,
        // updateTimers and getValues.
        this.jcbRstpHelloTimer.setModel( new javax.swing.DefaultComboBoxModel( new String[] { "1", "2", "3", "4", "5",
                "6", "7", "8", "9", "10" } ) );
        this.jcbRstpHelloTimer.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcbRstpHelloTimerActionPerformed();
            }
        } );
        jPanel4.add( this.jcbRstpHelloTimer );

        // Stacks the three timer rows above the restore button and aligns the button to the
        // trailing edge.
        GroupLayout jPanel2Layout = new GroupLayout( jPanel2 );
        jPanel2.setLayout( jPanel2Layout );
        jPanel2Layout.setHorizontalGroup( jPanel2Layout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addGroup(
                jPanel2Layout.createSequentialGroup().addContainerGap( javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addGroup(
                        jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jPanel4,
                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE ).addComponent( this.jbtRestoreTimers,
                                GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE ) ).addContainerGap() ) );
        jPanel2Layout.setVerticalGroup( jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
                jPanel2Layout.createSequentialGroup().addContainerGap().addComponent( jPanel4,
                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.UNRELATED ).addComponent( this.jbtRestoreTimers, javax.swing.GroupLayout.DEFAULT_SIZE,
                        23, Short.MAX_VALUE ).addGap( 18, 18, 18 ) ) );

        jPanelRstpConfiguration.setBorder( new TitledBorder( null, "RSTP Configuration", TitledBorder.LEFT,
                TitledBorder.TOP, null, null ) );

        GroupLayout jPanel5Layout = new GroupLayout( jPanel5 );
        jPanel5Layout.setHorizontalGroup( jPanel5Layout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addGroup(
                jPanel5Layout.createSequentialGroup().addGap( 6, 6, 6 ).addComponent( jPanelRstpConfiguration, javax.swing.GroupLayout.DEFAULT_SIZE,
                        308, Short.MAX_VALUE ).addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED ).addComponent(
                        jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ).addContainerGap() ) );
        jPanel5Layout.setVerticalGroup( jPanel5Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
                jPanel5Layout.createSequentialGroup().addGroup(
                        jPanel5Layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jPanel2,
                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ).addComponent(
                                jPanelRstpConfiguration, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ).addContainerGap( 180,
                        Short.MAX_VALUE ) ) );

        // Uses three columns: labels in column 0, controls in column 1 and default buttons in
        // column 2. Rows 0 to 4 hold admin status, hold count, path cost method, bridge priority
        // and root path cost.
        GridBagLayout gbl_jPanelRstpConfiguration = new GridBagLayout();
        gbl_jPanelRstpConfiguration.columnWidths = new int[] { 125, 87, 66, 0 };
        gbl_jPanelRstpConfiguration.rowHeights = new int[] { 0, 0, 0, 0, 21, 0 };
        gbl_jPanelRstpConfiguration.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        gbl_jPanelRstpConfiguration.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        jPanelRstpConfiguration.setLayout( gbl_jPanelRstpConfiguration );

        JLabel jlRstpEnable = new ParksJLabel();
        GridBagConstraints gbc_jlRstpEnable = new GridBagConstraints();
        gbc_jlRstpEnable.fill = GridBagConstraints.BOTH;
        gbc_jlRstpEnable.insets = new Insets( 0, 10, 5, 5 );
        gbc_jlRstpEnable.gridx = 0;
        gbc_jlRstpEnable.gridy = 0;
        jPanelRstpConfiguration.add( jlRstpEnable, gbc_jlRstpEnable );
        jlRstpEnable.setText( "Admin Status:" );

        this.jcbRstpEnable = new ParksJComboBox();
        GridBagConstraints gbc_jcbRstpEnable = new GridBagConstraints();
        gbc_jcbRstpEnable.fill = GridBagConstraints.BOTH;
        gbc_jcbRstpEnable.insets = new Insets( 0, 0, 5, 5 );
        gbc_jcbRstpEnable.gridx = 1;
        gbc_jcbRstpEnable.gridy = 0;
        jPanelRstpConfiguration.add( this.jcbRstpEnable, gbc_jcbRstpEnable );
        // The order of these two entries sets the index mapping, with enable at 0 and disable at
        // 1, that the rest of the class depends on.
        this.jcbRstpEnable.setModel( new DefaultComboBoxModel( new String[] { I18N.getInstance().getMessage( "enable" ),
                I18N.getInstance().getMessage( "disable" ) } ) );
        // Besides recolouring, this listener enables or disables every other setting to match the
        // selection.
        this.jcbRstpEnable.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcbRstpEnableActionPerformed();
            }
        } );

        JLabel jlRstpHoulCount = new ParksJLabel();
        GridBagConstraints gbc_jlRstpHoulCount = new GridBagConstraints();
        gbc_jlRstpHoulCount.insets = new Insets( 0, 10, 5, 5 );
        gbc_jlRstpHoulCount.fill = GridBagConstraints.BOTH;
        gbc_jlRstpHoulCount.gridx = 0;
        gbc_jlRstpHoulCount.gridy = 1;
        jPanelRstpConfiguration.add( jlRstpHoulCount, gbc_jlRstpHoulCount );
        jlRstpHoulCount.setText( I18N.getInstance().getMessage( "rstp_hold_count" ) );// NOI18N

        this.jcbRstpHoulCount = new ParksJComboBox();
        GridBagConstraints gbc_jcbRstpHoulCount = new GridBagConstraints();
        gbc_jcbRstpHoulCount.fill = GridBagConstraints.HORIZONTAL;
        gbc_jcbRstpHoulCount.insets = new Insets( 0, 0, 5, 5 );
        gbc_jcbRstpHoulCount.gridx = 1;
        gbc_jcbRstpHoulCount.gridy = 1;
        jPanelRstpConfiguration.add( this.jcbRstpHoulCount, gbc_jcbRstpHoulCount );
        // Item text equals index + 1, which lets hold count be read and written by index.
        this.jcbRstpHoulCount.setModel( new DefaultComboBoxModel( new String[] { "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "10" } ) );

        GridBagConstraints gbc_btnBPDsDefault = new GridBagConstraints();
        gbc_btnBPDsDefault.insets = new Insets( 0, 0, 5, 0 );
        gbc_btnBPDsDefault.gridx = 2;
        gbc_btnBPDsDefault.gridy = 1;
        jPanelRstpConfiguration.add( this.btnBPDsDefault, gbc_btnBPDsDefault );
        // The handler runs the service call off the event thread; the event argument is not used.
        this.btnBPDsDefault.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                actionPerformedBPDsDefault( evt );
            }
        } );

        JLabel jlRstpCostMethod = new ParksJLabel();
        GridBagConstraints gbc_jlRstpCostMethod = new GridBagConstraints();
        gbc_jlRstpCostMethod.anchor = GridBagConstraints.WEST;
        gbc_jlRstpCostMethod.insets = new Insets( 0, 10, 5, 5 );
        gbc_jlRstpCostMethod.gridx = 0;
        gbc_jlRstpCostMethod.gridy = 2;
        jPanelRstpConfiguration.add( jlRstpCostMethod, gbc_jlRstpCostMethod );
        jlRstpCostMethod.setText( I18N.getInstance().getMessage( "rstp_path_cost_method" ) );

        this.jcbRstpCostMethod = new ParksJComboBox();
        GridBagConstraints gbc_jcbRstpCostMethod = new GridBagConstraints();
        gbc_jcbRstpCostMethod.fill = GridBagConstraints.HORIZONTAL;
        gbc_jcbRstpCostMethod.insets = new Insets( 0, 0, 5, 5 );
        gbc_jcbRstpCostMethod.gridx = 1;
        gbc_jcbRstpCostMethod.gridy = 2;
        jPanelRstpConfiguration.add( this.jcbRstpCostMethod, gbc_jcbRstpCostMethod );
        // Order matters here: a stored method of 1 selects "short" and a stored method of 2
        // selects "long".
        this.jcbRstpCostMethod.setModel( new DefaultComboBoxModel( new String[] { "short", "long" } ) );

        JLabel jlRstpBridgePriority = new ParksJLabel();
        GridBagConstraints gbc_jlRstpBridgePriority = new GridBagConstraints();
        gbc_jlRstpBridgePriority.anchor = GridBagConstraints.WEST;
        gbc_jlRstpBridgePriority.insets = new Insets( 0, 10, 5, 5 );
        gbc_jlRstpBridgePriority.gridx = 0;
        gbc_jlRstpBridgePriority.gridy = 3;
        jPanelRstpConfiguration.add( jlRstpBridgePriority, gbc_jlRstpBridgePriority );
        jlRstpBridgePriority.setText( I18N.getInstance().getMessage( "rstp_bridge_priority" ) );// NOI18N

        this.jcblRstpBridgePriority = new ParksJComboBox();
        GridBagConstraints gbc_jcblRstpBridgePriority = new GridBagConstraints();
        gbc_jcblRstpBridgePriority.fill = GridBagConstraints.HORIZONTAL;
        gbc_jcblRstpBridgePriority.insets = new Insets( 0, 0, 5, 5 );
        gbc_jcblRstpBridgePriority.gridx = 1;
        gbc_jcblRstpBridgePriority.gridy = 3;
        jPanelRstpConfiguration.add( this.jcblRstpBridgePriority, gbc_jcblRstpBridgePriority );
        // Every item is a multiple of 4096, so a stored priority outside this set matches no item.
        this.jcblRstpBridgePriority.setModel( new DefaultComboBoxModel( new String[] { "0", "4096", "8192", "12288",
                "16384", "20480", "24576", "28672", "32768", "36864", "40960", "45056", "49152", "53248", "57344",
                "61440" } ) );

        GridBagConstraints gbc_btnBridgePriorityDefault = new GridBagConstraints();
        gbc_btnBridgePriorityDefault.insets = new Insets( 0, 0, 5, 0 );
        gbc_btnBridgePriorityDefault.gridx = 2;
        gbc_btnBridgePriorityDefault.gridy = 3;
        jPanelRstpConfiguration.add( this.btnBridgePriorityDefault, gbc_btnBridgePriorityDefault );
        this.btnBridgePriorityDefault.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                actionPerformedBridgePriorityDefault( evt );
            }
        } );

        JLabel jlRstpRooPathCost = new ParksJLabel();
        GridBagConstraints gbc_jlRstpRooPathCost = new GridBagConstraints();
        gbc_jlRstpRooPathCost.anchor = GridBagConstraints.WEST;
        gbc_jlRstpRooPathCost.insets = new Insets( 0, 10, 0, 5 );
        gbc_jlRstpRooPathCost.gridx = 0;
        gbc_jlRstpRooPathCost.gridy = 4;
        jPanelRstpConfiguration.add( jlRstpRooPathCost, gbc_jlRstpRooPathCost );
        jlRstpRooPathCost.setText( I18N.getInstance().getMessage( "rstp_root_path_cost" ) );// NOI18N

        this.jlRstpRooPathCostValue = new ParksJLabel();
        GridBagConstraints gbc_jlRstpRooPathCostValue = new GridBagConstraints();
        gbc_jlRstpRooPathCostValue.insets = new Insets( 0, 0, 0, 5 );
        gbc_jlRstpRooPathCostValue.gridx = 1;
        gbc_jlRstpRooPathCostValue.gridy = 4;
        jPanelRstpConfiguration.add( this.jlRstpRooPathCostValue, gbc_jlRstpRooPathCostValue );

        // Each listener attached here recolours its own combo after comparing it with a fresh
        // stored read.
        this.jcblRstpBridgePriority.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcblRstpBridgePriorityActionPerformed();
            }
        } );

        this.jcbRstpCostMethod.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcbRstpCostMethodActionPerformed();
            }
        } );

        this.jcbRstpHoulCount.addActionListener( new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {

                jcbRstpHoulCountActionPerformed();
            }
        } );

        jPanel5.setLayout( jPanel5Layout );

        // Places jPanel5 between container gaps so it fills the panel.
        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
                layout.createSequentialGroup().addContainerGap().addComponent( jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE ).addContainerGap() ) );
        layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
                layout.createSequentialGroup().addContainerGap().addComponent( jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE ) ) );
    }

    /**
     * Asks the service to restore the element's timers and then re-reads them through
     * updateTimers. The remote work runs on a new thread so the event thread stays free while
     * Progress is shown.
     */
    private void jbtRestoreTimersActionPerformed()
    {

        final Progress progress = new Progress( null, true );
        // Wrapping Progress in a Thread only makes it a Runnable: invokeLater calls its run method
        // on the event thread and never starts it as a separate thread.
        SwingUtilities.invokeLater( new Thread( progress ) );

        Thread thread = new Thread( new Runnable()
        {

            @Override
            public void run()
            {

                try
                {
                    RstpService rstpService = RMIServiceFactory.getInstance().getObject( RstpService.class );
                    rstpService.restoreTimers( ip );
                    // Passes null because updateTimers ignores its argument; updateTimers reads
                    // the new values and resets the timer colours to black.
                    updateTimers( null );
                }
                catch ( Exception ex )
                {
                    progress.dispose();
                    // Anything thrown by the lookup, by the restore call or by the refresh is
                    // logged here and its message is shown, and the controls keep their current
                    // values.
                    log.error( "erro no set do restoreTimers RSTP.", ex );//NOI18N
                    JOptionPaneParks.showMessageError( ex.getMessage() );
                }
                progress.dispose();
            }
        } );
        thread.start();
    }

    /**
     * Follows the timer-restore pattern: restoreDefaultBDU runs for this ip on a worker thread,
     * then updateBPDUDefault refreshes hold count and root path cost.
     */
    public void actionPerformedBPDsDefault( ActionEvent evt )
    {

        final Progress progress = new Progress( null, true );
        SwingUtilities.invokeLater( new Thread( progress ) );

        Thread thread = new Thread( new Runnable()
        {

            @Override
            public void run()
            {

                try
                {
                    RstpService rstpService = RMIServiceFactory.getInstance().getObject( RstpService.class );
                    rstpService.restoreDefaultBDU( ip );
                    updateBPDUDefault();
                }
                catch ( Exception ex )
                {
                    progress.dispose();
                    log.error( "erro no set do BDU restore default value.", ex );//NOI18N
                    JOptionPaneParks.showMessageError( ex.getMessage() );
                }
                progress.dispose();
            }

        } );
        thread.start();
    }

    /**
     * Follows the same pattern with restoreDefaultBridgePriority, then calls
     * updateBridgePriorityDefault to refresh the priority combo and root path cost.
     */
    public void actionPerformedBridgePriorityDefault( ActionEvent evt )
    {

        final Progress progress = new Progress( null, true );
        SwingUtilities.invokeLater( new Thread( progress ) );

        Thread thread = new Thread( new Runnable()
        {

            @Override
            public void run()
            {

                try
                {
                    RstpService rstpService = RMIServiceFactory.getInstance().getObject( RstpService.class );
                    rstpService.restoreDefaultBridgePriority( ip );
                    updateBridgePriorityDefault();
                }
                catch ( Exception ex )
                {
                    progress.dispose();
                    log.error( "erro no set do bridge priority restore default value.", ex );//NOI18N
                    JOptionPaneParks.showMessageError( ex.getMessage() );
                }
                progress.dispose();
            }
        } );
        thread.start();
    }

    /**
     * Colours the admin status combo against the stored flag and switches the other settings and
     * buttons to match the selection, so choosing disable greys all of them out.
     */
    private void jcbRstpEnableActionPerformed()
    {

        boolean rstpEnable = jcbRstpEnable.getSelectedIndex() == 0;
        // Example: if the stored state is enabled and index 0 is selected, true equals true and
        // the combo turns black; picking index 1 turns it red.
        if ( rstpEnable == getRstpFromBD().isEnable() )
        {
            jcbRstpEnable.setForeground( Color.BLACK );

        }
        else
        {
            jcbRstpEnable.setForeground( Color.RED );
        }

        // Repeats the test from rstpEnable. The enable combo itself is left out of this list, so
        // RSTP can still be switched back on.
        boolean isEnable = ( 0 == jcbRstpEnable.getSelectedIndex() ) ? true : false;
        jcbRstpCostMethod.setEnabled( isEnable );
        jcbRstpForwardDelayTimer.setEnabled( isEnable );
        jcbRstpHelloTimer.setEnabled( isEnable );
        jcbRstpHoulCount.setEnabled( isEnable );
        jcbRstpMaxAgeTimer.setEnabled( isEnable );
        jcblRstpBridgePriority.setEnabled( isEnable );
        jbtRestoreTimers.setEnabled( isEnable );
        btnBridgePriorityDefault.setEnabled( isEnable );
        btnBPDsDefault.setEnabled( isEnable );
    }

    /**
     * Turns the stored count into a combo index before the comparison; a stored 4 is compared with
     * index 3, which holds "4".
     */
    private void jcbRstpHoulCountActionPerformed()
    {

        InterfaceUtils.colorIfChanged( getRstpFromBD().getHoldCount() - 1, jcbRstpHoulCount );
    }

    /**
     * A stored method of 1 or 2 becomes index 0 ("short") or 1 ("long") before it is passed with
     * the combo to InterfaceUtils.colorIfChanged.
     */
    private void jcbRstpCostMethodActionPerformed()
    {

        InterfaceUtils.colorIfChanged( getRstpFromBD().getPathCostMethod() - 1, jcbRstpCostMethod );
    }

    /**
     * Compares by text because priorities do not line up with indexes; a stored 32768 matches the
     * item "32768". The cast holds because the model contains only strings.
     */
    private void jcblRstpBridgePriorityActionPerformed()
    {

        if ( ( (String) this.jcblRstpBridgePriority.getSelectedItem() ).equals( Integer.toString( getRstpFromBD().getBridgePriority() ) ) )
        {
            jcblRstpBridgePriority.setForeground( Color.BLACK );
        }
        else
        {
            jcblRstpBridgePriority.setForeground( Color.RED );
        }
    }

    /**
     * Text comparison: a stored 20 matches the item "20", which sits at index 14 because the list
     * starts at 6.
     */
    private void jcbRstpMaxAgeTimerActionPerformed()
    {

        if ( ( (String) this.jcbRstpMaxAgeTimer.getSelectedItem() ).equals( Integer.toString( getRstpFromBD().getMaxAgeTimer() ) ) )
        {
            jcbRstpMaxAgeTimer.setForeground( Color.BLACK );
        }
        else
        {
            jcbRstpMaxAgeTimer.setForeground( Color.RED );
        }
    }

    /**
     * Text comparison: a stored 15 matches the item "15", found at index 11 because the list
     * starts at 4.
     */
    private void jcbRstpForwardDelayTimerActionPerformed()
    {

        if ( ( (String) this.jcbRstpForwardDelayTimer.getSelectedItem() ).equals( Integer.toString( getRstpFromBD().getForwardDelayTimer() ) ) )
        {
            jcbRstpForwardDelayTimer.setForeground( Color.BLACK );
        }
        else
        {
            jcbRstpForwardDelayTimer.setForeground( Color.RED );
        }
    }

    /**
     * The text test here gives the same result as the index + 1 test that hasChangesView uses,
     * because the list runs from 1.
     */
    private void jcbRstpHelloTimerActionPerformed()
    {

        if ( ( (String) this.jcbRstpHelloTimer.getSelectedItem() ).equals( Integer.toString( getRstpFromBD().getHelloTimer() ) ) )
        {
            jcbRstpHelloTimer.setForeground( Color.BLACK );
        }
        else
        {
            jcbRstpHelloTimer.setForeground( Color.RED );
        }
    }

    /**
     * Metodo para atualizar as informações do RSTP; sobrecarrega o metodo original.
     * @param values Não são utilizados.
     */
    @Override
    public void update(Object values) throws ViewException {

        // Fetches the stored Rstp once and copies every field into the controls; the values
        // argument is ignored. A ConfigurationException from the read shows the internal-error
        // message and is logged, and because it happens before any setter, the controls keep what
        // they showed.
        log.debug( UPDATE_MESSAGE );
        RstpService rstpService = RMIServiceFactory.getInstance().getObject( RstpService.class );
        try
        {
            Rstp rstp = rstpService.getRstp( this.ip );
            // An enabled element maps to index 0 and a disabled one to index 1.
            this.jcbRstpEnable.setSelectedIndex( rstp.isEnable() ? 0 : 1 );

            // The stored hold count must be 1 to 10 to land on one of the ten items; for example,
            // 5 selects index 4.
            this.jcbRstpHoulCount.setSelectedIndex( rstp.getHoldCount() - 1 );

            this.jcbRstpCostMethod.setSelectedIndex( rstp.getPathCostMethod() - 1 );

            // Selects by text because the priority list is not aligned with indexes.
            this.jcblRstpBridgePriority.setSelectedItem( Integer.toString( rstp.getBridgePriority() ) );

            this.jlRstpRooPathCostValue.setText( Integer.toString( rstp.getRootPathCost() ) );
            this.jcbRstpMaxAgeTimer.setSelectedItem( Integer.toString( rstp.getMaxAgeTimer() ) );
            this.jcbRstpForwardDelayTimer.setSelectedItem( Integer.toString( rstp.getForwardDelayTimer() ) );
            // A stored hello timer of 2 selects index 1, the item "2".
            this.jcbRstpHelloTimer.setSelectedIndex( rstp.getHelloTimer() - 1 );

            // The selections above can trigger the action listeners, which recolour against their
            // own reads. Setting every foreground to black afterwards leaves the refreshed view
            // uncoloured.
            this.jcbRstpEnable.setForeground( Color.BLACK );
            this.jcbRstpHoulCount.setForeground( Color.BLACK );
            this.jcbRstpCostMethod.setForeground( Color.BLACK );
            this.jcblRstpBridgePriority.setForeground( Color.BLACK );
            this.jlRstpRooPathCostValue.setForeground( Color.BLACK );
            this.jcbRstpMaxAgeTimer.setForeground( Color.BLACK );
            this.jcbRstpForwardDelayTimer.setForeground( Color.BLACK );
            this.jcbRstpHelloTimer.setForeground( Color.BLACK );

            // Publishes the stored enable flag that was just read, not the combo's selection.
            this.rstpObservable.update( rstp.isEnable() );
        }
        catch ( ConfigurationException e )
        {
            JOptionPaneParks.showMessageError( I18N.getInstance().getMessage( ERROR_INTERNAL ) );
            StringBuilder builder = new StringBuilder();
            builder.append( UPDATE_MESSAGE_ERROR + " " + this.getClass().getName() );
            log.error( builder, e );
        }
    }

    /**
     * Refreshes only the three timers and the root path cost from a single read, with the same
     * error handling as update; values is not used. The restore-timers worker thread calls it
     * after restoreTimers.
     */
    public void updateTimers( Object values ) throws ViewException
    {

        StringBuilder builder = new StringBuilder();
        builder.append( "update timers" );
        log.debug( builder );
        RstpService rstpService = RMIServiceFactory.getInstance().getObject( RstpService.class );
        try
        {
            Rstp rstp = rstpService.getRstp( this.ip );//recupera as info do rstp.

            this.jcbRstpMaxAgeTimer.setSelectedItem( Integer.toString( rstp.getMaxAgeTimer() ) );
            this.jcbRstpForwardDelayTimer.setSelectedItem( Integer.toString( rstp.getForwardDelayTimer() ) );
            this.jcbRstpHelloTimer.setSelectedIndex( rstp.getHelloTimer() - 1 );
            this.jlRstpRooPathCostValue.setText( Integer.toString( rstp.getRootPathCost() ) );

            this.jcbRstpMaxAgeTimer.setForeground( Color.BLACK );
            this.jcbRstpForwardDelayTimer.setForeground( Color.BLACK );
            this.jcbRstpHelloTimer.setForeground( Color.BLACK );
        }
        catch ( ConfigurationException e )
        {
            JOptionPaneParks.showMessageError( I18N.getInstance().getMessage( ERROR_INTERNAL ) );
            builder = new StringBuilder();
            builder.append( UPDATE_MESSAGE_ERROR + " " + this.getClass().getName() );
            log.error( builder, e );
        }
        // Runs whether or not the read succeeded.
        updateUI();
    }

    /**
     * Makes two separate reads, one for the hold count and one for the root path cost; a failed
     * read yields the fallback Rstp from getRstpFromBD.
     */
    public void updateBPDUDefault() throws ViewException
    {

        log.debug( UPDATE_MESSAGE );
        this.jcbRstpHoulCount.setSelectedIndex( getRstpFromBD().getHoldCount() - 1 );
        this.jcbRstpHoulCount.setForeground( Color.BLACK );
        this.jlRstpRooPathCostValue.setText( Integer.toString( getRstpFromBD().getRootPathCost() ) );
        updateUI();
    }

    /**
     * Refreshes the bridge priority by text and the root path cost, using two separate reads, then
     * clears the priority combo's highlight.
     */
    public void updateBridgePriorityDefault() throws ViewException
    {

        StringBuilder builder = new StringBuilder( UPDATE_MESSAGE );
        builder.append( " bridge priority default" );
        log.debug( builder );
        this.jcblRstpBridgePriority.setSelectedItem( Integer.toString( getRstpFromBD().getBridgePriority() ) );
        this.jcblRstpBridgePriority.setForeground( Color.BLACK );
        this.jlRstpRooPathCostValue.setText( Integer.toString( getRstpFromBD().getRootPathCost() ) );
        updateUI();
    }

    /**
     * Verifica se o status de RSTP sofreu alteracao.
     * @return true se houve alteração.
     */
    public boolean isChangeJcbRstpEnable()
    {

        // Maps the stored flag onto the combo's index scheme; a stored disabled state gives 1, so
        // a selection at index 0 reports a change.
        int index = getRstpFromBD().isEnable() ? 0 : 1;
        boolean changeJcbRstpEnable = false;
        if ( index != this.jcbRstpEnable.getSelectedIndex() )
        {
            changeJcbRstpEnable = true;
        }
        return changeJcbRstpEnable;
    }

    @Override
    public Object getValues() throws ViewException {

        // Builds a new Rstp from the selections by reversing update's mappings: index + 1 for hold
        // count, path cost method and hello timer, and parsed item text for the other values.
        Rstp rstp = new Rstp();
        rstp.setEnable( 0 == this.jcbRstpEnable.getSelectedIndex() ? true : false );//NOI18N
        rstp.setHoldCount( this.jcbRstpHoulCount.getSelectedIndex() + 1 );
        rstp.setPathCostMethod( this.jcbRstpCostMethod.getSelectedIndex() + 1 );
        rstp.setBridgePriority( Integer.parseInt( (String) this.jcblRstpBridgePriority.getSelectedItem() ) );
        // Parses the label text, so an earlier refresh must have put a number there; empty or
        // non-numeric text makes Integer.parseInt throw NumberFormatException.
        rstp.setRootPathCost( Integer.parseInt( this.jlRstpRooPathCostValue.getText() ) );
        rstp.setMaxAgeTimer( Integer.parseInt( (String) this.jcbRstpMaxAgeTimer.getSelectedItem() ) );
        rstp.setForwardDelayTimer( Integer.parseInt( (String) this.jcbRstpForwardDelayTimer.getSelectedItem() ) );
        rstp.setHelloTimer( this.jcbRstpHelloTimer.getSelectedIndex() + 1 );
        // The panel has no control for config timers, so the value comes from a fresh read and the
        // returned object carries the stored setting.
        rstp.setConfigTimers( getRstpFromBD().getConfigTimers() );

        // Trace: a stored enabled state gives 1, "1" equals RSTP_ENABLE, and true is published; a
        // disabled state gives 2 and false. The published value is the stored state, not the
        // selection.
        int rstpEnable = getRstpFromBD().isEnable() ? 1 : 2;
        StringBuilder builder = new StringBuilder( "Chamando observers do rstp com rstpStatus sendo:" );
        builder.append( RSTP_ENABLE.equals( Integer.toString( rstpEnable ) ) );
        log.debug( builder );
        rstpObservable.update( RSTP_ENABLE.equals( Integer.toString( rstpEnable ) ) );
        return rstp;
    }

    @Override
    public boolean hasChangesView() {

        // Reads the store once and compares the seven editable settings; root path cost and config
        // timers are not compared. Every check runs, and the result is true if any one of them
        // differs.
        Rstp rstp = getRstpFromBD();
        boolean hasChanges = false;

        // Example: a stored enabled state gives 1, and index 0 selected gives 0 + 1 = 1, so this
        // check finds no change.
        int isEnableDb = rstp.isEnable() ? 1 : 2;
        if ( this.jcbRstpEnable.getSelectedIndex() + 1 != isEnableDb )
        {
            hasChanges = true;
        }

        if ( this.jcbRstpHoulCount.getSelectedIndex() + 1 != rstp.getHoldCount() )
        {
            hasChanges = true;
        }

        if ( this.jcbRstpCostMethod.getSelectedIndex() + 1 != rstp.getPathCostMethod() )
        {
            hasChanges = true;
        }

        // Text comparison, for the same reason as in the priority listener.
        if ( !((String) this.jcblRstpBridgePriority.getSelectedItem()).equals( Integer.toString( rstp.getBridgePriority() ) ) )
        {
            hasChanges = true;
        }

        if ( !((String) this.jcbRstpMaxAgeTimer.getSelectedItem()).equals( Integer.toString( rstp.getMaxAgeTimer() ) ) )
        {
            hasChanges = true;
        }

        if ( !((String) this.jcbRstpForwardDelayTimer.getSelectedItem()).equals( Integer.toString( rstp.getForwardDelayTimer() ) ) )
        {
            hasChanges = true;
        }

        if ( this.jcbRstpHelloTimer.getSelectedIndex() + 1 != rstp.getHelloTimer() )
        {
            hasChanges = true;
        }
        return hasChanges;
    }

    public Observed getRstpObservable()
    {

        // Hands out the observable currently held, which setRstpObservable may have replaced.
        return rstpObservable;
    }

    public void setRstpObservable( Observed rstpObservable )
    {

        this.rstpObservable = rstpObservable;
    }

    public void setEnabledPanel(final boolean enablePanel) {

        // Sets all ten controls to the same state, the admin status combo included. It does not
        // look at the current enable selection, so passing true enables the settings even when
        // disable is selected.
        this.jbtRestoreTimers.setEnabled( enablePanel );
        this.jcbRstpCostMethod.setEnabled( enablePanel );
        this.jcbRstpEnable.setEnabled( enablePanel );
        this.jcbRstpForwardDelayTimer.setEnabled( enablePanel );
        this.jcbRstpHelloTimer.setEnabled( enablePanel );
        this.jcbRstpHoulCount.setEnabled( enablePanel );
        this.jcbRstpMaxAgeTimer.setEnabled( enablePanel );
        this.jcblRstpBridgePriority.setEnabled( enablePanel );
        this.btnBPDsDefault.setEnabled( enablePanel );
        this.btnBridgePriorityDefault.setEnabled( enablePanel );
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {

        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * Retorna o rstp do banco.
     * @return O rstp do banco.
     */
    private Rstp getRstpFromBD()
    {

        // Looks up RstpService and reads by ip on every call. Only ConfigurationException is
        // caught: it is logged and a new Rstp is returned in its place, while other exceptions
        // propagate to the caller.
        RstpService rstpService = RMIServiceFactory.getInstance().getObject( RstpService.class );
        // This is the fallback object, returned when the read fails.
        Rstp rstp = new Rstp();
        try
        {
            rstp = rstpService.getRstp( this.ip );
        }
        catch ( ConfigurationException e )
        {
            log.error( "Error to load Rstp: ", e );
        }
        return rstp;
    }

}
