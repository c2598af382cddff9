/*
 * Builds an ONU inventory report with DynamicReports/JasperReports from one parameter map. The
 * constructor reads two bean data sources, the column flags and a LANDSCAPE flag, then assembles
 * the whole report in one go. buildAll, process and checkPagination call each other to split the
 * selected ONU columns into column-group subreports. They share the list of placed columns and the
 * paginations list, and closePagination adds the final partial group. Each group, then a summary
 * table, becomes a detail band over a single ReportData bean, under a logo/title header and a
 * page-number/date footer.
 */
package br.com.belsavo.service.report;

import static net.sf.dynamicreports.report.builder.DynamicReports.*;

import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModel;
import br.com.belsavo.service.report.jasper.model.ReportInventarioOnuModelSummary;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.dynamicreports.examples.Templates;
import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.report.builder.component.ComponentBuilder;
import net.sf.dynamicreports.report.builder.component.HorizontalListBuilder;
import net.sf.dynamicreports.report.builder.component.ImageBuilder;
import net.sf.dynamicreports.report.builder.component.RectangleBuilder;
import net.sf.dynamicreports.report.builder.component.SubreportBuilder;
import net.sf.dynamicreports.report.builder.datatype.DataTypes;
import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.constant.PageType;
import net.sf.dynamicreports.report.exception.DRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;

public class OnuDynamicReportXML {

	private final static Logger log = Logger.getLogger("Report");

	/**
	 * Only the getData() collections of these two sources are used; createDataSource copies them
	 * into the single ReportData bean.
	 */
	private JRBeanCollectionDataSource dataSourceExternal;
	private JRBeanCollectionDataSource dataSourceExternalSummary;
	private JasperReportBuilder report;
	private Map<String, Object> parameters;
	/**
	 * Holds the toString() keys of OnuReportEnum columns already placed in some group, so a
	 * restarted enum loop in buildAll skips them; its size drives every pagination threshold.
	 */
	private List<String> list;
	/**
	 * Column-group subreports in print order; its size tells checkPagination and closePagination
	 * which group is being filled.
	 */
	private List<SubreportBuilder> paginations;
	/**
	 * Fixed widths for some columns; columns without an entry get the default width.
	 */
	private Map<String, Integer> mapSize;
	private boolean land = false;
	/**
	 * Must match the fruitData property of ReportData, which every column-group subreport reads
	 * its rows from.
	 */
	private static String DATA_STORE = "fruitData";

	public OnuDynamicReportXML(Map<String, Object> paramters) {
		super();
		log.debug("OnuDynamicReportXML... paramters " + paramters.size());

		mapSize = new HashMap<String, Integer>(10);
		mapSize.put(OnuReportEnum.ALIAS.toString(), 100);
		mapSize.put(OnuReportEnum.SERIAL.toString(), 107);
		mapSize.put(OnuReportEnum.RXREF.toString(), 60);
		mapSize.put(OnuReportEnum.IPCLIENT.toString(), 110);
		mapSize.put(OnuReportEnum.IPV4.toString(), 110);
		mapSize.put(OnuReportEnum.MACADDRESS.toString(), 100);
		list = new ArrayList<String>();
		this.paginations = new ArrayList<SubreportBuilder>(4);
		// Both entries must be present, since the debug lines below call getData() on them.
		this.dataSourceExternal = (JRBeanCollectionDataSource) paramters.get("ItemDataSource");
		this.dataSourceExternalSummary = (JRBeanCollectionDataSource) paramters.get("ItemDataSummary");
		this.parameters = paramters;

		log.debug("OnuDynamicReportXML... dataSourceExternal " + dataSourceExternal.getData().size());
		log.debug("OnuDynamicReportXML... dataSourceExternalSummary " + dataSourceExternalSummary.getData().size());

		// Without a LANDSCAPE key the page is portrait; a present value must be a Boolean or the
		// cast throws.
		land = parameters.containsKey("LANDSCAPE") ? (Boolean) paramters.get("LANDSCAPE") : false;
		// Runs last because build reads every field set above, including list and paginations.
		this.report = build();
	}

	/**
	 * Renders the report built in the constructor.
	 */
	public JasperPrint getPrint() throws DRException {
		return this.report.toJasperPrint();
	}

	private JasperReportBuilder build() {

		JasperReportBuilder report = report();
		// The master data source has one bean, so each detail band below prints once.
		report.setDataSource(createDataSource());

		cmp.subreport(buildStoreSubReport()).setDataSource(exp.subDatasourceBeanCollection("storeData"));
		// Must run before the loop below, which only reads the groups it leaves in paginations.
		buildPaginations();

		SubreportBuilder summarySubreport = cmp.subreport(buildSummary()).setDataSource(
				exp.subDatasourceBeanCollection("summaryData"));

		// LOGO_PARKS is used as the image expression and is drawn at a fixed 170 by 50.
		ImageBuilder imagemLogo = cmp.image((String) parameters.get("LOGO_PARKS")).setFixedDimension(170, 50);

		log.debug("OnuDynamicReportXML... paginations " + paginations.size());

		for (SubreportBuilder page : paginations) {
			// Each group is a separate detail band followed by a page break, so groups print on
			// consecutive pages and the summary after them starts on a new page.
			report.addDetail(new ComponentBuilder<?, ?>[] { cmp.horizontalList(page), cmp.pageBreak() });
		}

		StyleBuilder boxStyle = stl.style().setRadius(4).setLinePen(stl.pen().setLineColor(Color.LIGHT_GRAY));
		RectangleBuilder boxBackground = cmp.rectangle().setStyle(boxStyle);

		HorizontalListBuilder summaryTitle = cmp.horizontalList().add(cmp.text("Summary").setHorizontalTextAlignment(HorizontalTextAlignment.CENTER))
				.setBackgroundComponent(boxBackground);

		report.addDetail(cmp.verticalGap(10), cmp.horizontalList(summaryTitle), cmp.verticalGap(15), cmp.horizontalList(summarySubreport));

		HorizontalListBuilder reportTitle = cmp.horizontalList().add(cmp.text((String) parameters.get("NAME_REPORT")).setHorizontalTextAlignment(HorizontalTextAlignment.CENTER)).setBackgroundComponent(boxBackground);

		HorizontalListBuilder logoRow = cmp.horizontalList().add(imagemLogo);

		report.pageHeader(cmp.verticalGap(10), cmp.horizontalList(logoRow), cmp.verticalGap(15), cmp.horizontalList(reportTitle),
				cmp.verticalGap(15));

		HorizontalListBuilder pageNumber = cmp.horizontalList().add(cmp.pageXofY());
		// MMMM prints the full month name.
		HorizontalListBuilder dateFooter = cmp.horizontalList().add(cmp.currentDate().setPattern("dd/MMMM/yyyy HH:mm:ss").setHorizontalTextAlignment(
				HorizontalTextAlignment.CENTER));
		report.pageFooter(pageNumber, dateFooter);
		report.setPageFormat(PageType.A4, (land ? PageOrientation.LANDSCAPE : PageOrientation.PORTRAIT)).setPageMargin(margin(10));

		return report;
	}

	private void buildPaginations() {
		buildAll();
	}


	private JasperReportBuilder buildSummary() {
		// applyStyle sets the Templates styles first, and the two calls below then override the
		// title and column styles with centered ones.
		JasperReportBuilder rep = applyStyle(report());

		rep.columns(col.column(OnuReportEnumSummary.OLTALIAS.toString(), OnuReportEnumSummary.OLTALIAS.getField(), DataTypes.stringType()).setFixedWidth(110), col.column(
				OnuReportEnumSummary.OLTIP.toString(), OnuReportEnumSummary.OLTIP.getField(), DataTypes.stringType()).setFixedWidth(110),
				col.column(OnuReportEnumSummary.ACTIVE.toString(), OnuReportEnumSummary.ACTIVE.getField(), DataTypes.integerType()),
				col.column(OnuReportEnumSummary.INACTIVE.toString(), OnuReportEnumSummary.INACTIVE.getField(), DataTypes.integerType()),
				col.column(OnuReportEnumSummary.UNKNOWN.toString(), OnuReportEnumSummary.UNKNOWN.getField(), DataTypes.integerType()),
				col.column(OnuReportEnumSummary.TOTAL.toString(), OnuReportEnumSummary.TOTAL.getField(), DataTypes.integerType()),
				col.column(OnuReportEnumSummary.LOW.toString(), OnuReportEnumSummary.LOW.getField(), DataTypes.integerType()));

		rep.setColumnTitleStyle(stl.style().bold().setHorizontalTextAlignment(HorizontalTextAlignment.CENTER));
		rep.setColumnStyle(stl.style().setHorizontalTextAlignment(HorizontalTextAlignment.CENTER));
		return rep;

	}

	private JasperReportBuilder buildStoreSubReport() {
		// store's address subreport
		JasperReportBuilder storeReport = report();
		// Single untitled column bound to the storeInfo property of StoreData.
		storeReport.columns(col.column("", "storeInfo", DataTypes.stringType()));
		return storeReport;
	}

	/**
	 * Starts a fresh group with the OLT and ID key columns, then walks every OnuReportEnum value.
	 * When checkPagination closes this group, it calls buildAll again for the next group, so
	 * nesting depth equals the number of groups. The loop in each outer call then finds the
	 * remaining columns already in list.
	 */
	private void buildAll() {

		JasperReportBuilder rep = applyStyle(report());
		addKey(rep);

		List<OnuReportEnum> enumColumns = Arrays.asList(OnuReportEnum.values());

		for (OnuReportEnum onuReportEnum : enumColumns) {
			process(onuReportEnum, rep);
		}

		// Runs at every nesting level as the calls unwind; the paginations.size() tests in
		// closePagination decide whether this level's rep is still unplaced.
		closePagination(rep);

	}

	private void process(OnuReportEnum item, JasperReportBuilder rep) {

		// A column is added only when its enum key maps to Boolean true and it is not yet placed.
		// For example, SERIAL set to true gets a 107-wide column, while a flag whose key is absent
		// is skipped.
		if (parameters.containsKey(item.toString()) && (Boolean) parameters.get(item.toString()) && !list.contains(item.toString())) {
			if (mapSize.containsKey(item.toString())) {
				rep.addColumn(col.column(item.getDescription(), item.getField(), DataTypes.stringType()).setFixedWidth(mapSize.get(item.toString())));
			} else {
				rep.addColumn(col.column(item.getDescription(), item.getField(), DataTypes.stringType()));
			}
			// Recorded before checkPagination, whose thresholds count this column.
			list.add(item.toString());
			checkPagination(rep);
		}
	}

	// paginator layout
	private void closePagination(JasperReportBuilder rep) {
		// Adds the last, partly filled group. Portrait example with 6 columns selected:
		// checkPagination closed the first group at the 4th column, and this call adds columns 5
		// and 6 because 6 is above 4, at most 7, and one group exists. Totals of exactly 4, 8 or
		// 12 match no branch, because checkPagination already placed those groups. Landscape with
		// 8 columns selected gives a group of 7 and then a group of 1.
		if (land) {
			if (list.size() <= 6 && paginations.isEmpty()) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			} else if (list.size() > 7 && list.size() <= 12 && paginations.size() == 1) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			} else if (list.size() > 13 && paginations.size() <= 2) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			}
		} else {

			if (list.size() <= 3 && paginations.isEmpty()) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			} else if (list.size() > 4 && list.size() <= 7 && paginations.size() == 1) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			} else if (list.size() > 8 && list.size() <= 11 && paginations.size() == 2) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			} else if (list.size() != 16 && list.size() > 12 && paginations.size() <= 3) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
			}
		}
	}

	// build pagination report for selected ONT Fields
	private void checkPagination(JasperReportBuilder rep) {

		// Closes the current group once enough columns are in list. Portrait closes at the 4th,
		// 8th, 12th and 16th selected column, giving 4 per group. Landscape closes at the 7th,
		// 13th and 19th, giving 7, then 6, then 6. After adding the group it calls buildAll for
		// the next one and returns so no later branch also fires.
		if (land) {
			if (list.size() > 6 && paginations.isEmpty()) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			} else if (list.size() > 12 && paginations.size() == 1) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			} else if (list.size() > 18 && paginations.size() == 2) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			}
		} else {
			if (list.size() > 3 && paginations.isEmpty()) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			} else if (list.size() > 7 && paginations.size() == 1) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			} else if (list.size() > 11 && paginations.size() == 2) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			} else if (list.size() > 15 && paginations.size() == 3) {
				paginations.add(cmp.subreport(rep).setDataSource(exp.subDatasourceBeanCollection(DATA_STORE)));
				buildAll();
				return;
			}
		}
	}

	private void addKey(JasperReportBuilder rep) {
		// These two key columns open every group, so each page repeats OLT (width 110) and the ID
		// column.
		rep.columns(col.column("OLT", "olt", DataTypes.stringType()).setFixedWidth(110), col.column(OnuReportEnum.ID.toString(), "onuid",
				DataTypes.stringType()));
		rep.setColumnTitleStyle(stl.style().bold().setHorizontalTextAlignment(HorizontalTextAlignment.CENTER));
		rep.setColumnStyle(stl.style().setHorizontalTextAlignment(HorizontalTextAlignment.CENTER));
	}

	// datasource model
	@SuppressWarnings("unchecked")
	private JRBeanCollectionDataSource createDataSource() {
		// Wraps everything in one ReportData bean, whose list properties the subreports open by
		// name through exp.subDatasourceBeanCollection.
		List<ReportData> dataSource = new ArrayList<ReportData>();
		ReportData data = new ReportData();
		List<StoreData> storeList = new ArrayList<StoreData>();
		List<ReportInventarioOnuModel> fruitList = new ArrayList<ReportInventarioOnuModel>();
		List<ReportInventarioOnuModelSummary> summaryList = new ArrayList<ReportInventarioOnuModelSummary>();

		StoreData storeData = new StoreData();
		// Two fixed storeInfo lines fill the storeData list.
		storeData.setStoreInfo("Example Telecom Ltda.");
		storeList.add(storeData);

		storeData = new StoreData();
		storeData.setStoreInfo("Rua Exemplo, 100 - Centro, Example City");
		storeList.add(storeData);
		data.setStoreData(storeList);

		// Unchecked cast: element types are not checked here, only when Jasper reads the bean
		// fields.
		fruitList.addAll((Collection<ReportInventarioOnuModel>) dataSourceExternal.getData());
		summaryList.addAll((Collection<ReportInventarioOnuModelSummary>) dataSourceExternalSummary.getData());

		data.setFruitData(fruitList);
		data.setSummaryData(summaryList);
		dataSource.add(data);
		return new JRBeanCollectionDataSource(dataSource);
	}

	// DynamicReport Styles Definitions
	private JasperReportBuilder applyStyle(JasperReportBuilder rep) {
		// Shades only odd detail rows in light gray with rounded corners, giving alternating row
		// bands; the header background is rounded with no fill.
		StyleBuilder detailStyle = stl.style().setRadius(4).setBackgroundColor(new Color(230, 230, 230)).setLinePen(stl.pen().setLineColor(Color.LIGHT_GRAY));
		StyleBuilder headerStyle = stl.style().setRadius(4);
		RectangleBuilder headerBackground = cmp.rectangle().setStyle(headerStyle);
		RectangleBuilder detailBackground = cmp.rectangle().setStyle(detailStyle).setPrintWhenExpression(exp.printInOddRow());

		rep.setColumnStyle(Templates.columnStyle).setColumnTitleStyle(Templates.boldCenteredStyle).setColumnHeaderBackgroundComponent(headerBackground)
				.setDetailBackgroundComponent(detailBackground);
		return rep;
	}

	/**
	 * Property names must stay storeData, fruitData and summaryData, because the subreport
	 * expressions look them up by those strings.
	 */
	public class ReportData {

		private List<StoreData> storeData;
		private List<ReportInventarioOnuModel> fruitData;
		private List<ReportInventarioOnuModelSummary> summaryData;

		public List<StoreData> getStoreData() {
			return storeData;
		}

		public void setStoreData(List<StoreData> storeData) {
			this.storeData = storeData;
		}

		public List<ReportInventarioOnuModel> getFruitData() {
			return fruitData;
		}

		public void setFruitData(List<ReportInventarioOnuModel> fruitData) {
			this.fruitData = fruitData;
		}

		public List<ReportInventarioOnuModelSummary> getSummaryData() {
			return summaryData;
		}

		public void setSummaryData(List<ReportInventarioOnuModelSummary> summaryData) {
			this.summaryData = summaryData;
		}

	}

	/**
	 * Bean for the storeInfo field read by the store subreport.
	 */
	public class StoreData {
		private String storeInfo;

		public String getStoreInfo() {
			return storeInfo;
		}

		public void setStoreInfo(String storeInfo) {
			this.storeInfo = storeInfo;
		}
	}
}
