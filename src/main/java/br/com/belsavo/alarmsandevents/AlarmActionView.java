/*
 * Builds a Swing window where the logged-in user edits a per-user alarm action policy, which holds
 * a list of alarm keys and a list of OLT hosts, with sending an e-mail as the one action offered.
 * The constructor builds and labels the widgets and shows the window. It then fetches the RMI
 * services, loads the user's name, e-mail and stored policy, and fills the combos and both lists.
 * The user adds or removes entries in two DefaultListModels, and the OLT combo is refilled from
 * the server whenever the category changes. Save reads both models back into the policy object and
 * sends it to the server, but only when the e-mail label holds an '@', and then warns if SMTP is
 * not configured.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.alarmsandevents.AlarmActionService;
import br.com.belsavo.service.alarmsandevents.vo.AlarmActionUser;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.SmtpService;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.view.login.UserEditView;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * The service fields, listHosts and both list models stay null until loadData runs at the end of
 * the constructor, and every handler that touches them assumes it has run.
 */
public class AlarmActionView extends ParksJFrame {

    /**
     * Resolved once when the class is loaded. It is the red placeholder shown when the user has no
     * e-mail. hasUserMail blocks saving only while the label text has no '@', so this text must
     * not contain one.
     */
    private static final String EMPTY_EMAIL = I18N.get("alarmaction.setemail");
    private AlarmActionService alActionSvc;
    private CategoryService catSvc;
    private SmtpService smtpSvc;
    /**
     * Hosts from the client topology cache. Both loadOLTs and loadOLTcombo map bare IP strings
     * back to these objects, so the OLT list and the combo share instances that contains and
     * removeElement can match.
     */
    private List<HostnameIP> listHosts;
    /**
     * The policy being edited. loadUserContext replaces it with the server copy, and only the save
     * handlers write to it, so list edits live in the two models until a save.
     */
    private AlarmActionUser aau;
    /**
     * Back the OLT and alarm JLists. They are created once in loadData and kept for the frame's
     * life, Clear all empties them in place, and the save handlers enumerate them to rebuild the
     * policy lists.
     */
    DefaultListModel<HostnameIP> modelOlt;
    DefaultListModel<AlarmI18> modelAlarm;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane5;
    private JButton jbAddAlarm;
    private JButton jbAddOLT;
    private JButton jbClearAll;
    private JButton jbRemoveAlarm;
    private JButton jbRemoveOLT;
    private JButton jbSaveAll;
    private JComboBox<String> jcbActions;
    private JComboBox<AlarmI18> jcbAlarms;
    private JComboBox<Category> jcbCategory;
    private JComboBox<HostnameIP> jcbOLT;
    private JList<AlarmI18> jlAlarms;
    private JList<HostnameIP> jlOLTs;
    private JLabel jlabEmailValue;
    private JLabel jlabMail;
    private JLabel jlabUser;
    private JLabel jlabUser1;
    private JLabel jlabUser2;
    private JLabel jlabUser3;
    private JLabel jlabUsercontext1;
    private JLabel jlabUsercontextValue;

    /**
     * Order matters: initComponents creates the widgets that initI18 relabels, and loadData must
     * come after both because it sets models on those widgets. The window is shown before
     * loadData, so the remote lookups run with the frame already visible. The empty
     * AlarmActionUser made here is replaced by the server policy inside loadUserContext.
     */
    public AlarmActionView() {
        super(I18N.getInstance().getMessage("mainmenu.user.alarmaction"));
        initComponents();
        initI18();
        aau = new AlarmActionUser();
        setLocationRelativeTo(null);
        setVisible(true);
        loadData();
    }

    /**
     * Replaces the English default texts set in initComponents with localized ones. The
     * user-context border title gets the login name, with its first letter upper-cased, as its
     * single argument.
     */
    private void initI18() {
        String un = SecurityAdmin.getUser();
        un = InterfaceUtils.upperCaseFirst(un);
        jPanel4.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("user.context", new String[]{un})));
        jPanel2.setBorder(BorderFactory.createTitledBorder(I18N.get("user.alarm.list")));
        jPanel3.setBorder(BorderFactory.createTitledBorder(I18N.get("user.alarm.filter")));
        jbSaveAll.setText(I18N.get("generic.saveall"));
        jbClearAll.setText(I18N.get("generic.clearall"));
        jlabUsercontext1.setText(I18N.get("generic.user"));
        jlabUser2.setText(I18N.get("generic.alarm"));
        jlabUser1.setText(I18N.get("generic.action"));
        jlabUser3.setText(I18N.get("generic.category"));
    }

    /**
     * The service references must be set before loadUserContext, which calls alActionSvc, and the
     * models must exist before loadAlarms and loadOLTs fill them. loadUserContext runs first
     * because it fetches the stored policy that both list loaders read.
     */
    private void loadData() {
        alActionSvc = RMIServiceFactory.getInstance().getObject(AlarmActionService.class);
        catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
        smtpSvc = RMIServiceFactory.getInstance().getObject(SmtpService.class);
        // Taken from the client cache rather than the server, so only hosts present in this cache
        // can appear in the OLT list or combo.
        listHosts = ClientTopoCache.getInstance().getNEAliasList();
        modelOlt = new DefaultListModel<>();
        modelAlarm = new DefaultListModel<>();
        loadUserContext();
        loadCombos();
        loadAlarms();
        loadOLTs();
    }

    /**
     * Rebuilds the OLT list from the IPs in the stored policy. Nothing happens when the policy or
     * its IP list is null.
     */
    private void loadOLTs() {
        if (aau != null && aau.getListIPs() != null) {
            for (String ip : aau.getListIPs()) {
                try {
                    // Each IP is matched through HostnameIP equality against a probe with an empty
                    // name. When the IP is not in listHosts, indexOf returns -1 and get(-1)
                    // throws, and the catch drops that IP so the rest still load.
                    modelOlt.addElement(listHosts.get(listHosts.indexOf(new HostnameIP(ip, ""))));
                } catch (Exception e) {
                }
            }
            jlOLTs.setModel(modelOlt);
            jScrollPane3.setViewportView(jlOLTs);
        }
    }

    /**
     * Wraps each stored alarm key in AlarmI18, so the list shows translated text while save can
     * read the raw key back. Keys are added without checking for duplicates.
     */
    private void loadAlarms() {
        if (aau != null && aau.getListAlarms() != null) {
            for (String key : aau.getListAlarms()) {
                modelAlarm.addElement(new AlarmI18(key));
            }
            jlAlarms.setModel(modelAlarm);
            jScrollPane5.setViewportView(jlAlarms);
        }
    }

    /**
     * Fills the OLT combo with the hosts of the selected category. When listHosts is null or empty
     * the combo gets an empty model, and jbAddOLTActionPerformed then sees a null selection.
     */
    private void loadOLTcombo() {
        DefaultComboBoxModel<HostnameIP> modelhost = new DefaultComboBoxModel<>();
        Category cat = (Category) jcbCategory.getSelectedItem();
        if (listHosts != null && !listHosts.isEmpty()) {
            // Returns IPs only; each is mapped back to its cached HostnameIP so the combo shows
            // the same objects the OLT list holds. An IP absent from listHosts is skipped.
            List<String> l = catSvc.getAllNEsByCategory(cat.getId(), true);
            for (String ip : l) {
                int idx = listHosts.indexOf(new HostnameIP(ip, ""));
                if (idx >= 0) {
                    modelhost.addElement(listHosts.get(idx));
                }
            }
        }
        // Each call installs a fresh model, so hosts from a previously selected category never
        // linger.
        jcbOLT.setModel(modelhost);

    }

    /**
     * Categories are sorted by their natural order. The alarm combo holds every alarm key the
     * server returns, each wrapped as AlarmI18. Adding the first element to an empty
     * DefaultComboBoxModel selects it, and the category model is installed before loadOLTcombo, so
     * the first category is selected when that method reads it.
     */
    private void loadCombos() {
        // This local shares its name with the field but is a combo model, so the alarm list model
        // is not touched here.
        DefaultComboBoxModel<AlarmI18> modelAlarm = new DefaultComboBoxModel<>();
        DefaultComboBoxModel<Category> modelcat = new DefaultComboBoxModel<>();
        List<Category> listCat = catSvc.getAllCategories();
        Collections.sort(listCat);
        for (Category category : listCat) {
            modelcat.addElement(category);
        }
        List<String> listAll = alActionSvc.getAllAlarmsDescriptions();
        for (String key : listAll) {
            modelAlarm.addElement(new AlarmI18(key));
        }
        jcbAlarms.setModel(modelAlarm);
        jcbCategory.setModel(modelcat);
        loadOLTcombo();
    }

    /**
     * Reads the user's record from the security service by login name. An empty full name falls
     * back to the login name. An empty e-mail shows the red EMPTY_EMAIL text; otherwise the
     * address is shown in the name label's color. The last step reloads the stored policy into
     * aau, so this method both refreshes the user panel and replaces any policy object held so
     * far.
     */
    private void loadUserContext() {
        String user = SecurityAdmin.getUser();
        SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
        User userInfo = secAdminSvc.getUserByName(SecurityAdmin.getUser());
        String fullName = userInfo.getName();
        String email = userInfo.getEmail();
        jlabUsercontextValue.setText(fullName.isEmpty() ? user : fullName);
        if (email.isEmpty()) {
            jlabEmailValue.setForeground(Color.red);
            jlabEmailValue.setText(EMPTY_EMAIL);
        } else {
            jlabEmailValue.setForeground(jlabUsercontextValue.getForeground());
            jlabEmailValue.setText(email);
        }
        aau = alActionSvc.getPolicie();
    }

    /**
     * Builds and lays out every widget with English placeholder texts that initI18 and
     * loadUserContext later replace. The user context spans the top row, the alarm panel sits on
     * the left from row 3, the filter panel is at column 4, and the Save/Clear buttons are at row
     * 8.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jlabUser2 = new ParksJLabel();
        jcbAlarms = new ParksJComboBox();
        jlabUser1 = new ParksJLabel();
        jcbActions = new ParksJComboBox();
        jbRemoveAlarm = new JButton();
        jbAddAlarm = new JButton();
        jScrollPane5 = new JScrollPane();
        jlAlarms = new JList<>();
        jPanel3 = new JPanel();
        jlabUser3 = new ParksJLabel();
        jcbCategory = new ParksJComboBox();
        jlabUser = new ParksJLabel();
        jcbOLT = new ParksJComboBox();
        jbRemoveOLT = new JButton();
        jbAddOLT = new JButton();
        jScrollPane3 = new JScrollPane();
        jlOLTs = new JList<>();
        jPanel4 = new JPanel();
        jlabUsercontext1 = new ParksJLabel();
        jlabMail = new ParksJLabel();
        jlabEmailValue = new ParksJLabel();
        jlabUsercontextValue = new ParksJLabel();
        jPanel5 = new JPanel();
        jbSaveAll = new ParksJButton();
        jbClearAll = new ParksJButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The frame is not resizable, so these sizes are all the space the GridBag layout ever
        // gets.
        setMinimumSize(new Dimension(1000, 450));
        setPreferredSize(new Dimension(1100, 450));
        setResizable(false);

        jPanel1.setLayout(new GridBagLayout());

        jPanel2.setBorder(BorderFactory.createTitledBorder("User alarms list"));
        jPanel2.setLayout(new GridBagLayout());

        jlabUser2.setText("Alarm");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel2.add(jlabUser2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel2.add(jcbAlarms, gridBagConstraints);

        jlabUser1.setText("Action");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel2.add(jlabUser1, gridBagConstraints);

        // SEND EMAIL is the single action offered, and the combo is disabled, so its empty
        // listener never has anything to act on.
        jcbActions.setModel(new DefaultComboBoxModel<>(new String[]{"SEND EMAIL"}));
        jcbActions.setEnabled(false);
        jcbActions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbActionsActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel2.add(jcbActions, gridBagConstraints);

        jbRemoveAlarm.setText("-");
        jbRemoveAlarm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRemoveAlarmActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        jPanel2.add(jbRemoveAlarm, gridBagConstraints);

        jbAddAlarm.setText("+");
        jbAddAlarm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbAddAlarmActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        jPanel2.add(jbAddAlarm, gridBagConstraints);

        jScrollPane5.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane5.setMinimumSize(new Dimension(258, 150));
        jScrollPane5.setPreferredSize(new Dimension(258, 150));

        // Interval selection is allowed, but the remove handlers use getSelectedValue, which
        // returns only the first selected entry, so each click removes one item.
        jlAlarms.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jScrollPane5.setViewportView(jlAlarms);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // Rows of the alarm panel: alarm combo with + at row 0, action combo with - at row 1, and
        // the list from row 2 down.
        jPanel2.add(jScrollPane5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Alarms filter"));
        jPanel3.setLayout(new GridBagLayout());

        jlabUser3.setText("Category");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel3.add(jlabUser3, gridBagConstraints);

        // Every selection change in the category combo rebuilds the OLT combo with a server call.
        jcbCategory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbCategoryActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel3.add(jcbCategory, gridBagConstraints);

        jlabUser.setText("OLT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel3.add(jlabUser, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel3.add(jcbOLT, gridBagConstraints);

        jbRemoveOLT.setText("-");
        jbRemoveOLT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRemoveOLTActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        jPanel3.add(jbRemoveOLT, gridBagConstraints);

        jbAddOLT.setText("+");
        jbAddOLT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbAddOLTActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        jPanel3.add(jbAddOLT, gridBagConstraints);

        jScrollPane3.setMinimumSize(new Dimension(258, 150));
        jScrollPane3.setName(""); // NOI18N
        jScrollPane3.setPreferredSize(new Dimension(258, 150));
        jScrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        jlOLTs.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jScrollPane3.setViewportView(jlOLTs);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // Rows of the filter panel: category combo with + at row 1, OLT combo with - at row 2, and
        // the list from row 4 down.
        jPanel3.add(jScrollPane3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(jPanel3, gridBagConstraints);

        jPanel4.setBorder(BorderFactory.createTitledBorder("User context"));

        jlabUsercontext1.setText("User");

        jlabMail.setText("E-mail");

        jlabEmailValue.setForeground(Color.red);
        jlabEmailValue.setText("please click here to set an email");
        // The e-mail value label also opens the profile editor on a double click. The save warning
        // tells the user to do this.
        jlabEmailValue.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jlabEmailValueMouseClicked(evt);
            }
        });

        jlabUsercontextValue.setText("System Users");

        // Two label/value rows. The e-mail value takes at least 601 pixels, and both values
        // stretch to the panel width.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlabUsercontext1)
                                        .addComponent(jlabMail))
                                .addGap(28, 28, 28)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlabEmailValue, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE)
                                        .addComponent(jlabUsercontextValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlabUsercontextValue)
                                        .addComponent(jlabUsercontext1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlabMail)
                                        .addComponent(jlabEmailValue))
                                .addGap(4, 4, 4))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(jPanel4, gridBagConstraints);

        jPanel5.setBorder(BorderFactory.createTitledBorder(""));

        jbSaveAll.setText("Save all");
        jbSaveAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbSaveAllActionPerformed(evt);
            }
        });
        jPanel5.add(jbSaveAll);

        jbClearAll.setText("Clear all");
        jbClearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbClearAllActionPerformed(evt);
            }
        });
        jPanel5.add(jbClearAll);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 10, 10);
        jPanel1.add(jPanel5, gridBagConstraints);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Rebuilds both policy lists from the list models in display order and sends the whole policy
     * in one update. Example: OLTs A and B plus alarm key K give listIps with the IPs of A and B,
     * and listAlarm with K. Nothing is sent while the e-mail label lacks '@'.
     */
    private void jbSaveAllActionPerformed(ActionEvent evt) {
        if (hasUserMail()) {
            List<String> list = new ArrayList<>();
            Enumeration<HostnameIP> elsh = modelOlt.elements();
            while (elsh.hasMoreElements()) {
                HostnameIP host = elsh.nextElement();
                list.add(host.getIpAddress());
            }
            // aau is null when the server returned no policy, so a blank one is created and the
            // save can proceed.
            if (aau == null) {
                aau = new AlarmActionUser();
            }
            aau.setListIps(list);
            // A new list is needed here, because adding the alarm keys to the IP list would put
            // them into the saved IPs.
            list = new ArrayList<>();
            Enumeration<AlarmI18> elsa = modelAlarm.elements();
            while (elsa.hasMoreElements()) {
                AlarmI18 al = elsa.nextElement();
                list.add(al.getKey());
            }
            aau.setListAlarm(list);
            // validateServer runs after the update and only warns, so the policy stays stored even
            // when SMTP is not configured.
            alActionSvc.updatePolicie(aau);
            JOptionPaneParks.showMessageInformation(I18N.get("generic.successfullychanged"));
            validateServer();
        }
    }

    /**
     * Empties only the local models. The stored policy changes only when Save all is pressed.
     */
    private void jbClearAllActionPerformed(ActionEvent evt) {
        modelAlarm.clear();
        modelOlt.clear();
        jlOLTs.setModel(modelOlt);
        jlAlarms.setModel(modelAlarm);
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (hasUserMail()) {
            List<String> list = new ArrayList<>();
            Enumeration<HostnameIP> elsh = modelOlt.elements();
            while (elsh.hasMoreElements()) {
                HostnameIP host = elsh.nextElement();
                list.add(host.getIpAddress());
            }
            if (aau == null) {
                aau = new AlarmActionUser();
            }
            aau.setListIps(list);
            Enumeration<AlarmI18> elsa = modelAlarm.elements();
            while (elsa.hasMoreElements()) {
                AlarmI18 al = elsa.nextElement();
                list.add(al.getKey());
            }
            if (aau == null) {
                aau = new AlarmActionUser();
            }
            aau.setListAlarm(list);
            alActionSvc.updatePolicie(aau);
            JOptionPaneParks.showMessageInformation(I18N.get("generic.successfullychanged"));
            validateServer();
        }
    }

    /**
     * item is null when the category has no hosts. contains uses HostnameIP equality, so a host
     * already listed is not added twice.
     */
    private void jbAddOLTActionPerformed(ActionEvent evt) {
        HostnameIP item = (HostnameIP) jcbOLT.getSelectedItem();
        if (item == null || modelOlt.contains(item)) {
            return;
        }
        modelOlt.addElement(item);
        jlOLTs.setModel(modelOlt);
        jScrollPane3.setViewportView(jlOLTs);
    }

    /**
     * With nothing selected, item is null and removeElement finds nothing, so the list stays as it
     * is.
     */
    private void jbRemoveOLTActionPerformed(ActionEvent evt) {
        HostnameIP item = jlOLTs.getSelectedValue();
        modelOlt.removeElement(item);
        jlOLTs.setModel(modelOlt);
        jScrollPane3.setViewportView(jlOLTs);
    }

    private void jcbActionsActionPerformed(ActionEvent evt) {

    }

    /**
     * Matching goes through AlarmI18.equals, so the first entry with the same key is removed.
     */
    private void jbRemoveAlarmActionPerformed(ActionEvent evt) {
        AlarmI18 item = jlAlarms.getSelectedValue();
        modelAlarm.removeElement(item);
        jlAlarms.setModel(modelAlarm);
        jScrollPane5.setViewportView(jlAlarms);
    }

    /**
     * Acts only on a double click and consumes the event so it is handled once. After UserEditView
     * is opened, the user panel is reloaded. loadUserContext also replaces aau with the server
     * policy, while the two list models keep their unsaved entries and overwrite that policy on
     * the next save.
     */
    private void jlabEmailValueMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() != 2 || evt.isConsumed()) {
            return;
        }
        evt.consume();
        new UserEditView(this);
        loadUserContext();
    }

    private void jcbCategoryActionPerformed(ActionEvent evt) {
        loadOLTcombo();
    }

    /**
     * Duplicates are rejected through AlarmI18.equals, which compares keys only, so a combo item
     * matches a list entry built separately from the same key.
     */
    private void jbAddAlarmActionPerformed(ActionEvent evt) {
        AlarmI18 item = (AlarmI18) jcbAlarms.getSelectedItem();
        if (modelAlarm.contains(item)) {
            return;
        }
        modelAlarm.addElement(item);
        jlAlarms.setModel(modelAlarm);
        jScrollPane5.setViewportView(jlAlarms);
    }

    private void jbAlarmSaveActionPerformed(ActionEvent evt) {
        if (hasUserMail()) {
            List<String> list = new ArrayList<>();
            Enumeration<AlarmI18> els = modelAlarm.elements();
            while (els.hasMoreElements()) {
                AlarmI18 al = els.nextElement();
                list.add(al.getKey());
            }
            if (aau == null) {
                aau = new AlarmActionUser();
            }
            aau.setListAlarm(list);
            alActionSvc.updatePolicie(aau);
            JOptionPaneParks.showMessageInformation(I18N.get("generic.successfullychanged"));
            validateServer();
        }
    }

    /**
     * Checks the label text rather than the user record, so the result reflects the last
     * loadUserContext, and any text containing '@' passes.
     */
    private boolean hasUserMail() {
        if (!jlabEmailValue.getText().toString().contains("@")) {
            JOptionPaneParks.showMessageWarning("You need set your email\nClick 2X on red text");
            return false;
        }
        return true;
    }

    /**
     * Wraps an alarm key so combos and lists show translated text while the key is kept for
     * storage.
     */
    class AlarmI18 {

        String key;

        public AlarmI18(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            // A key for which I18N returns an empty string is shown as the raw key.
            String value = I18N.get(key);
            return value.isEmpty() ? key : value;
        }

        /**
         * Two wrappers are equal when their keys match. This lets DefaultListModel.contains and
         * removeElement find combo items in the list even though they are different objects.
         */
        @Override
        public boolean equals(Object obj) {
            AlarmI18 item = (AlarmI18) obj;
            return key.equals(item.getKey());
        }
    }

    private void jbOLTsaveActionPerformed(ActionEvent evt) {
        if (hasUserMail()) {
            List<String> list = new ArrayList<>();
            Enumeration<HostnameIP> els = modelOlt.elements();
            while (els.hasMoreElements()) {
                HostnameIP host = els.nextElement();
                list.add(host.getIpAddress());
            }
            if (aau == null) {
                aau = new AlarmActionUser();
            }
            aau.setListIps(list);
            alActionSvc.updatePolicie(aau);
            JOptionPaneParks.showMessageInformation(I18N.get("generic.successfullychanged"));
            validateServer();
        }
    }

    /**
     * Asks the SMTP service whether mail is configured and shows a localized warning if not. It is
     * called only after a save has been sent.
     */
    private void validateServer() {
        if (!smtpSvc.isConfigured()) {
            JOptionPaneParks.showMessageWarning(I18N.get("mail.notconfigured"));
        }
    }
}
