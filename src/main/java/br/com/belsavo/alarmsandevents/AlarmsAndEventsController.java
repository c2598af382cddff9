/*
 * Lazily created singleton that opens and reuses event and alarm list views. Integer type codes
 * pick the view: 1 events, 2 alarms, 3 active alarm history, 4 inactive alarm history, 5 filtered
 * alarms, 8 event history, and 0 for the image panel. Whole-list panels are created once and kept
 * in fields. Per-NE and per-category panels live in two most-recently-used lists capped at
 * CACHE_LIMIT. displaySelectedPanel either brings back the frame that already holds a panel or
 * wraps it in a new internal frame on the main desktop or a separate JFrame. Callers flip
 * up-to-date flags and push single-alarm changes into the shared panels.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyVetoException;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public final class AlarmsAndEventsController {

    /**
     * Maximum number of panels kept in each of panelsByNeid and panelsByCategory. Opening a sixth
     * distinct NE or category evicts the least recently opened one.
     */
    private static final int CACHE_LIMIT = 5;

    // singleton
    private static AlarmsAndEventsController instance;

    private AlarmsAndEventsController() {
        // singleton
    }

    // variables and init
    private static final String ALL_EVENTS = "generic.allevents";
    /**
     * These constants are I18N message keys resolved into frame titles in open. NE and category
     * titles get a space and the neid or category name appended.
     */
    private static final String ALL_EVENTS_HISTORIC = "generic.events.historic";
    private static final String ALL_ALARMS = "generic.allalarms";
    private static final String ALL_ALARM_HISTORY_ACTIVE = "generic.alarmhistoryactive";
    private static final String ALL_ALARM_HISTORY_INACTIVE = "generic.alarmhistoryinactive";
    private static final String ALL_EVENTS_FOR_NE = "alarmsandevents.alleventsforne";
    private static final String ALL_EVENTS_FOR_CATEGORY = "alarmsandevents.alleventsforcategory";
    private static final String ALL_ALARMS_FOR_NE = "alarmsandevents.allalarmsforne";
    private static final String ALL_ALARMS_FOR_CATEGORY = "alarmsandevents.allalarmsforcategory";
    private static final String FILTERED_ALARMS = "alarmsandevents.filteredalarms";

    private static final Logger log = Logger.getLogger(AlarmsAndEventsController.class);

    /**
     * Shared whole-list panels. Each is null until its view is first opened, and this class never
     * sets one back to null, so later opens reuse the same instance and frame.
     */
    private EventAlarmPanel eventPanel;
    private EventAlarmPanel eventHistoricPanel;
    private EventAlarmPanel alarmPanel;
    private EventAlarmPanel activeAlarmHistoryPanel;
    private EventAlarmPanel inactiveAlarmHistoryPanel;
    private EventAlarmPanel filteredAlarmPanel;

    /**
     * Head is the most recently opened panel and tail the next to evict. Panels are matched by
     * type plus neid/subneid or category id.
     */
    private final LinkedList<EventAlarmPanel> panelsByNeid = new LinkedList<EventAlarmPanel>();
    private final LinkedList<EventAlarmPanel> panelsByCategory = new LinkedList<EventAlarmPanel>();

    /**
     * All flags start false. A false flag makes the internal-frame activation listener reload that
     * list, and makes the matching setter reload it if it is showing. The filtered list (type 5)
     * has no flag.
     */
    private boolean upToDateEventList;
    private boolean upToDateEventHistoricList;
    private boolean upToDateAlarmList;
    private boolean upToDateAlarmActiveList;
    private boolean upToDateAlarmInactiveList;

    /**
     * Stored and returned only; nothing in this class draws or updates it.
     */
    private AlarmChart summaryChart;

    /**
     * Creates the controller on the first call; every later call returns that same object.
     */
    public static AlarmsAndEventsController getInstance() {
        if (instance == null) {
            instance = new AlarmsAndEventsController();
        }
        return instance;
    }

    // methods
    public void openEventsView() {
        open(1, false);
    }

    public void openEventsHistoricView() {
        open(8, false);
    }

    public void openEventsInNewWindow() {
        open(1, true);
    }

    public void openAlarmsView() {
        open(2, false);
    }

    public void openAlarmsInNewWindow() {
        open(2, true);
    }

    public void openActiveAlarmsHistoryView() {
        open(3, false);
    }

    public void openActiveAlarmsHistoryInNewWindow() {
        open(3, true);
    }

    public void openInactiveAlarmsHistoryView() {
        open(4, false);
    }

    public void openInactiveAlarmsHistoryInNewWindow() {
        open(4, true);
    }

    public void openNeidEventsView(final String neid) {
        open(1, neid, null, null, null, null, false);
    }

    public void openCategoryEventsView(final Category category) {
        open(1, null, null, category, null, null, false);
    }

    public void openNeidAlarmsView(final String neid) {
        open(2, neid, null, null, null, null, false);
    }

    public void openCategoryAlarmsView(final Category category) {
        open(2, null, null, category, null, null, false);
    }

    public void openNeidEventsView(final String neid, final String subneid) {
        open(1, neid, subneid, null, null, null, false);
    }

    public void openNeidAlarmsView(final String neid, final String subneid) {
        open(2, neid, subneid, null, null, null, false);
    }

    public void openFilteredAlarmsView(PaginatedList pl, AlarmFilter filter) {
        open(5, null, null, null, pl, filter, false);
    }

    /**
     * Shortcut for the unfiltered whole-list views: no NE, subneid, category, paginated list or
     * filter.
     */
    private void open(final int type, boolean external) {
        open(type, null, null, null, null, null, external);
    }

    /**
     * Works in two passes. The first pass creates a missing shared panel or fetches a cached
     * NE/category panel. The second pass chooses the title and, for whole-list types, takes the
     * panel from its field.
     */
    private void open(final int type, final String neid, final String subneid, final Category category, final PaginatedList pl, final AlarmFilter filter, final boolean external) {
        JPanel panel = null;

        // When alarmPanel already exists and neid and category are both null, none of these
        // branches matches. panel stays null here and is filled from the field in the second pass.
        if (type == 2 && neid == null && category == null && alarmPanel == null) {
            // all alarms
            alarmPanel = new EventAlarmPanel(2);
        } else if (type == 2 && neid != null && category == null) {
            // all alarms for an NE
            panel = getPanelForNeid(type, neid, subneid);
        } else if (type == 2 && neid == null && category != null) {
            // all alarms for a category
            panel = getPanelForCategory(type, category.getId());
        }

        // Same selection as the alarm block above, applied to events (type 1) and their shared
        // field eventPanel.
        if (type == 1 && neid == null && category == null && eventPanel == null) {
            // all events
            eventPanel = new EventAlarmPanel(1);
        } else if (type == 1 && neid != null && category == null) {
            // all events for an NE
            panel = getPanelForNeid(type, neid, subneid);
        } else if (type == 1 && neid == null && category != null) {
            // all events for a category
            panel = getPanelForCategory(type, category.getId());
        }

        // History panels ignore neid and category and are created only once.
        if (type == 8 && eventHistoricPanel == null) {
            // all events historic
            eventHistoricPanel = new EventAlarmPanel(8);
        }

        if (type == 3 && activeAlarmHistoryPanel == null) {
            // active alarm history
            activeAlarmHistoryPanel = new EventAlarmPanel(3);
        }

        if (type == 4 && inactiveAlarmHistoryPanel == null) {
            // inactive alarm history
            inactiveAlarmHistoryPanel = new EventAlarmPanel(4);
        }

        // One filtered panel is shared by every filtered search. Each call replaces its filter and
        // data, so running a second search shows the new results in the frame that already exists.
        if (type == 5) {
            if (filteredAlarmPanel == null) {
                // filtered alarm list
                filteredAlarmPanel = new EventAlarmPanel(5, pl, filter);
            }
            // update filter to the last used
            filteredAlarmPanel.setFilter(filter);
            // update the list to be shown
            filteredAlarmPanel.loadData(pl);
        }

        // For NE and category views the panel was already chosen in the first pass; only the title
        // is built here. For example, neid "X1" gives the translated all-alarms-for-NE text, a
        // space, then "X1".
        String title = null;
        if (type == 1) {
            if (neid == null && category == null) {
                panel = eventPanel;
                title = I18N.getInstance().getMessage(ALL_EVENTS);
            } else if (neid != null && category == null) {
                title = I18N.getInstance().getMessage(ALL_EVENTS_FOR_NE) + " " + neid;
            } else if (neid == null && category != null) {
                title = I18N.getInstance().getMessage(ALL_EVENTS_FOR_CATEGORY) + " " + category.getName();
            }
        } else if (type == 2) {
            if (neid == null && category == null) {
                panel = alarmPanel;
                title = I18N.getInstance().getMessage(ALL_ALARMS);
            } else if (neid != null && category == null) {
                title = I18N.getInstance().getMessage(ALL_ALARMS_FOR_NE) + " " + neid;
            } else if (neid == null && category != null) {
                title = I18N.getInstance().getMessage(ALL_ALARMS_FOR_CATEGORY) + " " + category.getName();
            }
        } else if (type == 3) {
            panel = activeAlarmHistoryPanel;
            title = I18N.getInstance().getMessage(ALL_ALARM_HISTORY_ACTIVE);

        } else if (type == 4) {
            panel = inactiveAlarmHistoryPanel;
            title = I18N.getInstance().getMessage(ALL_ALARM_HISTORY_INACTIVE);
        } else if (type == 5) {
            panel = filteredAlarmPanel;
            title = I18N.getInstance().getMessage(FILTERED_ALARMS);
        } else if (type == 8) {
            panel = eventHistoricPanel;
            title = I18N.getInstance().getMessage(ALL_EVENTS_HISTORIC);
        }

        displaySelectedPanel(panel, external, title, type);

    }

    /**
     * Show the list of events or alarms
     * @param panel - View Panel
     * @param external - define if open as new window
     * @param title - name for Internal frame
     * @param type - type of the list shown in the panel
     */
    private void displaySelectedPanel(final JPanel panel, final boolean external, final String title, final int type) {
        // check if the panel is already in some view
        try {
            // Walks up the parents until an internal frame or top-level JFrame is found. A closed
            // internal frame still contains its panel, so reopening finds that frame and re-adds
            // it to the desktop below instead of building a new one.
            Container aux = null;
            aux = panel.getParent();
            while (aux != null && !(aux instanceof JInternalFrame) && !(aux instanceof JFrame)) {
                aux = aux.getParent();
            }

            Container container = aux;
            if (container == null) {
                // A null container means the panel has never been placed, so a new frame is built
                // around it.
                if (external) {
                    // open in a new window
                    JFrame frame = new JFrame(title);
                    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                    container = frame;
                } else {
                    // open in an internal frame
                    JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
                    frame.setName(title);
                    frame.setClosable(true);
                    frame.setResizable(true);
                    frame.setMaximizable(true);
                    // 800x600 is the restored size. The frame is maximized after it is added to
                    // the desktop, and a veto from setMaximum falls through to the outer catch.
                    frame.setSize(800, 600);
                    // Only list panels get the reload listener. The image panel from
                    // showImagePanel is a plain JPanel and never reloads.
                    if (panel instanceof EventAlarmPanel) {
                        final EventAlarmPanel auxPanel = (EventAlarmPanel) panel;
                        // The flags are read at activation time, not captured, so a list marked
                        // stale while its frame was in the background reloads when the user brings
                        // it forward. Type 5 is not checked, so the filtered list is not reloaded
                        // here.
                        frame.addInternalFrameListener(new InternalFrameAdapter() {

                            @Override
                            public void internalFrameActivated(InternalFrameEvent e) {
                                // reload info if not up-to-date
                                if (type == 2 && !isUpToDateAlarmList() ||
                                        type == 1 && !isUpToDateEventList() ||
                                        type == 3 && !isUpToDateAlarmActiveList() ||
                                        type == 4 && !isUpToDateAlarmInactiveList() ||
                                        type == 8 && !upToDateEventHistoricList) {
                                    auxPanel.loadData();
                                }
                            }
                        });
                    }
                    MainGUI.getInstance().getDesktop().add(frame);
                    frame.setMaximum(true);
                    container = frame;
                }
                // On a JFrame these calls go to its content pane. The panel fills the frame in the
                // centre.
                container.setLayout(new BorderLayout());
                container.add(panel, BorderLayout.CENTER);
            } else {
                // A JFrame container is only shown and focused again. An internal frame may have
                // been removed from the desktop when it was closed, so it is put back and
                // selected.
                if (container instanceof JInternalFrame) {
                    JInternalFrame frame = (JInternalFrame) container;

                    boolean has = false;
                    // Compares by identity to check whether this exact frame is still on the
                    // desktop, so it is not added twice.
                    Component[] comps = MainGUI.getInstance().getDesktop().getComponents();
                    for (Component comp : comps) {
                        if (comp == frame) {
                            has = true;
                            break;
                        }
                    }

                    if (!has) {
                        MainGUI.getInstance().getDesktop().add(frame);
                    }
                    try {
                        // Selecting brings the frame to the front and fires
                        // internalFrameActivated, which may reload a stale list.
                        frame.setSelected(true);
                    } catch (PropertyVetoException e) {
                        log.error(e.getMessage(), e);
                    }
                }
                container.setVisible(true);
                container.requestFocus();
            }
            // New frames become visible only through this call. For reused frames it repeats the
            // call above.
            container.setVisible(true);

        } catch (Exception e) {
            // Any failure while building or showing the frame is logged with its message and
            // reported to the user in an error dialog, instead of being propagated to the caller.
            log.error("error: " + e.getMessage());
            JOptionPaneParks.showMessageError("Error opening map", e);
        }
    }

    /**
     * Returns the cached panel with the same category id and type, or creates one. Either way it
     * is moved to the head, so the most recently opened panel survives eviction.
     */
    private EventAlarmPanel getPanelForCategory(final int type, final int category) {
        EventAlarmPanel panel = null;

        for (EventAlarmPanel pan : panelsByCategory) {
            if (category == pan.getCategory() &&
                    pan.getType() == type) {
                panel = pan;
                break;
            }
        }

        if (panel == null) {
            panel = new EventAlarmPanel(type, category);
        } else {
            // Removing before addFirst keeps each panel in the list only once.
            panelsByCategory.remove(panel);
        }

        // important: on first!!
        panelsByCategory.addFirst(panel);

        // Trims from the tail. Evicted panels are only dropped from the cache; a frame still
        // showing one is left open.
        while (panelsByCategory.size() > CACHE_LIMIT) {
            panelsByCategory.removeLast();
        }
        return panel;
    }

    /**
     * neid must be non-null, because it is dereferenced in the loop; open only calls this in
     * branches where neid != null. Two null subneids count as a match.
     */
    private EventAlarmPanel getPanelForNeid(final int type, final String neid, final String subneid) {
        EventAlarmPanel panel = null;

        // The loop has no break, so if more than one entry matched, the last one would be used.
        for (EventAlarmPanel pan : panelsByNeid) {
            if (neid.equals(pan.getNeid()) &&
                    pan.getType() == type &&
                    (subneid == null && pan.getSubneid() == null || subneid != null && subneid.equals(pan.getSubneid()))) {
                panel = pan;
            }
        }

        if (panel == null) {
            panel = new EventAlarmPanel(type, neid, subneid);
        } else {
            panelsByNeid.remove(panel);
        }

        // important: on first!!
        panelsByNeid.addFirst(panel);

        // Same eviction as the category cache: at most CACHE_LIMIT entries, oldest dropped from
        // the tail.
        while (panelsByNeid.size() > CACHE_LIMIT) {
            panelsByNeid.removeLast();
        }
        return panel;
    }

    public boolean isUpToDateEventList() {
        return upToDateEventList;
    }

    /**
     * Storing false on a showing history panel reloads it at once; a hidden one waits for its
     * frame's activation. Storing true never reloads.
     */
    public void setUpToDateEventHistoricList(boolean upToDateEventHistoricList) {
        this.upToDateEventHistoricList = upToDateEventHistoricList;
        reloadPanelIfRequired(eventHistoricPanel, upToDateEventHistoricList);
    }

    public void setUpToDateEventList(boolean upToDateEventList) {
        this.upToDateEventList = upToDateEventList;
        reloadPanelIfRequired(eventPanel, upToDateEventList);
    }

    public boolean isUpToDateAlarmList() {
        return upToDateAlarmList;
    }

    public void setUpToDateAlarmList(boolean upToDateAlarmList) {
        this.upToDateAlarmList = upToDateAlarmList;
        reloadPanelIfRequired(alarmPanel, upToDateAlarmList);
    }

    /**
     * Reloads only a panel that exists, is on screen and is marked stale. loadData does not set
     * the flag back to true here, so a later activation may reload again.
     */
    private void reloadPanelIfRequired(EventAlarmPanel panel, boolean upToDate) {
        // avoid reload if is not showing
        if (panel != null && panel.isShowing() && !upToDate) {
            panel.loadData();
        }
    }

    public boolean isUpToDateAlarmActiveList() {
        return upToDateAlarmActiveList;
    }

    public void setUpToDateAlarmActiveList(boolean upToDateAlarmActiveList) {
        this.upToDateAlarmActiveList = upToDateAlarmActiveList;
        reloadPanelIfRequired(activeAlarmHistoryPanel, upToDateAlarmActiveList);
    }

    public boolean isUpToDateAlarmInactiveList() {
        return upToDateAlarmInactiveList;
    }

    public void setUpToDateAlarmInactiveList(boolean upToDateAlarmInactiveList) {
        this.upToDateAlarmInactiveList = upToDateAlarmInactiveList;
        reloadPanelIfRequired(inactiveAlarmHistoryPanel, upToDateAlarmInactiveList);
    }

    /**
     * Live updates reach only the shared all-alarms panel. Cached per-NE and per-category panels
     * do not receive them.
     */
    public void updateAlarmSeverity(final long id, final int severity) {
        if (alarmPanel != null) {
            alarmPanel.updateSeverity(id, severity);
        }
    }

    public void updateAlarmText(final long id, final String text) {
        if (alarmPanel != null) {
            alarmPanel.updateText(id, text);
        }
    }

    public void updateLastModified(final long id, final long lastModified) {
        if (alarmPanel != null) {
            alarmPanel.updateLastModified(id, lastModified);
        }
    }

    public void updateAlarmCounter(final long id, final int count) {
        if (alarmPanel != null) {
            alarmPanel.updateCounter(id, count);
        }
    }

    public void updateAcknowledged(final long id, final String user) {
        if (alarmPanel != null) {
            alarmPanel.updateAcknowledged(id, user);
        }
    }

    /**
     * A null alarm, or an all-alarms view not opened yet, is ignored.
     */
    public void addAlarmToList(Alarm a) {
        if (alarmPanel != null && a != null) {
            alarmPanel.addAlarmToList(a);
        }
    }

    /**
     * A null event, or an all-events view not opened yet, is ignored.
     */
    public void addEventToList(Event e) {
        if (eventPanel != null && e != null) {
            eventPanel.addEventToList(e);
        }
    }

    /**
     * The argument must be an AlarmChart, or the cast throws ClassCastException.
     */
    public void setSummaryChart(JPanel alarmChart) {
        this.summaryChart = (AlarmChart) alarmChart;
    }

    public AlarmChart getSummaryChart() {
        return summaryChart;
    }

    /**
     * Each call builds a new panel with no parent, so it always opens in a new internal frame.
     * Type 0 matches none of the reload checks.
     */
    public void showImagePanel(final String nameImage, String titlePanel) {
        JPanel panel = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                // The image is fetched again on every repaint and stretched to the panel's current
                // width and height.
                Image imgFundo = InterfaceUtils.getImagem(nameImage);
                if (imgFundo != null) {// se a imagem não existir, simplesmente não vai ser desenhada
                    g.drawImage(imgFundo, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        panel.setLayout(new BorderLayout(0, 0));
        displaySelectedPanel(panel, false, titlePanel, 0);
    }

}
