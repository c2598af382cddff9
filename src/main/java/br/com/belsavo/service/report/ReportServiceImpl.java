/*
 * Exposes report operations on top of a ReportGenerator configured with the temporary and
 * scheduled-report directories from shared constants. Generation returns a numeric id. getReport
 * later reads the file named id plus extension from the temporary directory. When the client asks
 * for "htmlfiles", it first zips the id.html_files folder. Failures are logged and turned into
 * null, -1 or partial lists rather than thrown. The schedule methods do no work and return
 * nothing, null or false.
 */
package br.com.belsavo.service.report;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.dao.DaoReports;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.report.jasper.ReportGenerator;
import br.com.belsavo.service.report.jasper.descriptor.AbstractReportDescriptor;
import br.com.belsavo.service.report.vo.Report;
import br.com.belsavo.service.report.vo.ReportSchedule;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;

public class ReportServiceImpl implements ReportService {

	private final transient ReportGenerator reportGenerator;
	private static final Logger log = Logger.getLogger("Report");

	public ReportServiceImpl() {
		Properties configReportGeneration = new Properties();
		configReportGeneration.put(ReportGenerator.CONF_DIR_TMP,
				ParksAbstractComponentConstants.DIRECTORY_TMP);
		configReportGeneration.put(ReportGenerator.CONF_DIR_SCHEDULED,
				ParksAbstractComponentConstants.DIRECTORY_SCHEDULED_REPORTS);
		reportGenerator = new ReportGenerator(configReportGeneration,
				new DaoReports());
	}

	/**
	 * Ids 2 and 4 are always attempted. Id 3 is added only when the caller has the named
	 * permission and the "audit" module is available. An exception is logged and the entries added
	 * so far are returned. For example, a failure in the I18N lookup yields a list without the
	 * id-4 entry.
	 */
	@Override
	public List<Report> getReports() {
		List<Report> list = new ArrayList<Report>();
		try {

			Report report = new Report();
			report.setId(2);
			report.setName("OLT");
			list.add(report);

			if (SecurityAdmin
					.hasPermission("Security Administration Management")
					&& ModuleUtils.isModuleAvailable("audit")) {
				report = new Report();
				report.setId(3);
				report.setName("Account");
				list.add(report);
			}
			report = new Report();
			report.setId(4);
			report.setName(I18N.getInstance().getMessage("category"));
			list.add(report);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return list;
	}

	@Override
	public byte[] getReport(long id, String ext) {
		byte[] fileArray = null;
		// For "htmlfiles", the folder id.html_files is zipped into id.zip, and the extension
		// switches to "zip" so that archive is what gets read back.
		if ("htmlfiles".equals(ext)) {
			genZip(id, ext);
			ext = "zip";
		}
		File file = new File(ParksAbstractComponentConstants.DIRECTORY_TMP
				+ File.separator + id + "." + ext);
		// A file is read only if it exists and its canonical parent equals the temporary
		// directory. An extension containing ".." or separators that resolves elsewhere yields
		// null. The byte array is sized from the file length.
		if (file.exists() && isInTmpDirectory(file)) {
			fileArray = new byte[(int) file.length()];
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				raf.readFully(fileArray);
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		return fileArray;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. For example, tmp/sub/../x.pdf compares as
	 * tmp/x.pdf and passes, while tmp/../x.pdf does not. Any IOException returns false.
	 */
	private static boolean isInTmpDirectory(File file) {
		try {
			File dir = new File(ParksAbstractComponentConstants.DIRECTORY_TMP
					+ File.separator).getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return dir.equals(parent);
		} catch (IOException e) {
			log.error(e.getMessage());
			return false;
		}
	}

	private void genZip(long id, String ext) {

		File folder = new File(ParksAbstractComponentConstants.DIRECTORY_TMP
				+ File.separator + id + ".html_files");
		// list returns null when the folder is missing or is not a directory. The method then logs
		// and leaves no zip behind.
		String[] filenames = folder.list();
		if (filenames == null) {
			log.error("Folder not found: " + folder.getAbsolutePath());
			return;
		}

		byte[] buf = new byte[1024];

		try {
			String outFilename = ParksAbstractComponentConstants.DIRECTORY_TMP
					+ File.separator + id + ".zip";
			// Writes or overwrites id.zip, storing each entry under its bare file name. It copies
			// in 1024-byte chunks until read returns -1.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
					outFilename));

			for (int i = 0; i < filenames.length; i++) {
				FileInputStream in = new FileInputStream(
						folder.getAbsolutePath() + File.separator
								+ filenames[i]);
				out.putNextEntry(new ZipEntry(filenames[i]));

				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
				in.close();
			}
			out.close();

		}

		catch (IOException e) {
			log.error(e.getMessage());
		}

	}

	@Override
	public void saveReportSchedule(ReportSchedule schedule)
			throws BusinessRulesException {

	}

	@Override
	public List<ReportSchedule> getSchedules() {
		return null;
	}

	@Override
	public long getReportSync(int reportId, String extension,
			List<KeyValue<String, Object>> filter) {
		// -1 tells callers generation failed, since successful ids are millisecond timestamps.
		long id = -1;
		try {
			id = reportGenerator.generateReport(reportId, extension, filter);
		} catch (Exception e) {
			log.error(e, e);
		}
		return id;
	}

	@Override
	public JasperPrint getReportSyncPreview(int reportId,
			List<KeyValue<String, Object>> filter) {
		JasperPrint id = null;
		try {
			id = reportGenerator.generateReportPreview(reportId, filter);
		} catch (Exception e) {
			log.error(e, e);
		}
		return id;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public List<? extends Object> getValuesReport(int descriptor,
			List<KeyValue<String, Object>> filter) {
		// Looks up the descriptor among those registered in the generator. The filter list is
		// turned into a map and set on the descriptor before getValues, whose result depends on
		// it.
		AbstractReportDescriptor abstractRep = this.reportGenerator
				.getDescriptor(descriptor);
		abstractRep.setFilter(KeyValue.toMap(filter));
		return abstractRep.getValues();
	}

	@Override
	public boolean deleteReportSchedule(String name)
			throws BusinessRulesException {
		return false;
	}

}
