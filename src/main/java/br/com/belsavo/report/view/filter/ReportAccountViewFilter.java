/*
 * Account report filter panel: init() pulls user names and audit categories from two remote
 * services, builds the Swing widgets and fills both combo boxes and the default times.
 * getFilterValues then reads the widgets into a string-keyed map and rejects an invalid or
 * reversed time range, while setFilterValues pushes such a map back into the widgets. The widget
 * fields stay null until init() runs, and getFilterViewForReport in the parent class creates this
 * panel for report id 3 without calling init(), so whoever shows the panel must call init() before
 * reading or writing values. An empty category travels in the map but is displayed as
 * "Uncategorized".
 */
package br.com.belsavo.report.view.filter;

import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.report.view.ReportCustomView;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.SecurityAdminService;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.beans.PropertyVetoException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

public class ReportAccountViewFilter extends AbstractReportViewFilter implements ReportAbstractFilter {

	private static final long serialVersionUID = -8749429681746238795L;

	/**
	 * The superclass constructor has already installed its placeholder GroupLayout; this class's
	 * own layout replaces it only when init() calls initComponents.
	 */
	public ReportAccountViewFilter() throws Exception {
	}

	private Logger log = Logger.getLogger(ReportAccountViewFilter.class);
	/**
	 * User choices: "All" first, then names in the order the security service returns them;
	 * initComponents builds the user combo from this list, so it must be filled first.
	 */
	private List<String> users;
	/**
	 * Categories sorted, with the empty category shown as "Uncategorized" and without the "All"
	 * entry, which only the combo model gets.
	 */
	private List<String> cats;
	private javax.swing.JComboBox comboUser;
	private javax.swing.JComboBox jComboBoxCategory;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JLabel lblBeginDate;
	private javax.swing.JLabel lblBeginTime;
	private javax.swing.JLabel lblEnd;
	private javax.swing.JLabel lblEndDate;
	private javax.swing.JLabel lblEndTime;
	private javax.swing.JLabel lblStart;
	private javax.swing.JLabel lblUser;
	private DatePicker txtBeginDate;
	private javax.swing.JFormattedTextField txtBeginTime;
	private DatePicker txtEndDate;
	private javax.swing.JFormattedTextField txtEndTime;

	/**
	 * Inicializando o filtro.
	 * 
	 * @throws Exception
	 */
	public void init() throws Exception {
		// Both services are queried before any widget exists because initComponents reads users
		// while building the user combo.
		SecurityAdminService securityAdminService = RMIServiceFactory.getInstance()
				.getObject(SecurityAdminService.class);
		AuthAuditService authAuditService = RMIServiceFactory.getInstance()
				.getObject(AuthAuditService.class);
		users = new ArrayList<String>();
		cats = new ArrayList<String>();
		users.add("All");
		users.addAll(securityAdminService.getAllUserNames());
		cats.addAll(authAuditService.getAllCategories());

		// Replace "" to "Uncategorized" and order the category
		int noCategorie = cats.indexOf("");
		// indexOf finds only the first empty entry, so only that one is replaced; after the sort
		// below, "Uncategorized" sits in alphabetical order among the other categories.
		if (noCategorie >= 0) {
			cats.remove(noCategorie);
			cats.add("Uncategorized");
		}
		Collections.sort(cats);

		// Must run after the lists above are built and before the lines below, which set
		// properties on widgets this call creates.
		initComponents();

		// Alterando o locale dos datepicker.
		txtBeginDate.setLocale(I18N.getInstance().getLocale());
		txtEndDate.setLocale(I18N.getInstance().getLocale());
		// Default range covers a whole day, 00:00 to 23:59, so with equal begin and end dates the
		// range check in getFilterValues still passes.
		txtBeginTime.setText("00:00");
		txtEndTime.setText("23:59");

		// Including 'All' in category
		List<String> catsWithAll = new ArrayList<String>(cats.size() + 1);
		// "All" is prepended after the sort so it stays the first combo item whatever its
		// alphabetical place; cats itself is left without it.
		catsWithAll.add("All");
		catsWithAll.addAll(cats);

		jComboBoxCategory.setModel(new DefaultComboBoxModel(catsWithAll.toArray()));
	}

	@Override
	public void updateView() {
	}

	/**
	 * Retorna os campos possíveis.
	 * 
	 * @return String[]
	 */
	@Override
	public String[] getFields() {
		// An empty array: this report offers no optional fields.
		return new String[0];
	}

	@Override
	public String getNameReport() {
		return "Account";
	}

	@Override
	public String toString() {
		return getNameReport();
	}

	@Override
	public int getId() {
		// Matches case 3 in AbstractReportViewFilter.getFilterViewForReport, which is how this
		// panel is chosen for a report.
		return 3;
	}

	/**
	 * Método responsável por validar o formato da data.
	 * 
	 * @param date - Data
	 * @return boolean - true se o a data for o formato
	 */
	private boolean isValidDate(String date) {

		if (date == null || date.isEmpty()) {
			return false;
		}

		try {
			String format = null;
			if (Locale.getDefault().getLanguage().toLowerCase().equals("pt")) {
				format = "dd/MM/yyyy";
			} else {
				format = "MM/dd/yyyy";
			}

			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			sdf.parse(date);
		} catch (ParseException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}

	/**
	 * Método responsável por validar o formato da hora.
	 * 
	 * @param time - Hora
	 * @return boolean - true se o a hora for o formato
	 */
	private boolean isValidTime(String time) {

		if (time == null || time.isEmpty()) {
			return false;
		}

		try {
			// Non-lenient parsing rejects out-of-range values such as "24:00" or "12:60" instead
			// of rolling them over into the next day or hour.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			sdf.setLenient(false);
			sdf.parse(time);
		} catch (ParseException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}

	/**
	 * Turns "d/M/yyyy HH:mm" text into epoch milliseconds in the JVM's default time zone, returned
	 * as a decimal string so getFilterValues can compare two instants; unparseable text throws
	 * ParseException.
	 */
	private String convertStringDataForLong(String date) throws ParseException {

		if (date == null) {
			return "-";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			Date myDate = sdf.parse(date);
			Long longDate = myDate.getTime();
			return longDate.toString();
		}
	}

	/**
	 * Método responsável por captura os valores do filtro na interface.
	 */
	@Override
	public Map<String, Object> getFilterValues() {
		// Keys written: userName, accountBeginDate, accountBeginTime, accountEndDate,
		// accountEndTime, category and localeClient; setFilterValues reads the same keys back.
		Map<String, Object> m = new HashMap<String, Object>();
		String beginDate = null;
		String endDate = null;
		try {
			m.put("userName", (String) comboUser.getSelectedItem());
			// java.util.Date's deprecated getters give the day of month, a zero-based month and
			// years since 1900, so the +1 and +1900 rebuild day/month/year; the numbers are not
			// zero-padded, e.g. day 5 of month index 2 becomes "5/3/" followed by the year.
			beginDate = txtBeginDate.getDate().getDate() + "/" + (txtBeginDate.getDate().getMonth() + 1) + "/"
					+ (txtBeginDate.getDate().getYear() + 1900);
			m.put("accountBeginDate", beginDate);
			m.put("accountBeginTime", txtBeginTime.getText());
			endDate = txtEndDate.getDate().getDate() + "/" + (txtEndDate.getDate().getMonth() + 1) + "/"
					+ (txtEndDate.getDate().getYear() + 1900);
			m.put("accountEndDate", endDate);
			m.put("accountEndTime", txtEndTime.getText());

			// "All" passes through unchanged; only the display label "Uncategorized" is turned
			// back into the empty category the audit service reported.
			String cat = (String) jComboBoxCategory.getSelectedItem();
			cat = cat.equals("Uncategorized") ? "" : cat;
			m.put("category", cat);

			// Setando o locale do cliente
			m.put("localeClient", I18N.getInstance().getLocale());

			// Validando as Datas vindas do filtro da tela de gerarRelatório.
			if (!isValidTime(txtBeginTime.getText()) || !isValidTime(txtEndTime.getText())
					|| Long.parseLong(convertStringDataForLong(beginDate + " " + txtBeginTime.getText())) >= Long
							.parseLong(convertStringDataForLong(endDate + " " + txtEndTime.getText()))) {
				// The check runs after the map is filled, but a failure throws instead of
				// returning it. Both times must be valid HH:mm, tested first so
				// convertStringDataForLong never sees a bad time, and begin must be strictly
				// earlier than end: 10:00 to 10:00 on the same date fails because the two
				// millisecond values are equal.
				throw new IllegalArgumentException(I18N.getInstance().getMessage("report.invaliddateortime"));
			}

		} catch (ParseException ex) {
			log.error("No Parser Date.", ex);
			// A parse failure during the range check becomes the same IllegalArgumentException
			// with the localized "report.invaliddateortime" message, so callers handle a single
			// exception type.
			throw new IllegalArgumentException(I18N.getInstance().getMessage("report.invaliddateortime"));
		}

		return m;
	}

	@Override
	public void setFilterValues(Map<String, Object> filter) {
		try {
			// Expects the keys getFilterValues writes; the date strings are parsed with
			// dd/MM/yyyy, which also reads the unpadded "5/3/..." form, since each number ends at
			// the slash.
			comboUser.setSelectedItem((String) filter.get("userName"));
			txtBeginDate.setDate(new SimpleDateFormat("dd/MM/yyyy").parse((String) filter.get("accountBeginDate")));
			txtBeginTime.setText((String) filter.get("accountBeginTime"));
			txtEndDate.setDate(new SimpleDateFormat("dd/MM/yyyy").parse((String) filter.get("accountEndDate")));
			txtEndTime.setText((String) filter.get("accountEndTime"));
			Object category = filter.get("category");
			// Reverses the mapping in getFilterValues: an empty category selects the
			// "Uncategorized" item.
			jComboBoxCategory.setSelectedItem("".equals(category) ? "Uncategorized" : category);
		} catch (PropertyVetoException e) {
			log.error("Error: ", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		} catch (ParseException e) {
			log.error("Error: ", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * Builds two GridBag panels, jPanel3 with the user and category combos and jPanel1 with the
	 * begin and end date/time rows, then stacks jPanel3 above jPanel1 in a GroupLayout that
	 * replaces the superclass's layout.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		lblStart = new javax.swing.JLabel();
		lblEnd = new javax.swing.JLabel();
		lblBeginDate = new javax.swing.JLabel();
		lblEndDate = new javax.swing.JLabel();
		txtBeginTime = new javax.swing.JFormattedTextField();
		// Each time field gets its own TimeTextFieldDocument; a shared document would make both
		// fields show the same text.
		TimeTextFieldDocument ttfd = new TimeTextFieldDocument();
		txtBeginTime.setDocument(ttfd);

		txtEndTime = new javax.swing.JFormattedTextField();
		TimeTextFieldDocument ttfd2 = new TimeTextFieldDocument();
		txtEndTime.setDocument(ttfd2);

		lblBeginTime = new javax.swing.JLabel();
		lblEndTime = new javax.swing.JLabel();
		txtBeginDate = new com.michaelbaranov.microba.calendar.DatePicker();
		txtEndDate = new com.michaelbaranov.microba.calendar.DatePicker();
		jPanel3 = new javax.swing.JPanel();
		lblUser = new javax.swing.JLabel();
		comboUser = new ParksJComboBox();
		jLabel1 = new javax.swing.JLabel();
		jComboBoxCategory = new ParksJComboBox();

		setPreferredSize(new java.awt.Dimension(400, 173));

		jPanel1.setLayout(new java.awt.GridBagLayout());

		lblStart.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		lblStart.setText(I18N.getInstance().getMessage("begin"));
		lblStart.setPreferredSize(new java.awt.Dimension(50, 14));
		// Grid of jPanel1: row 0 holds the "begin" heading, row 1 the begin date and time, row 3
		// the "end" heading and row 4 the end date and time; columns are 0 label, 1 picker, 3 time
		// label and 4 time field, with row 2 and column 2 left empty.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 0);
		jPanel1.add(lblStart, gridBagConstraints);

		lblEnd.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		lblEnd.setText(I18N.getInstance().getMessage("end"));
		lblEnd.setPreferredSize(new java.awt.Dimension(50, 14));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(11, 15, 0, 0);
		jPanel1.add(lblEnd, gridBagConstraints);

		lblBeginDate.setText(I18N.getInstance().getMessage("date"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 8);
		jPanel1.add(lblBeginDate, gridBagConstraints);

		lblEndDate.setText(I18N.getInstance().getMessage("date"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 8);
		jPanel1.add(lblEndDate, gridBagConstraints);

		txtBeginTime.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 25;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		jPanel1.add(txtBeginTime, gridBagConstraints);

		txtEndTime.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		jPanel1.add(txtEndTime, gridBagConstraints);

		lblBeginTime.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lblBeginTime.setText(I18N.getInstance().getMessage("time"));
		lblBeginTime.setPreferredSize(new java.awt.Dimension(40, 14));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 8);
		jPanel1.add(lblBeginTime, gridBagConstraints);

		lblEndTime.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lblEndTime.setText(I18N.getInstance().getMessage("time"));
		lblEndTime.setPreferredSize(new java.awt.Dimension(40, 14));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 8);
		jPanel1.add(lblEndTime, gridBagConstraints);

		// The date text cannot be typed, so dates come only from the picker popup or from setDate
		// in setFilterValues.
		txtBeginDate.setFieldEditable(false);
		txtBeginDate.setMinimumSize(new java.awt.Dimension(85, 25));
		txtBeginDate.setName("");
		txtBeginDate.setPreferredSize(new java.awt.Dimension(120, 25));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		jPanel1.add(txtBeginDate, gridBagConstraints);

		txtEndDate.setFieldEditable(false);
		txtEndDate.setMinimumSize(new java.awt.Dimension(85, 25));
		txtEndDate.setName("");
		txtEndDate.setPreferredSize(new java.awt.Dimension(120, 25));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		jPanel1.add(txtEndDate, gridBagConstraints);

		jPanel3.setLayout(new java.awt.GridBagLayout());

		lblUser.setText(I18N.getInstance().getMessage("user_name"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
		jPanel3.add(lblUser, gridBagConstraints);

		// users must already be filled by init(); before that it is null and this line fails.
		comboUser.setModel(new javax.swing.DefaultComboBoxModel(users.toArray()));
		comboUser.setPreferredSize(new java.awt.Dimension(120, 20));
		comboUser.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboUserActionPerformed(evt);
			}
		});
		jPanel3.add(comboUser, new java.awt.GridBagConstraints());

		jLabel1.setText(I18N.getInstance().getMessage("category"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 6);
		jPanel3.add(jLabel1, gridBagConstraints);

		jComboBoxCategory.setPreferredSize(new java.awt.Dimension(120, 20));
		// The category combo gets its model later in init(), once "All" has been added to the
		// category list.
		jPanel3.add(jComboBoxCategory, new java.awt.GridBagConstraints());

		// jPanel1 is fixed at 389 by 108 pixels and jPanel3 at 361 wide, aligned right with a
		// 16-pixel trailing gap; the flexible container gaps on both sides absorb any extra width.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 389, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, 361, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(16, 16, 16)))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(21, Short.MAX_VALUE))
		);
	}

	private void txtEndDateActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void comboUserActionPerformed(java.awt.event.ActionEvent evt) {

	}

	@Override
	public Map<String, Object> getFilterValues(ReportCustomView v) {
		return null;
	}

}
