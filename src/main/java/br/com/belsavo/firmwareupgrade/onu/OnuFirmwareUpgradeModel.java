/*
 * Manages automatic ONU firmware upgrades on an OLT over SNMP, using the upgrade task row at index
 * 1.1.3 and its hex bitmaps, in which each PON owns a 32-digit block. getPonsStatusByIpOltBean
 * reads the participant bitmap, caches it in static fields and builds the device and PON tree with
 * each PON's active flag and protection role. updateAutomaticUpgrade compares that tree with an
 * edited copy, rewrites the blocks of PONs whose flag changed and writes the bitmap back.
 * setFileAndVersion writes the image name and revision for each hardware type, and
 * getUpgradeStatus decodes the per-phase bitmaps into a map from ONU to a phase constant. Each of
 * these four SNMP methods first builds an SNMP v1 NE from the topology parameters and loads the
 * matching bean data through ClientServerUtilsInterface.
 */
package br.com.belsavo.firmwareupgrade.onu;

import br.com.belsavo.abstractcomponent.utils.ClientServerUtilsInterface;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.Abstractequipament.GenericEquipment;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeService;
import br.com.belsavo.service.firmwareupgrade.onu.DeviceBean;
import br.com.belsavo.service.firmwareupgrade.onu.FirmwareUpgradeUtils;
import br.com.belsavo.service.firmwareupgrade.onu.PonBean;
import br.com.belsavo.service.firmwareupgrade.vo.OltBean;
import br.com.belsavo.service.firmwareupgrade.vo.OnuFirmwareFileVO;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Instances share the cached bitmap through static fields, so a call on one instance changes what
 * another reads.
 */
public class OnuFirmwareUpgradeModel {

	/**
	 * Phase codes that getUpgradeStatus stores per ONU, one for each progress bitmap it decodes;
	 * when an ONU appears in several bitmaps, the entry that comes later in the SNMP walk decides
	 * its code.
	 */
	public static final int UPGRADE_IN_PROGRESS = 0;
	public static final int UPGRADE_DOWNLOADING = 1;
	public static final int UPGRADE_ACTIVATING = 2;
	public static final int UPGRADE_COMMITTING = 3;
	public static final int UPGRADE_FINAL = 4;
	public static final int UPGRADE_RESULT = 5;

	/**
	 * Shared by every instance. getPonsStatusByIpOltBean resets and reloads it and
	 * updateAutomaticUpgrade edits it, reloading it first when it belongs to another OLT.
	 */
	private static String oltOnuBitmap = null;
	/**
	 * Set by getPonsStatusByIpOltBean before its empty-address check, so a null or empty address
	 * still replaces the recorded owner of the cache.
	 */
	private static String oltOnuBitmapIp = null;

	/**
	 * Looked up once per instance at construction; facade carries the bitmap read and all writes,
	 * and fuSvc creates hardware type rows.
	 */
	private InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
	private FirmwareUpgradeService fuSvc = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);

	private Logger log = Logger.getLogger(OnuFirmwareUpgradeModel.class);

	/**
	 * Returns null for a null or empty address, and returns before setting the device list when
	 * the topology reports no PONs. Only devices numbered up to 2 are added, each holding its PONs
	 * in ascending order.
	 */
	public OltBean getPonsStatusByIpOltBean(String ipAddress) throws Exception {

		// The cache is cleared before any check, so an empty or failed lookup leaves no bitmap
		// from a previous OLT.
		oltOnuBitmap = null;
		oltOnuBitmapIp = ipAddress;

		OltBean oltBean = null;

		if (ipAddress == null || ipAddress.isEmpty()) {
			return oltBean;
		}

		oltBean = FirmwareUpgradeUtils.getOltBeanByIpAddress(ipAddress);

		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		// portSnmp must be a numeric string; Integer.parseInt throws NumberFormatException
		// otherwise, including when the key is absent.
		Properties propertiesNE = KeyValue.toProperties(topo.getParameters(ipAddress));

		NE ne = null;
		ne = new NE(ipAddress);
		ne.setCommunityRead((String) propertiesNE.get("readCommunity"));
		ne.setCommunityWrite((String) propertiesNE.get("writeCommunity"));
		ne.setTimeOut(20);
		ne.setTrapPort(Integer.parseInt((String) propertiesNE.get("portSnmp")));
		ne.setVersionSNMP(1);

		ClientServerUtilsInterface utils = RMIServiceFactory.getInstance()
				.getObject(ClientServerUtilsInterface.class);
		// Loads the task bean data for this NE before the subtree walk that names the same bean.
		utils.loadData("br.com.belsavo.db.beans.BeanUpgradeTask", ne.getIp());

		List<String> variables = new ArrayList<String>();
		variables.add(OnuFirmwareUpgradeModel.OID_TASK_RESULT_ENTRY);
		GetTargetSnmp get = new GetTargetSnmp(new GenericEquipment(ne, ""));
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanUpgradeTask");

		// Each returned name is split into the column name followed by its index parts, and only
		// the participant bitmap of row 1.1.3 is kept.
		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
		for (ValuesSnmp snmp : ret) {
			String[] str = snmp.getName().split("\\.");
			if ("onuUpgradeParticipantPortListBitMap".equals(str[0]) && "1".equals(str[1]) && "1".equals(str[2]) && "3".equals(str[3])) {
				oltOnuBitmap = snmp.getValue();
				break;
			}
		}

		Properties filter = new Properties();
		filter.setProperty("NAME", ipAddress + ":GPON_PON:*");

		List<String> listPons = topo.getAllSubNEsProtectionSyntax(ipAddress);

		if (listPons.isEmpty()) {
			log.error("Pons list returned empty [" + ipAddress + "]");
			return oltBean;
		}

		List<String[]> devponList = new ArrayList<String[]>();
		for (String pons : listPons) {
			devponList.add(pons.split("\\."));
		}
		// Sorts numerically by device, then by PON, so "1.10" follows "1.2" and each device's PONs
		// are contiguous, which the grouping loop below relies on.
		Collections.sort(devponList, new Comparator<String[]>() {
			@Override
			public int compare(String[] str1, String[] str2) {
				if (Integer.parseInt(str1[0]) > Integer.parseInt(str2[0])) {
					return 1;
				} else if (Integer.parseInt(str1[0]) < Integer.parseInt(str2[0])) {
					return -1;
				} else if (Integer.parseInt(str1[1]) > Integer.parseInt(str2[1])) {
					return 1;
				} else if (Integer.parseInt(str1[1]) < Integer.parseInt(str2[1])) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		DeviceBean deviceBean = null;
		List<DeviceBean> deviceBeanList = new ArrayList<DeviceBean>();
		List<PonBean> ponBeanList = null;

		// Holds the device currently being filled; starting at 0 makes the first entry open a new
		// DeviceBean.
		int device = 0;
		ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory.getInstance()
				.getObject(ProtectionSwitchingService.class);
		for (String[] devpon : devponList) {
			boolean hasProtectWorking = false;
			boolean hasProtectProtection = false;

			if (Integer.parseInt(devpon[0]) <= 2) {
				// Marks the PON as working when it equals a pair's slot1.port1 and as protection
				// when it equals slot2.port2; different pairs can set both flags. The pair list is
				// fetched again for each PON.
				List<ProtectionSwitching> l = protectionSwitchingService.getAll(ne.getIp());
				for (ProtectionSwitching bps : l) {
					String vWorking = bps.getInitWorkingSlot1() + "." + bps.getInitWorkingPort1();
					String vProtection = bps.getInitProtectSlot2() + "." + bps.getInitProtectPort2();

					if (vWorking.equals(devpon[0] + "." + devpon[1])) {
						hasProtectWorking = true;
					}
					if (vProtection.equals(devpon[0] + "." + devpon[1])) {
						hasProtectProtection = true;
					}
				}

				// A new device number opens a new DeviceBean with a fresh PON list; the setPonList
				// call below stores the same list object again each time.
				if (device != Integer.parseInt(devpon[0])) {
					device = Integer.parseInt(devpon[0]);

					deviceBean = new DeviceBean();
					deviceBean.setNumber(device);

					deviceBeanList.add(deviceBean);

					ponBeanList = new ArrayList<PonBean>();
				}

				PonBean ponBean = new PonBean();
				ponBean.setNumber(Integer.parseInt(devpon[1]));
				ponBean.setSwitchingWorking(hasProtectWorking);
				ponBean.setSwitchingProtection(hasProtectProtection);
				// Active only when a non-empty bitmap was read and this PON's whole block is F.
				ponBean.setActive(
						(oltOnuBitmap != null && !oltOnuBitmap.isEmpty()) ? isPonDeviceActive(oltOnuBitmap, Integer.parseInt(devpon[0]), Integer.parseInt(devpon[1])) : false);

				ponBeanList.add(ponBean);

				deviceBean.setPonList(ponBeanList);
			}
		}

		oltBean.setDeviceList(deviceBeanList);

		return oltBean;
	}

	/**
	 * The leading dot, and the trailing dot on the row status names, let the row index be appended
	 * directly, e.g. OID_TASK_ROW_STATUS + "1.1.3".
	 */
	private static final String OID_TASK_RESULT_ENTRY = ".onuUpgradeTaskandResultEntry";
	private static final String OID_TASK_ROW_STATUS = ".onuUpgradeTaskandResultRowStatus.";


	private static final String OID_HW_TYPE_ROW_STATUS = ".onuUpgradeHwTypeRowStatus.";
	private static final String OID_HW_TYPE_ENTRY = ".onuUpgradeHwTypeEntry";

	/**
	 * Does nothing unless some PON with matching device and PON numbers changed its active flag.
	 * Only PONs present in both beans are compared, and block positions come from the old bean's
	 * device and PON numbers.
	 */
	public void updateAutomaticUpgrade(OltBean oldOltBean, OltBean newOltBean) throws Exception {

		if (hasPonsStatusChanged(oldOltBean, newOltBean)) {

			// The same task row that getPonsStatusByIpOltBean reads the bitmap from.
			String fullIndex = "1.1.3";
			// Reloading replaces both static fields, so the local copy below is taken after it.
			if (oltOnuBitmapIp == null || !oltOnuBitmapIp.equals(newOltBean.getIpAddress())) {
				getPonsStatusByIpOltBean(newOltBean.getIpAddress());
			}
			String bitMap = oltOnuBitmap;
			GenericEquipment equip = null;
			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
			Properties propertiesNE = KeyValue.toProperties(topo.getParameters(newOltBean.getIpAddress()));
			NE ne = new NE(newOltBean.getIpAddress());
			ne.setCommunityRead((String) propertiesNE.get("readCommunity"));
			ne.setCommunityWrite((String) propertiesNE.get("writeCommunity"));
			ne.setTimeOut(20);
			ne.setTrapPort(Integer.parseInt((String) propertiesNE.get("portSnmp")));
			ne.setVersionSNMP(1);
			equip = new GenericEquipment(ne, "");

			ClientServerUtilsInterface utils = RMIServiceFactory.getInstance()
					.getObject(ClientServerUtilsInterface.class);
			utils.loadData("br.com.belsavo.db.beans.BeanUpgradeHwType", ne.getIp());
			utils.loadData("br.com.belsavo.db.beans.BeanUpgradeTask", ne.getIp());

			// Ensures hardware type rows exist on the OLT through the firmware upgrade service
			// before the task row is written.
			createHwTypeIfRequired(equip);

			for (DeviceBean deviceBean : oldOltBean.getDeviceList()) {
				if (deviceBean == null) {
					continue;
				}
				for (DeviceBean newDeviceBean : newOltBean.getDeviceList()) {
					if (deviceBean.getNumber() == newDeviceBean.getNumber()) {
						for (PonBean ponBean : deviceBean.getPonList()) {
							if (ponBean == null) {
								continue;
							}
							for (PonBean newPonBean : newDeviceBean.getPonList()) {
								if (ponBean.getNumber() == newPonBean.getNumber() &&
										((ponBean.isActive() == true && newPonBean.isActive() == false)
												|| (ponBean.isActive() == false && newPonBean.isActive() == true))) {

									// Deactivation zeroes the PON's 32-digit block; activation
									// fills it with F, the value isPonDeviceActive tests for.
									if (newPonBean.isActive() == false) {
										bitMap = createBitmap("00000000000000000000000000000000", bitMap, deviceBean.getNumber(), ponBean.getNumber(),
												deviceBean.getPonList().size());
									} else {
										// With no bitmap yet, the row status is written alone in
										// its own request. The four option columns are then queued
										// in values and go out with the final bitmap write, and
										// the bitmap starts as eight zero blocks of 256 hex
										// digits. Later activations in the same call skip this
										// because bitMap is no longer empty.
										if (bitMap == null || bitMap.isEmpty()) {
											values.add(new ValuesSnmp("4", OnuFirmwareUpgradeModel.OID_TASK_ROW_STATUS + fullIndex));

											SetTargetSnmp set = new SetTargetSnmp(equip);
											set.setValues(values);
											set.setNameBean("BeanUpgradeTask");

											facade.setSnmp(set);

											values.clear();
											values.add(new ValuesSnmp("2", ".onuUpgradeTaskandResultOnuUpgradeOption." + fullIndex));
											values.add(new ValuesSnmp("1", ".onuUpgradeImageInstance." + fullIndex));
											values.add(new ValuesSnmp("1", ".onuUpgradeRebootMode." + fullIndex));
											values.add(new ValuesSnmp("1", ".onuUpgradeSwapMethod." + fullIndex));

											bitMap = "00000000000000000000000000000000"
													+ ".00000000000000000000000000000000"
													+ ".00000000000000000000000000000000"
													+ ".00000000000000000000000000000000"
													+ ".00000000000000000000000000000000"
													+ ".00000000000000000000000000000000"
													+ ".00000000000000000000000000000000"
													+ ".00000000000000000000000000000000";
										}

										bitMap = createBitmap("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", bitMap, deviceBean.getNumber(), ponBean.getNumber(),
												deviceBean.getPonList().size());
									}
								}
							}
						}
					}
				}
			}

			// This is a reference comparison: bitMap is a different object only after createBitmap
			// or the zero-block start replaced it. The bitmap is then sent together with any
			// queued option columns and becomes the cached value.
			if (oltOnuBitmap != bitMap) {
				values.add(new ValuesSnmp(bitMap, ".onuUpgradeParticipantPortListBitMap." + fullIndex));

				SetTargetSnmp set = new SetTargetSnmp(equip);
				set.setValues(values);
				set.setNameBean("BeanUpgradeTask");

				facade.setSnmp(set);

				oltOnuBitmap = bitMap;
			}

		}

	}

	/**
	 * Returns false for a null or too-short bitmap. Only uppercase F counts as set, so a block
	 * holding lowercase f reads as inactive. Example: device 2, PON 1 gives offset 128, which is
	 * digits 128 to 159 once the dots are removed.
	 */
	private boolean isPonDeviceActive(String oltOnuBitmap, int device, int pon) {

		if (oltOnuBitmap == null) {
			return false;
		}

		String bitmap = oltOnuBitmap.replaceAll("\\.", "");

		// Each device spans 128 hex digits and each PON 32; a PON is active when its whole block is set
		int offset = (device - 1) * 128 + (pon - 1) * 32;

		if (bitmap.length() < offset + 32) {
			return false;
		}
		String bits = bitmap.substring(offset, offset + 32);
		if (bits.length() != 32) {
			return false;
		}

		for (char c : bits.toCharArray()) {
			if (c != 'F') {
				return false;
			}
		}
		return true;

	}

	/**
	 * Decodes a bitmap into "device.pon.onu" strings for devices 1 and 2, PONs 1 to 4 and ONUs 1
	 * to 128. Returns null for null input and an empty list when every digit is 0. Once any digit
	 * is non-zero, the bitmap must hold at least 256 hex digits without dots, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static List<String> getOnuList(String bitmap) {
		if (bitmap == null) {
			return null;
		}

		List<String> l = new ArrayList<String>();

		bitmap = bitmap.replaceAll("\\.", "");

		if (bitmap.length() != bitmap.replaceAll("[^0]", "").length()) {

			for (int device = 1; device <= 2; device++) {
				for (int pon = 1; pon <= 4; pon++) {

					int offset = (device - 1) * 128 + (pon - 1) * 32;
					String octets = bitmap.substring(offset, offset + 32);
					if (octets.length() != 32) {
						continue;
					} else if (octets.length() == octets.replaceAll("[^0]", "").length()) {
						continue;
					}

					// Each hex digit holds four ONUs, most significant bit first
					for (int octet = 1; octet <= 32; octet++) {
						// Example: a 'C' as the second digit gives 1100, so ONUs 5 and 6; parseInt
						// with radix 16 accepts either case.
						String bits = Integer.toBinaryString(Integer.parseInt(Character.toString(octets.charAt(octet - 1)), 16));
						while (bits.length() < 4) {
							bits = "0" + bits;
						}
						for (int bit = 1; bit <= bits.length(); bit++) {
							if (bits.charAt(bit - 1) == '1') {
								int onuId = ((octet - 1) * 4) + bit;
								l.add(device + "." + pon + "." + onuId);
							}
						}
					}

				}
			}

		}

		return l;
	}

	/**
	 * Maps each ONU on a pair's working PON to 3.<pair id>.<onu>, drops ONUs on a protection PON
	 * and keeps the rest; the first matching pair decides. Example: pair 4 with working side 1.2
	 * turns 1.2.5 into 3.4.5. Slot and port are compared joined without a separator. With no
	 * pairs, the list is returned as a set, so duplicates collapse either way.
	 */
	private Set<String> convertVirtualOnuList(String ipAddress, List<String> onuList) throws Exception {

		Set<String> onuListToReturn = new HashSet<String>();

		ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory.getInstance()
				.getObject(ProtectionSwitchingService.class);

		List<ProtectionSwitching> listBeanProtectionSwitching = protectionSwitchingService.getAll(ipAddress);

		if (!listBeanProtectionSwitching.isEmpty()) {
			for (String onu : onuList) {
				boolean isProtected = false;
				for (ProtectionSwitching beanPS : listBeanProtectionSwitching) {
					String virtualWorking = beanPS.getInitWorkingSlot1() + "." + beanPS.getInitWorkingPort1();
					String virtualProtect = beanPS.getInitProtectSlot2() + "." + beanPS.getInitProtectPort2();

					if ((onu.split("\\.")[0] + onu.split("\\.")[1]).equals((virtualWorking.split("\\.")[0] + virtualWorking.split("\\.")[1]))) {
						onuListToReturn.add(3 + "." + beanPS.getId() + "." + onu.split("\\.")[2]);
						isProtected = true;
						break;
					} else if ((onu.split("\\.")[0] + onu.split("\\.")[1]).equals((virtualProtect.split("\\.")[0] + virtualProtect.split("\\.")[1]))) {
						isProtected = true;
						break;
					}
				}
				if (!isProtected) {
					onuListToReturn.add(onu);
				}
			}
			return onuListToReturn;
		} else {
			return new HashSet<String>(onuList);
		}
	}

	/**
	 * Replaces one 32-digit block and returns the bitmap with a dot between every two hex digits.
	 * Dots are first stripped and re-inserted every 32 digits: more than 500 digits gives 16
	 * blocks by inserting from 480 down, otherwise 8 blocks from 224 down. Working from the end
	 * keeps the earlier positions valid.
	 */
	private String createBitmap(String value, String oltOnuBitmap, int device, int pon, int pons) {

		StringBuilder sb = new StringBuilder();
		sb.append(oltOnuBitmap.replaceAll("\\.", ""));

		int maxBit = sb.length() > 500 ? 480 : 224;
		for (int i = maxBit; i > 0; i -= 32) {
			sb.insert(i, ".");
		}
		oltOnuBitmap = sb.toString();

		String[] bm = oltOnuBitmap.split("\\.");
		// The block index assumes four PONs per device, so device 2, PON 3 gives 6. Eight blocks
		// are rebuilt, or sixteen when the device lists more than eight PONs, so the split bitmap
		// must hold that many.
		int x = ((device - 1) * 4) + (pon - 1);
		sb = new StringBuilder();
		int maxPon = pons > 8 ? 16 : 8;
		for (int i = 0; i < maxPon; i++) {
			if (i == x) {
				sb.append(value);
			} else {
				sb.append(bm[i]);
			}
		}
		char[] arr = sb.toString().toCharArray();

		sb = new StringBuilder();
		int i = 0;
		// Example: 256 digits become 128 two-digit groups joined by 127 dots, 383 characters in
		// all.
		for (char c : arr) {
			if (i % 2 == 0 && i != 0) {
				sb.append(".");
			}
			sb.append(c);
			i++;
		}
		if (sb.charAt(sb.length() - 1) == '.') {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/**
	 * Delegates by IP address to the firmware upgrade service.
	 */
	private void createHwTypeIfRequired(AbstractEquipament equip) throws Exception {
		fuSvc.createHwTypeIfRequired(equip.getNE().getIp());
	}

	/**
	 * Each hardware type of the file gets one SNMP set that writes its revision and image name to
	 * row <hwType>.1.3, with the type trimmed, e.g. " 12 " gives 12.1.3. A failing set throws and
	 * leaves the later types unwritten.
	 */
	public void setFileAndVersion(String olt, OnuFirmwareFileVO fir) throws Exception {

		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		Properties propertiesNE = KeyValue.toProperties(topo.getParameters(olt));
		NE ne = new NE(olt);
		ne.setCommunityRead((String) propertiesNE.get("readCommunity"));
		ne.setCommunityWrite((String) propertiesNE.get("writeCommunity"));
		ne.setTimeOut(20);
		ne.setTrapPort(Integer.parseInt((String) propertiesNE.get("portSnmp")));
		ne.setVersionSNMP(1);

		ClientServerUtilsInterface utils = RMIServiceFactory.getInstance()
				.getObject(ClientServerUtilsInterface.class);
		GenericEquipment equip = new GenericEquipment(ne, "");

		utils.loadData("br.com.belsavo.db.beans.BeanUpgradeHwType", ne.getIp());

		createHwTypeIfRequired(equip);

		List<String> hwTypes = fir.getHwTypes();

		for (String hwType : hwTypes) {
			String version = fir.getRev();
			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			String fullIndex = hwType.trim() + ".1.3";
			values.add(new ValuesSnmp(version, ".onuUpgradeHwTypeHwRevision." + fullIndex));
			values.add(new ValuesSnmp(fir.getNameExtension(), ".onuUpgradeHwTypeImageName." + fullIndex));

			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanUpgradeHwType");
			facade.setSnmp(set);

		}

	}

	/**
	 * Reads the task table at row 1.1.3 and decodes each progress bitmap into ONU IDs, physical or
	 * virtual after convertVirtualOnuList, each mapped to its phase constant. Uses its own facade
	 * lookup rather than the field.
	 */
	public Map<String, Integer> getUpgradeStatus(String ipAddress) throws Exception {
		Map<String, Integer> statusByOnu = new HashMap<String, Integer>();

		TopoService topo = RMIServiceFactory.getInstance().getObject(TopoService.class);
		Properties propertiesNE = KeyValue.toProperties(topo.getParameters(ipAddress));

		NE ne = null;
		ne = new NE(ipAddress);
		ne.setCommunityRead((String) propertiesNE.get("readCommunity"));
		ne.setCommunityWrite((String) propertiesNE.get("writeCommunity"));
		ne.setTimeOut(20);
		ne.setTrapPort(Integer.parseInt((String) propertiesNE.get("portSnmp")));
		ne.setVersionSNMP(1);

		ClientServerUtilsInterface utils = RMIServiceFactory.getInstance()
				.getObject(ClientServerUtilsInterface.class);
		utils.loadData("br.com.belsavo.db.beans.BeanUpgradeTask", ne.getIp());

		List<String> variables = new ArrayList<String>();
		variables.add(OnuFirmwareUpgradeModel.OID_TASK_RESULT_ENTRY);
		GetTargetSnmp get = new GetTargetSnmp(new GenericEquipment(ne, ""));
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanUpgradeTask");

		InterfaceAcessSNMP facadeNms = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		List<ValuesSnmp> resultGet = facadeNms.getSnmpSubTree(get);

		for (ValuesSnmp v : resultGet) {
			String[] str = v.getName().split("\\.");
			if (("1".equals(str[1])) && ("1".equals(str[2])) && "3".equals(str[3])) {
				if ("onuUpgradeImageInstancePortListBitMap".equals(str[0])) {
					List<String> onuList = getOnuList(v.getValue());

					for (String onu : convertVirtualOnuList(ne.getIp(), onuList)) {
						statusByOnu.put(onu, OnuFirmwareUpgradeModel.UPGRADE_IN_PROGRESS);
					}
				} else if ("onuUpgradeProgressDownloadPortListBitMap".equals(str[0])) {
					List<String> onuList = getOnuList(v.getValue());

					for (String onu : convertVirtualOnuList(ne.getIp(), onuList)) {
						statusByOnu.put(onu, OnuFirmwareUpgradeModel.UPGRADE_DOWNLOADING);
					}
				} else if ("onuUpgradeProgressActivatePortListBitMap".equals(str[0])) {
					List<String> onuList = getOnuList(v.getValue());

					for (String onu : convertVirtualOnuList(ne.getIp(), onuList)) {
						statusByOnu.put(onu, OnuFirmwareUpgradeModel.UPGRADE_ACTIVATING);
					}
				} else if ("onuUpgradeProgressCommitPortListBitMap".equals(str[0])) {
					List<String> onuList = getOnuList(v.getValue());

					for (String onu : convertVirtualOnuList(ne.getIp(), onuList)) {
						statusByOnu.put(onu, OnuFirmwareUpgradeModel.UPGRADE_COMMITTING);
					}
				} else if ("onuUpgradeProgressFinalPortListBitMap".equals(str[0])) {
					List<String> onuList = getOnuList(v.getValue());

					for (String onu : convertVirtualOnuList(ne.getIp(), onuList)) {
						statusByOnu.put(onu, OnuFirmwareUpgradeModel.UPGRADE_FINAL);
					}
				} else if ("onuUpgradeResultPortListBitMap".equals(str[0])) {
					List<String> onuList = getOnuList(v.getValue());

					for (String onu : convertVirtualOnuList(ne.getIp(), onuList)) {
						statusByOnu.put(onu, OnuFirmwareUpgradeModel.UPGRADE_RESULT);
					}
				}
			}
		}

		return statusByOnu;
	}

	/**
	 * Builds one OltBean per managed NE, using the managed object id as its IP address and the
	 * configured name as its alias. Throws IllegalStateException with a localized message when no
	 * NE is managed or the topology returns null.
	 */
	public List<OltBean> getOltListFromServer() throws Exception {
		List<OltBean> oltList = new ArrayList<OltBean>();

		SystemConfigurationService systemConfiguration = RMIServiceFactory.getInstance()
				.getObject(SystemConfigurationService.class);

		TopoService topoService = RMIServiceFactory.getInstance().getObject(TopoService.class);
		List<ManagedObject> equipsFiberLink = topoService.getAllNEsMO();

		if (equipsFiberLink != null) {
			for (ManagedObject ne : equipsFiberLink) {
				if (topoService.isManaged(ne.getIdMO())) {

					OltBean oltBean = new OltBean();
					oltBean.setIpAddress(ne.getIdMO());
					oltBean.setHostAlias(systemConfiguration.getName(ne.getIdMO()));
					oltBean.setOid(ne.getOid());

					oltList.add(oltBean);
				}
			}
		}

		if (oltList.isEmpty()) {
			throw new IllegalStateException(I18N.getInstance().getMessage("op_fu_olt_list_empty"));
		}

		return oltList;
	}

	/**
	 * True when at least one PON with equal device and PON numbers in both beans flips its active
	 * flag; null entries and PONs present in only one bean are ignored. Scanning continues after
	 * the first change.
	 */
	protected boolean hasPonsStatusChanged(OltBean oldOltBean, OltBean newOltBean) {

		boolean ret = false;
		for (DeviceBean deviceBean : oldOltBean.getDeviceList()) {
			if (deviceBean == null) {
				continue;
			}
			for (DeviceBean newDeviceBean : newOltBean.getDeviceList()) {
				if (newDeviceBean != null && deviceBean.getNumber() == newDeviceBean.getNumber()) {
					for (PonBean ponBean : deviceBean.getPonList()) {
						if (ponBean == null) {
							continue;
						}
						for (PonBean newPonBean : newDeviceBean.getPonList()) {
							if (newPonBean != null && ponBean.getNumber() == newPonBean.getNumber() &&
									((ponBean.isActive() == true && newPonBean.isActive() == false)
											|| (ponBean.isActive() == false && newPonBean.isActive() == true))) {
								ret = true;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Both overloads delegate to the firmware upgrade service, which is looked up on each call;
	 * this one passes no address, and the other passes an IP address.
	 */
	public List<OltBean> getlistActiveOnu() throws Exception {

		FirmwareUpgradeService fus = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);

		return fus.getlistActiveOnu();
	}

	public List<OltBean> getlistActiveOnu(String ip) throws Exception {

		FirmwareUpgradeService fus = RMIServiceFactory.getInstance().getObject(FirmwareUpgradeService.class);

		return fus.getlistActiveOnu(ip);
	}
}
