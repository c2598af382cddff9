/*
 * Talks to a HASP dongle through the Aladdin API and turns what it reports into a HardKeyInfor.
 * init loads the Windows native runtime and creates the Hasp handle. getHardKeyInfor then logs in,
 * reads the license times and the key's clock, reads key memory as the license type, and logs out.
 * After each API call the code checks getLastError, and a nonzero code becomes a HardKeyException.
 * getHardKeyInfor turns that exception into a disconnected snapshot carrying the code.
 */
package br.com.belsavo.license.managerlicence.local;

import Aladdin.Hasp;
import Aladdin.HaspTime;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.license.managerlicence.local.xml.HaspInfor;

import java.io.StringReader;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

public class HardKeyImpl implements HardKey {

	private static final Logger log = Logger.getLogger("Licences");

	/**
	 * Static and shared by all instances: once any instance finishes init, every later init call
	 * returns immediately.
	 */
	private static boolean init;

	private long feature = 101;

	private Hasp hasp;

	private final String vendorCode = "VENDOR_CODE_PLACEHOLDER";

	private final String runtimeLibraryX86Windows = "HASPJava";

	private final String runtimeLibraryX64Windows = "HASPJava_x64";

	@Override
	public void init() throws Exception {
		if (init) {
			return;
		}
		log.trace("init " + getClass().getSimpleName());

		String operatingSystem = System.getProperty("os.name");
		String architecture = System.getProperty("os.arch");

		try {

			// Native libraries are loaded only on Windows, and an unrecognized architecture falls
			// back to the 32-bit library.
			if (operatingSystem.indexOf("Windows") != -1) {

				if ("x86".equals(architecture)) {
					System.loadLibrary(runtimeLibraryX86Windows);
				} else if ("amd64".equals(architecture) || "x86_64".equals(architecture)) {
					System.loadLibrary(runtimeLibraryX64Windows);
				} else {
					System.loadLibrary(runtimeLibraryX86Windows);
				}
			}

			hasp = new Hasp(feature);
			init = true;

		} catch (Throwable e) {
			log.error(e.getMessage(), e);
			throw new Exception(e);
		}
	}

	@Override
	public HardKeyInfor getHardKeyInfor() {
		// Never returns null. A HardKeyException yields its status code, any other failure yields
		// STATUS_UNKNOWN, and in both cases connected stays false.
		HardKeyInfor ret = null;

		try {
			ret = processGetHardKeyInfor();
		} catch (HardKeyException hke) {
			ret = new HardKeyInfor(hke.getStatusHardKey());
			log.error(hke.getMessage(), hke);
		} catch (Exception e) {
			ret = new HardKeyInfor(HardKeyStatus.STATUS_UNKNOWN);
			log.error(e.getMessage(), e);
		}
		log.trace(ret);
		return ret;
	}

	private HardKeyInfor processGetHardKeyInfor() throws HardKeyException, JAXBException {
		// Login must succeed before any session or memory read. If a later step fails, this object
		// is discarded, and the caller builds a fresh unconnected snapshot instead.
		HardKeyInfor hardKeyInfor = new HardKeyInfor();
		login();
		hardKeyInfor.setConnected(true);
		fillDateInfor(hardKeyInfor);
		fillDatasMemory(hardKeyInfor);
		logoff();
		hardKeyInfor.setStatus(0);
		return hardKeyInfor;
	}

	private void fillDatasMemory(HardKeyInfor hardKeyInfor) throws HardKeyException {
		String buffer = readMemory();
		hardKeyInfor.setTypeLicense(buffer);
	}

	private void login() throws HardKeyException {
		hasp.login(vendorCode);
		int status = hasp.getLastError();
		log.trace("login Hardkey " + HardKeyStatus.showMessageStatus(status));

		if (HardKeyStatus.isStatusError(status)) {
			throw new HardKeyException(status);
		}
	}

	private void logoff() throws HardKeyException {
		hasp.logout();
		int status = hasp.getLastError();
		log.trace("logoff Hardkey " + HardKeyStatus.showMessageStatus(status));
		if (HardKeyStatus.isStatusError(status)) {
			throw new HardKeyException(status);
		}
	}

	private void fillDateInfor(HardKeyInfor hardKeyInfor) throws HardKeyException, JAXBException {
		// Requests only the license element of the feature, which is the part HaspInfor is mapped
		// to unmarshal.
		String format = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<haspformat root=\"hasp_info\">" + "    <feature>"
				+ "        <element name=\"license\" />" + "    </feature>" + "</haspformat>";

		String message = getSessionInfor(format);

		HaspInfor haspInfor = haspInforUnmarshaller(message);

		// Key times are in seconds and are scaled to milliseconds, so the end is start plus total
		// time: for example, a start of 1,000,000 s and a total of 86,400 s put the end 86,400,000
		// ms after the start.
		long timeStampStart = Long.parseLong(haspInfor.getFeature().getLicense().getTime_start()) * 1000;
		long timeStampDays = Long.parseLong(haspInfor.getFeature().getLicense().getTotal_time()) * 1000;
		long timeStampEnd = timeStampStart + timeStampDays;

		Date dateStart = new Date(timeStampStart);
		Date dateEnd = new Date(timeStampEnd);

		// Days left are measured from the key's own real-time clock, not the host clock, and are
		// narrowed to int when stored.
		long timeStampHardKey = getTimeStamp() * 1000;
		long dayToExpired = InterfaceUtils.getDifferenceDays(new Date(timeStampHardKey), dateEnd);

		hardKeyInfor.setDateExpired(dateEnd);
		hardKeyInfor.setDateStart(dateStart);
		hardKeyInfor.setDayToExpired((int) dayToExpired);
	}

	private String getSessionInfor(String format) throws HardKeyException {
		String message = hasp.getSessionInfo(format);
		int status = hasp.getLastError();
		log.trace("getSessionInfo Hardkey " + HardKeyStatus.showMessageStatus(status));

		if (HardKeyStatus.isStatusError(status)) {
			throw new HardKeyException(status);
		}
		return message;
	}

	public HaspInfor haspInforUnmarshaller(String format) throws HardKeyException, JAXBException {
		JAXBContext jc = JAXBContext.newInstance(HaspInfor.class);
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		StringReader reader = new StringReader(format);
		HaspInfor haspInfor = (HaspInfor) unmarshaller.unmarshal(reader);
		return haspInfor;
	}

	private long getTimeStamp() throws HardKeyException {
		HaspTime hasptime = hasp.getRealTimeClock();
		int status = hasp.getLastError();
		log.trace("getTimeStamp Hardkey " + HardKeyStatus.showMessageStatus(status));

		if (HardKeyStatus.isStatusError(status)) {
			throw new HardKeyException(status);
		}
		return hasptime.getHaspTime();
	}

	/**
	 * Returns the reported size even when the status is an error, logging it instead of throwing.
	 */
	private int getTotalMemory() {
		int fsize = 0;
		fsize = hasp.getSize(65524L);
		int status = hasp.getLastError();

		if (HardKeyStatus.isStatusError(status)) {
			log.error("Error getTotalMemory: " + HardKeyStatus.showMessageStatus(status));
		}
		return fsize;
	}

	private String readMemory() throws HardKeyException {
		int fsize = getTotalMemory();
		String ret = "";
		// A zero size leaves the license type empty. Otherwise a 20-byte buffer is read from
		// offset 0 and converted through hex into text, and a failed read status throws.
		if (getTotalMemory() != 0) {
			int memorySize = 20;
			if (fsize > memorySize) {
				fsize = memorySize;
			}
			byte[] membuffer = new byte[memorySize];
			hasp.read(65524L, 0, membuffer);
			int status = hasp.getLastError();
			log.trace("readMemory Hardkey " + HardKeyStatus.showMessageStatus(status));

			if (HardKeyStatus.isStatusOk(status)) {
				String hexBuffer = InterfaceUtils.convertByteToHex(membuffer);
				String stringBuffer = InterfaceUtils.convertHexToString(hexBuffer);
				ret = stringBuffer;
			} else {
				throw new HardKeyException(status);
			}
		}
		return ret;
	}

}
