/*
 * Opens a window with two tabs: one to select ONUs and send a configuration, and one listing the
 * status of send tasks. The constructor sizes the frame and adds an empty tabbed pane. It then
 * queues work on the Swing event thread that reloads the shared configuration list from the remote
 * service, builds both panels, initialises them and only then shows the window. If any of that
 * throws, the error is logged and shown in a dialog, and setVisible is never reached.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.templateconfigonu.TemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class TaskSendConfigurationView extends ParksJFrame {

    private static final long serialVersionUID = 7288119404023744924L;
    protected static final int TAB_EXECUTE = 0;
    protected static final int TAB_STATUS = 1;
    private static Logger log = Logger.getLogger(TaskSendConfigurationView.class);
    private TemplateConfigOnuService templateConfigOnuService = RMIServiceFactory.getInstance().getObject(TemplateConfigOnuService.class);
    /**
     * Shared by every instance and refilled by the deferred load in the constructor.
     */
    public static final List<Configuration> CONFIGURATIONS = new ArrayList<>();
    private TaskSelectOnuPanel executeTask;
    private TaskStatusPanel statusPanel;
    private JTabbedPane tabbedPane;

    public TaskSendConfigurationView() {
        super(I18N.getInstance().getMessage("template.config.onu"));
        this.setMinimumSize(new Dimension(1024, 600));
        this.getContentPane().setMaximumSize(new Dimension(925, 700));
        this.setPreferredSize(new Dimension(1024, 600));
        this.setBounds(new Rectangle(600, 411, 132, 38));
        this.setResizable(false);
        // Window enlarges a size below the minimum set above, so this call gives 1024x700, not
        // 925x700; the location from setBounds is then replaced by centring on the main window.
        this.setSize(925, 700);
        this.setLocationRelativeTo(MainGUI.getInstance());
        initCompotents();

        // executeTask and statusPanel stay null until this runs, which is why activeFilter checks
        // for null.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    // The list is static, so opening a second window clears and refills the same
                    // list every open window holds.
                    CONFIGURATIONS.clear();
                    templateConfigOnuService.getConfigurations().forEach(config -> CONFIGURATIONS.add(config));
                    addPanels();
                    executeTask.init();
                    statusPanel.refresh();
                    setVisible(true);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    JOptionPaneParks.showMessageError(e.getMessage(), e);
                }
            }
        });
    }

    private void addPanels() {
        executeTask = new TaskSelectOnuPanel(this);
        executeTask.setPreferredSize(new Dimension(925, 650));
        tabbedPane.addTab(I18N.getInstance().getMessage("configure"), executeTask);
        // The first tab added gets index 0, so the order of addTab calls must match TAB_EXECUTE
        // and TAB_STATUS.
        tabbedPane.setSelectedIndex(TAB_EXECUTE);

        statusPanel = new TaskStatusPanel(this);
        tabbedPane.addTab("Status", statusPanel);
    }

    private void initCompotents() {
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
    
    /**
     * Indexes other than the two tab constants fall through the switch and reload nothing.
     */
    private void updateTab(int index) throws Exception {
        switch (index) {
        case TAB_EXECUTE:
            executeTask.init();
            break;
        case TAB_STATUS:
            statusPanel.refresh();
            break;
        }
    }

    /**
     * Exceptions from the panel's init or refresh reach the caller, and the tab has already been
     * switched by then.
     */
    public void selecteTabAndUpdate(int tabIndex) throws Exception {
        tabbedPane.setSelectedIndex(tabIndex);
        updateTab(tabIndex);
    }

    public void filterByProfileName(String ipNE) throws Exception {
        executeTask.filterByProfileName(ipNE);
    }

    /**
     * Does nothing if the deferred load has not yet built the panel.
     */
    public void activeFilter() throws Exception {
        if (executeTask != null) {
            executeTask.clearFilter();
            executeTask.setEnableFilter(true);
        }
    }
}
