/*
 * Provides a one-row filter editor for alarms: the user picks a property, a match criterion and a
 * value. getValues turns that choice into a Properties entry keyed by a database column, with the
 * criterion encoded as '*' and '!' markers around the value. The label-to-column table is a static
 * Properties shared by every instance and by the static reverse lookup propertiesDbToLabelUsers,
 * and it is filled only when an instance is constructed. The constructor must create the widgets
 * in initComponents before myInitComponents fills them.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.internationalization.I18N;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

class CustomAlarmFilterView extends AbstractModelView {

    /**
     * Maps each translated property label, the text shown in jComboBoxPropriedades, to its column
     * name, for example the "generic.hostname" label to "hostname". Because the keys are
     * translated text, two labels that translate to the same string would share one entry, and the
     * later put would win.
     */
    public static final Properties propertiesDbAndLabelUsers = new Properties();
    /**
     * All labels and criteria are resolved once, at class load, from the I18N messages. The combo
     * items and the comparisons in createCriteria use these same String values, so matching works
     * by text equality.
     */
    private static final String PROPERTIES_SEVERITY_LABEL_USERS = I18N.getInstance().getMessage("severity"); //$NON-NLS-1$
    private static final String PROPERTIES_DESCRIPTION_LABEL_USERS = I18N.getInstance().getMessage("description"); //$NON-NLS-1$
    private static final String PROPERTIES_HOST_NAME_LABEL_USERS = I18N.getInstance().getMessage("generic.hostname"); //$NON-NLS-1$ 
    private static final String PROPERTIES_EQUIPMENT_LABEL_USERS = I18N.getInstance().getMessage("generic.equipment"); //$NON-NLS-1$
    private static final String PROPERTIES_TYPE_LABEL_USERS = I18N.getInstance().getMessage("type"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_STARTS_WITH = I18N.getInstance().getMessage("generic.criteria.find.start.with"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_ENDS_WITH = I18N.getInstance().getMessage("generic.criteria.find.end.with"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_EQUALS = I18N.getInstance().getMessage("generic.criteria.find.equals"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_DONT_EQUALS = I18N.getInstance().getMessage("generic.criteria.find.dont.equals"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_DONT_STARTS_WITH = I18N.getInstance().getMessage("generic.criteria.find.dont.start.with"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_DONT_ENDS_WITH = I18N.getInstance().getMessage("generic.criteria.find.dont.end.with"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_CONTAINS = I18N.getInstance().getMessage("generic.contains"); //$NON-NLS-1$
    private static final String CRITERIA_FIND_DONT_CONTAINS = I18N.getInstance().getMessage("generic.dont.contains"); //$NON-NLS-1$
    private Logger log = Logger.getLogger(CustomAlarmFilterView.class);
    private JComboBox jComboBoxCriteria;
    private JComboBox jComboBoxPropriedades;
    private JPanel jPanelValues;
    private JTextField jTextFieldValue;

    public CustomAlarmFilterView() {
        super();
        initComponents();
        myInitComponents();
    }

    private void myInitComponents() {
        // Putting the same keys again on every construction overwrites rather than duplicates, so
        // the table holds at most five entries however many views are built.
        propertiesDbAndLabelUsers.put(PROPERTIES_SEVERITY_LABEL_USERS, "stringseverity"); //$NON-NLS-1$
        propertiesDbAndLabelUsers.put(PROPERTIES_DESCRIPTION_LABEL_USERS, "message"); //$NON-NLS-1$
        propertiesDbAndLabelUsers.put(PROPERTIES_HOST_NAME_LABEL_USERS, "hostname"); //$NON-NLS-1$
        propertiesDbAndLabelUsers.put(PROPERTIES_EQUIPMENT_LABEL_USERS, "source"); //$NON-NLS-1$
        propertiesDbAndLabelUsers.put(PROPERTIES_TYPE_LABEL_USERS, "category"); //$NON-NLS-1$

        jComboBoxPropriedades.addItem(PROPERTIES_SEVERITY_LABEL_USERS);
        jComboBoxPropriedades.addItem(PROPERTIES_DESCRIPTION_LABEL_USERS);
        jComboBoxPropriedades.addItem(PROPERTIES_HOST_NAME_LABEL_USERS);
        jComboBoxPropriedades.addItem(PROPERTIES_EQUIPMENT_LABEL_USERS);
        jComboBoxPropriedades.addItem(PROPERTIES_TYPE_LABEL_USERS);

        jComboBoxCriteria.addItem(CRITERIA_FIND_STARTS_WITH);
        jComboBoxCriteria.addItem(CRITERIA_FIND_DONT_STARTS_WITH);
        jComboBoxCriteria.addItem(CRITERIA_FIND_ENDS_WITH);
        jComboBoxCriteria.addItem(CRITERIA_FIND_DONT_ENDS_WITH);
        jComboBoxCriteria.addItem(CRITERIA_FIND_EQUALS);
        jComboBoxCriteria.addItem(CRITERIA_FIND_DONT_EQUALS);
        jComboBoxCriteria.addItem(CRITERIA_FIND_CONTAINS);
        jComboBoxCriteria.addItem(CRITERIA_FIND_DONT_CONTAINS);
        // Replaces the text field's document, so this must run after initComponents has created
        // jTextFieldValue.
        jTextFieldValue.setDocument(new LimitedTextFieldDocument(30, false));
    }

    private void initComponents() {

        jComboBoxPropriedades = new ParksJComboBox();
        jComboBoxCriteria = new ParksJComboBox();
        jPanelValues = new javax.swing.JPanel();
        jTextFieldValue = new javax.swing.JTextField();

        jPanelValues.setLayout(new javax.swing.BoxLayout(jPanelValues, javax.swing.BoxLayout.LINE_AXIS));
        jPanelValues.add(jTextFieldValue);

        // Horizontal: container gap, property combo fixed at 176 px, an 18 px gap, criteria combo
        // fixed at 171 px, another 18 px gap, then the value panel, which starts at 316 px and
        // takes all remaining width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxPropriedades, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jComboBoxCriteria, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanelValues, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addContainerGap())
                );
        // Vertical: the two combos are baseline-aligned in a non-resizable parallel group beside
        // the value panel, and the trailing gap absorbs extra height so the row stays at the top.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBoxPropriedades)
                .addComponent(jComboBoxCriteria))
                .addComponent(jPanelValues, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }

    public void update(Object values) throws ViewException {
    }

    /**
     * Returns a Properties with at most one entry. Blank or whitespace-only input is rejected with
     * a ViewException whose message names the selected property. Example: with the hostname label,
     * the "contains" criterion and input " olt ", the text trims to "olt" and the result is
     * {hostname=*olt*}.
     */
    public Object getValues() throws ViewException {
        Properties ret = new Properties();
        String value = jTextFieldValue.getText().trim();
        if (value.equals("")) { //$NON-NLS-1$
            throw new ViewException(I18N.getInstance().getMessage("message.fill.field", new Object[]{jComboBoxPropriedades.getSelectedItem()})); //$NON-NLS-1$
        }
        createCriteria(ret, value, (String) jComboBoxPropriedades.getSelectedItem(), (String) jComboBoxCriteria.getSelectedItem());
        log.debug("getValues properties: " + ret); //$NON-NLS-1$

        return ret;
    }

    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Exposes the value field so callers can read or adjust it directly.
     */
    public JTextField jTextFieldValue() {
        return jTextFieldValue;
    }

    /**
     * Reverse lookup by linear scan: returns the label whose column equals propertiesDB, so
     * "source" gives the translated equipment label. Returns null when no column matches,
     * including when no instance has been constructed yet and the table is empty. propertiesDB
     * must not be null, because equals is called on it.
     */
    public static String propertiesDbToLabelUsers(String propertiesDB) {

        propertiesDbAndLabelUsers.entrySet();
        Enumeration e = propertiesDbAndLabelUsers.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String value = propertiesDbAndLabelUsers.getProperty(key);
            if (propertiesDB.equals(value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Wraps the value in markers by criterion; for value "abc": starts with gives "abc*", does not
     * start with gives "!abc*", ends with gives "*abc", does not end with gives "*abc!", contains
     * gives "*abc*", does not contain gives "*!abc!*", equals gives "abc" and does not equal gives
     * "!abc". A criterion that matches none of the branches leaves p unchanged.
     */
    private void createCriteria(Properties p, String value, String propertiesLabelUsers, String criteria) {
        // Properties is a Hashtable, which rejects null keys, so a label missing from the table
        // makes any put below throw NullPointerException.
        final String propertiesDB = propertiesDbAndLabelUsers.getProperty(propertiesLabelUsers);

        if (CRITERIA_FIND_STARTS_WITH.equals(criteria)) {
            p.put(propertiesDB, value.concat("*")); //$NON-NLS-1$
        } else if (CRITERIA_FIND_ENDS_WITH.equals(criteria)) {
            p.put(propertiesDB, "*".concat(value)); //$NON-NLS-1$
        } else if (CRITERIA_FIND_EQUALS.equals(criteria)) {
            p.put(propertiesDB, value);
        } else if (CRITERIA_FIND_DONT_STARTS_WITH.equals(criteria)) {
            p.put(propertiesDB, "!".concat(value).concat("*")); //$NON-NLS-1$
        } else if (CRITERIA_FIND_DONT_ENDS_WITH.equals(criteria)) {
            p.put(propertiesDB, "*".concat(value).concat("!")); //$NON-NLS-1$
        } else if (CRITERIA_FIND_CONTAINS.equals(criteria)) {
            p.put(propertiesDB, "*".concat(value).concat("*")); //$NON-NLS-1$
        } else if (CRITERIA_FIND_DONT_CONTAINS.equals(criteria)) {
            p.put(propertiesDB, "*!".concat(value).concat("!*")); //$NON-NLS-1$
        } else if (CRITERIA_FIND_DONT_EQUALS.equals(criteria)) {
            p.put(propertiesDB, "!".concat(value)); //$NON-NLS-1$
        }
    }
}
