package br.com.belsavo.service.report;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.testsupport.ServerProcess;
import br.com.belsavo.testsupport.StandInNode;
import standin.InProcessStandIn;

/**
 * The reports the server's ReportService fills from the templates the build compiles: the
 * accounting report of an audit trail, the OLT inventory (with its ONU subreport) and the category
 * report of the stand-in device, each exported as the client saves it.
 */
@Order(3)
class ReportServiceTest {

	private static ReportService reports;
	private static StandInNode node;

	@BeforeAll
	static void startServer() throws Exception {
		ServerProcess.ensureStarted();
		reports = RMIServiceFactory.getInstance().getObject(ReportService.class);
		// The node is added once, so every report finds the OLT and its ONU 1.1.1.
		node = new StandInNode();
	}

	@AfterAll
	static void removeNode() throws Exception {
		node.close();
	}

	private static byte[] export(int report, String extension, Map<String, Object> filter) {
		// getReportSync returns an id for the built report. The same extension must be given again
		// to fetch the file.
		long id = reports.getReportSync(report, extension, KeyValue.toKeyValue(filter));
		byte[] file = reports.getReport(id, extension);
		// the server keeps the exported file in its tmp folder
		for (String name : new String[] { id + "." + extension, id + ".html_files/img_0_0_0.png", id + ".html_files" }) {
			// An HTML export also leaves an image and a files folder. The files are deleted first
			// so the folder is empty when it comes last. A failed delete is ignored.
			new File(ServerProcess.ROOT, "tmp/" + name).delete();
		}
		return file;
	}

	private static String pdfText(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, so the loop runs from 1 to the page count inclusive.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			// Page texts are joined with no separator between them.
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		return text.toString();
	}

	@Test
	void accountingReportOfAnAuditTrailExportsItsRowsToPdf() throws Exception {
		LoginService login = RMIServiceFactory.getInstance().getObject(LoginService.class);
		LoginInfo info = new LoginInfo();
		info.setUser("super");
		info.setPassword("super");
		info.setRememberMe(true);
		info.setIp("127.0.0.1");
		info.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
		// Logging in, auditing and logging out puts a login, the test operation and a logoff of
		// super into the trail the report reads.
		login.login(info);
		RMIServiceFactory.getInstance().getObject(AuthAuditService.class).audit("SUCCESS", "Report test operation", "node", "Reports");
		login.logout(info);

		// The filter as the accounting panel sends it
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("userName", "super");
		filter.put("category", "All");
		// The window from 2000 to 2100 takes in every entry of the trail, whatever the run date.
		filter.put("accountBeginDate", "1/1/2000");
		filter.put("accountBeginTime", "00:00");
		filter.put("accountEndDate", "1/1/2100");
		filter.put("accountEndTime", "00:00");
		filter.put("localeClient", Locale.ENGLISH);
		filter.put(ReportService.PARAMETER_NAME_REPORT, "Accounting of super");
		String text = pdfText(export(ReportService.REPORT_ACCOUNT, ReportService.EXTENSION_PDF, filter));
		assertTrue(text.contains("Accounting of super"), text);
		assertTrue(text.contains("Report test operation"), text);
		// Login and Logoff: super are the entries left by the login and logout above.
		assertTrue(text.contains("Login"), text);
		assertTrue(text.contains("Logoff: super"), text);
	}

	private static Map<String, List<String>> oltsOfCategory() {
		Map<String, List<String>> olts = new HashMap<String, List<String>>();
		// The key is the category path in brackets, root first, mapped to the OLT hosts in that
		// category. The reports print the path as Root->Reports.
		olts.put("[Root,Reports]", new ArrayList<String>(List.of(InProcessStandIn.HOST)));
		return olts;
	}

	@Test
	void oltInventoryReportExportsTheOltAndItsOnuSubreport() throws Exception {
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("olts", oltsOfCategory());
		filter.put("all_onus", Boolean.TRUE);
		String pdf = pdfText(export(ReportService.REPORT_OLT, ReportService.EXTENSION_PDF, filter));
		// One category holding one OLT gives a total of 1.
		assertTrue(pdf.contains("Root->Reports") && pdf.contains("Total OLTs: 1"), pdf);
		// the subreport of the OLT's ONUs: the stand-in's ONU 1.1.1
		assertTrue(pdf.contains("1.1.1 PRKS00A1B2C3"), pdf);
		// The same filter is exported as CSV and then as HTML, and each must name the host.
		String csv = new String(export(ReportService.REPORT_OLT, ReportService.EXTENSION_CSV, filter), StandardCharsets.UTF_8);
		assertTrue(csv.contains(InProcessStandIn.HOST), csv);
		String html = new String(export(ReportService.REPORT_OLT, ReportService.EXTENSION_HTML, filter), StandardCharsets.UTF_8);
		assertTrue(html.contains(InProcessStandIn.HOST), html);
	}

	@Test
	void categoryReportExportsOneRowPerCategory() throws Exception {
		// The category panel groups the categories under their root
		Map<String, Object> groups = new HashMap<String, Object>();
		// Unlike the OLT report, this filter nests the category map under the name of its root.
		groups.put("Root", oltsOfCategory());
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("olts", groups);
		filter.put("all_onus", Boolean.TRUE);
		String csv = new String(export(ReportService.REPORT_CATEGORY, ReportService.EXTENSION_CSV, filter), StandardCharsets.UTF_8);
		// The one CSV row holds the category path, an empty column, then the counts.
		assertTrue(csv.contains("Root->Reports,,1,1,0,0"), csv);
		assertTrue(pdfText(export(ReportService.REPORT_CATEGORY, ReportService.EXTENSION_PDF, filter)).contains("Total OLTs: 1"));
		String html = new String(export(ReportService.REPORT_CATEGORY, ReportService.EXTENSION_HTML, filter), StandardCharsets.UTF_8);
		// In HTML, the > of the arrow is written as the entity &gt;.
		assertTrue(html.contains("Root-&gt;Reports"), html);
	}

	@Test
	void onuReportInLandscapeShowsTheThirdPageOfSixteenColumns() throws Exception {
		// The ONU report panel with 16 columns ticked, landscape: the columns go 7, 6 and 3 a page
		Map<String, Boolean> columns = new HashMap<String, Boolean>();
		for (OnuReportEnum column : OnuReportEnum.values()) {
			// Every column up to and including IPCLIENT in enum order is ticked, except ID; all
			// later columns are set to false.
			columns.put(column.toString(), column != OnuReportEnum.ID && column.ordinal() <= OnuReportEnum.IPCLIENT.ordinal());
		}
		// LANDSCAPE travels in the same map as the column flags.
		columns.put("LANDSCAPE", true);
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("olts", oltsOfCategory());
		filter.put("showParams", columns);
		String csv = new String(export(ReportService.REPORT_ONU, ReportService.EXTENSION_CSV, filter), StandardCharsets.UTF_8);
		// IP Client is the heading of IPCLIENT, the last ticked column, so its presence shows the
		// third page's columns were exported.
		assertTrue(csv.contains("Location Map") && csv.contains("IP Client"), csv);
	}
}
