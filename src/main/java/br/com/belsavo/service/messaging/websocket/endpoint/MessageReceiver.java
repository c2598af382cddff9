/*
 * Keeps a desktop client in step with the server over a WebSocket and applies each pushed change
 * to the local tree, topology cache, maps and alarm views. On open it sends a JSON login frame
 * built with Gson. Each text frame is decoded with Jackson into an Event and queued on a single
 * worker thread, so events are applied one at a time in arrival order. processEvent picks one
 * branch by the event's class; some branches act on the worker thread and others pass Swing work
 * to the event dispatch thread with invokeLater. An abnormal close leads to up to five reconnect
 * attempts, then exit; a connect or timeout error leads to one attempt.
 */
package br.com.belsavo.service.messaging.websocket.endpoint;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.alarm.ClientAlarmCache;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsController;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsTree;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.componentsEnxofre.view.ControllerOpenONU;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.ManagerProcessTrap;
import br.com.belsavo.processtrap.StructTrap;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.processtrap.exceptions.ProcessTrapException;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.messaging.event.AlarmAcknowledged;
import br.com.belsavo.service.messaging.event.AlarmAdd;
import br.com.belsavo.service.messaging.event.AlarmFilterAdd;
import br.com.belsavo.service.messaging.event.AlarmFilterRemoved;
import br.com.belsavo.service.messaging.event.AlarmHistoryActiveUpdated;
import br.com.belsavo.service.messaging.event.AlarmHistoryInactiveUpdate;
import br.com.belsavo.service.messaging.event.AlarmListUpdate;
import br.com.belsavo.service.messaging.event.AlarmSeverityChanged;
import br.com.belsavo.service.messaging.event.AlarmSummaryUpdate;
import br.com.belsavo.service.messaging.event.AlarmTextChanged;
import br.com.belsavo.service.messaging.event.AlarmUnacknowledged;
import br.com.belsavo.service.messaging.event.CategoryChanged;
import br.com.belsavo.service.messaging.event.CategoryRemoved;
import br.com.belsavo.service.messaging.event.DefaultCategoryCreated;
import br.com.belsavo.service.messaging.event.DefaultCategoryRemoved;
import br.com.belsavo.service.messaging.event.Event;
import br.com.belsavo.service.messaging.event.EventAdd;
import br.com.belsavo.service.messaging.event.EventListUpdated;
import br.com.belsavo.service.messaging.event.KillClient;
import br.com.belsavo.service.messaging.event.ListStatusChanged;
import br.com.belsavo.service.messaging.event.MapSymbolRemoved;
import br.com.belsavo.service.messaging.event.MapSymbolUpdated;
import br.com.belsavo.service.messaging.event.MapSymbolsUpdated;
import br.com.belsavo.service.messaging.event.NEAddedToCategory;
import br.com.belsavo.service.messaging.event.NENameChanged;
import br.com.belsavo.service.messaging.event.NERemovedFromCategory;
import br.com.belsavo.service.messaging.event.NeManagedChanged;
import br.com.belsavo.service.messaging.event.PhysicalMapCreated;
import br.com.belsavo.service.messaging.event.PhysicalMapRemoved;
import br.com.belsavo.service.messaging.event.PhysicalMapUpdated;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingAdd;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingRemoved;
import br.com.belsavo.service.messaging.event.ProtectionSwitchingUpdate;
import br.com.belsavo.service.messaging.event.ReceiverTrap;
import br.com.belsavo.service.messaging.event.SeverityUpdate;
import br.com.belsavo.service.messaging.event.SplitterRemoved;
import br.com.belsavo.service.messaging.event.StatusChanged;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.messaging.event.SubNEAttachedToSplitter;
import br.com.belsavo.service.messaging.event.SubNERemoved;
import br.com.belsavo.service.messaging.event.SubNEsAdded;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientMapController;
import br.com.belsavo.view.maps.ClientTopoCache;
import br.com.belsavo.view.maps.StatusPropagationManager;
import br.com.belsavo.view.utils.ParksMainTree;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Marked as a JSR 356 client endpoint, so the WebSocket container calls the annotated open,
 * message, close and error methods for the session.
 */
@ClientEndpoint
public class MessageReceiver {

	/**
	 * Per-instance logger, also used from the worker and Swing runnables created below.
	 */
	private final Logger							log					= Logger.getLogger(MessageReceiver.class);
	/**
	 * Literal text the server sends in alarm filter fields to mean that no value was set; the
	 * AlarmFilterAdd branch turns it into a Java null.
	 */
	private static final String						NULL_KEY			= "null";
	/**
	 * One thread only, so events run strictly one after another in the order onText queued them,
	 * and branches without invokeLater never overlap each other.
	 */
	private final ExecutorService					executorMessage		= Executors.newFixedThreadPool(1);
	/**
	 * Shared by all instances, which is fine for reading because a configured ObjectMapper is
	 * thread-safe; incoming frames use Jackson while the outgoing login uses the Gson field below.
	 */
	private static final ObjectMapper				MAPPER				= new ObjectMapper();
	private final Gson								gson				= new Gson();
	/**
	 * Number of reconnect attempts after an abnormal close before the client shows a warning and
	 * exits.
	 */
	private static final int						MAX_RETRIES			= 5;

	@OnOpen
	public void onConnect(Session session) {
		try {
			// User and token are read from SecurityAdmin each time the socket opens, so a
			// reconnect sends whatever those hold at that moment.
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUser(SecurityAdmin.getUser());
			loginInfo.setToken(SecurityAdmin.getToken());
			// The first frame sent identifies the user, local address and desktop client type, with
			// the token the login returned. If it fails, including when the local host cannot be
			// resolved, the error is only logged and the session stays open.
			loginInfo.setIp(InetAddress.getLocalHost().getHostAddress());
			loginInfo.setTypeClient(ParksAbstractComponentConstants.TypeClient.DESKTOP);
			session.getBasicRemote().sendText(gson.toJson(loginInfo));
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	@OnMessage
	public void onText(Session session, String message) throws IOException {
		// Decoding runs on the container's receiving thread; a frame that cannot be read as an
		// Event throws here and nothing is queued for it.
		final Event evt = MAPPER.readValue(message, Event.class);
		// The receiving thread returns at once. The catch inside is needed because an exception
		// thrown from a submitted task is otherwise kept in a Future that nothing reads, so it
		// would vanish without a log line.
		executorMessage.submit(new Runnable() {
			@Override
			public void run() {
				try {
					processEvent(evt);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		});
	}

	@OnClose
	public void onWebSocketClose(Session session, CloseReason reason) {
		// Only close code 1006 (closed abnormally) starts reconnecting; a normal close or any
		// other code leaves the client disconnected without exiting.
		if (reason.getCloseCode().getCode() == CloseReason.CloseCodes.CLOSED_ABNORMALLY.getCode()) {
			int retries = 1;
			// Trace with every attempt failing: retries goes 1 through 5, one attempt each, and
			// after the fifth failure it becomes 6, which ends the loop. On success the break
			// keeps retries at 5 or less, so the exit below is skipped.
			while (retries <= MAX_RETRIES) {
				try {
					// Each attempt waits two seconds first, and the whole loop runs on the thread
					// that delivered the close. An interrupted sleep falls into the catch and
					// counts as a failed attempt without a connect call.
					Thread.sleep(2000);
					log.info("Trying to reconnect on server: " + retries);
					br.com.belsavo.view.login.Login.connectWebSocket();
					log.info("Reconnected");
					break;
				} catch (Exception e) {
					retries++;
				}
			}
			// Reached only when all five attempts failed. The warning is shown before System.exit
			// ends the process.
			if (retries > MAX_RETRIES) {
				log.info("Max retries reach. Closing client.");
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("connection.lost"));
				System.exit(0);
			}
		}
	}

	@OnError
	public void onWebSocketError(Throwable cause) {	
		// Only a refused connection or a socket timeout leads to a reconnect, tried once with no
		// delay; if it fails the error is logged and nothing else is tried. All other causes are
		// only logged.
		if( cause instanceof ConnectException || cause instanceof SocketTimeoutException) {
			try {
				br.com.belsavo.view.login.Login.connectWebSocket();
			} catch (Exception e) {
				log.error(e);
			}
		} else {
			log.error(cause.getMessage(), cause);
		}
	}
	
	/**
	 * Only the first instanceof branch that matches runs. An event of a class not listed is logged
	 * at debug level and otherwise ignored. Exceptions from parsing or lookups go to the caller,
	 * which is onText's executor wrapper.
	 */
	public void processEvent(Event evt) throws Exception {
		log.debug("Event received " + evt.getClass().getSimpleName());
		if (evt instanceof DefaultCategoryCreated) {
			ParksMainTree.getInstance().addCategory(((DefaultCategoryCreated) evt).getId());
		} else if (evt instanceof DefaultCategoryRemoved) {
			ParksMainTree.getInstance().removeCategory(((DefaultCategoryRemoved) evt).getId());
		} else if (evt instanceof CategoryChanged) {
			CategoryChanged cc = (CategoryChanged) evt;
			ParksMainTree.getInstance().updateCategory(cc.getId(), cc.getName(), cc.getParent(), cc.getImage());
			ClientMapController.getInstance().updateMapImage(cc.getId(), cc.getImage());
		} else if (evt instanceof CategoryRemoved) {
			ParksMainTree.getInstance().removeCategory(((CategoryRemoved) evt).getId());
		} else if (evt instanceof ListStatusChanged) {
			// Status changes are applied to the cache right away on the worker thread. Tree and
			// map refreshes are collected and done in one batch on the Swing thread.
			ListStatusChanged listStatusChanged = (ListStatusChanged) evt;
			final List<String> nes = new ArrayList<>();
			final List<String> mapIds = new ArrayList<>();
			for (StatusChanged sc : listStatusChanged.getListStatusChanged()) {
				// A critical NE (not a sub-NE) sets the status of its PONs to unknown
				if (!sc.getNe().contains(":") && sc.getStatus() == ClientSeverityCache.getInstance().getCritical()) {
					StatusPropagationManager.getInstance().setPONStatusUnknow(sc.getNe());
				}
				// Keys look like "ip:type:subNe", so the first colon part is the NE address.
				ClientTopoCache.getInstance().updateStatus(sc.getNe(), sc.getStatus());
				String ipNe =  sc.getNe().split("\\:")[0];
				if (!nes.contains(ipNe)) {
					nes.add(ipNe);
				}
				String[] id = sc.getNe().split("\\:");
				if (id.length > 2) {
					String onuId = id[2];
					String[] onuParts = onuId.split("\\.");
					if (onuParts.length >= 2) {
						String pon = onuParts[0] + "." + onuParts[1];
						String mapId = ipNe + "_" + pon;
						if (!mapIds.contains(mapId)) {
							mapIds.add(mapId);
						}
					}
				}
			}
			// The lists are final and not changed after this point, so the deferred runnable reads
			// them safely. NE ips and PON map ids are merged into one set for a single refresh.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(nes);
					Set<String> ids = new HashSet<String>(nes);
					ids.addAll(mapIds);
					ClientMapController.getInstance().refresh(ids);
				}
			});
		} else if (evt instanceof NENameChanged) {
			NENameChanged nc = (NENameChanged) evt;
			// The alias is stored in the cache before the tree is told, so the tree update runs
			// after the new name is in place.
			ClientTopoCache.getInstance().setAlias(nc.getNe(), nc.getNewName());
			ParksMainTree.getInstance().updateAlias(nc.getNe(), true);
		} else if (evt instanceof NEAddedToCategory) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					NEAddedToCategory na = (NEAddedToCategory) evt;
					ParksMainTree.getInstance().addNEToCategory(na.getNe(), na.getId(), na.getPons());
				}
			});
		} else if (evt instanceof SubNEAdded) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					SubNEAdded sna = (SubNEAdded) evt;
					// Built in the same "ne:type:subNe" form that status keys use in the
					// ListStatusChanged branch.
					final String key = sna.getNe() + ":" + sna.getType() + ":" + sna.getSubNe();
					ClientTopoCache.getInstance().updateStatus(key, sna.getStatus());
					ParksMainTree.getInstance().addSubNEToNE(sna.getNe(), sna.getSubNe(), sna.getType(), sna.getStatus());
					final String mapId = sna.getNe() + "_" + sna.getSubNe();
					ClientMapController.getInstance().refresh(mapId);
				}
			});
		} else if (evt instanceof SubNEsAdded) {
			SubNEsAdded subNEsAdded = (SubNEsAdded) evt;
			final Set<String> idsMap = new HashSet<>();
			final Map<String, List<SubNEAdded>> ponStatus = new HashMap<>();
			// The cache is updated for every entry on the worker thread. PON entries are grouped
			// by NE for the tree and also mark their own map for refresh.
			for (SubNEAdded subNEAdded : subNEsAdded.getListSubNEAdded()) {
				final String key = subNEAdded.getNe() + ":" + subNEAdded.getType() + ":" + subNEAdded.getSubNe();
				ClientTopoCache.getInstance().updateStatus(key, subNEAdded.getStatus());
				if (TopoServiceConstants.DescriptionMO.GPON_PON.toString().equals(subNEAdded.getType())) {
					if (ponStatus.get(subNEAdded.getNe()) == null) {
						ponStatus.put(subNEAdded.getNe(), new ArrayList<SubNEAdded>());
					}
					ponStatus.get(subNEAdded.getNe()).add(subNEAdded);
					idsMap.add(subNEAdded.getNe() + "_" + subNEAdded.getSubNe());
				} else if (TopoServiceConstants.DescriptionMO.GPON_ONU.toString().equals(subNEAdded.getType())) {
					// The ONU's PON is its first two dotted parts, for example "1.2.7" gives map
					// id "ne_1.2". An ONU id with fewer than two dotted parts throws here, which
					// leaves the remaining entries unapplied.
					String indPon = subNEAdded.getSubNe().split("\\.")[0] + "." + subNEAdded.getSubNe().split("\\.")[1];
					String idMap = subNEAdded.getNe() + "_" + indPon;
					idsMap.add(idMap);
				}
			}
			SwingUtilities.invokeLater(() -> {
				// If any PON was present, the tree adds the grouped PONs. Otherwise, for a
				// non-empty list, only the first entry's NE gets a severity refresh. An empty list
				// just refreshes an empty set of maps. Lists with neither PONs nor ONUs also take
				// the second path.
				boolean isOnuAdd = ponStatus.isEmpty() && subNEsAdded.getListSubNEAdded().size() > 0;
				if (!ponStatus.isEmpty()) {
					ParksMainTree.getInstance().addPonsToNE(ponStatus);
				} else if ( isOnuAdd ) {
					String ipNe = subNEsAdded.getListSubNEAdded().get(0).getNe();
					ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(ipNe);
				} 
				ClientMapController.getInstance().refresh(idsMap);
			});
		} else if (evt instanceof NERemovedFromCategory) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					NERemovedFromCategory nr = (NERemovedFromCategory) evt;
					// Removal runs before the lookup, so findNEs sees the tree without this
					// category's node. The cache is kept while the NE still appears under another
					// category.
					ParksMainTree.getInstance().removeNEFromCategory(nr.getNe(), nr.getCategory());
					// Removes all NE related information from cache
					if (ParksMainTree.getInstance().findNEs(nr.getNe()).isEmpty()) {
						ClientTopoCache.getInstance().clearCache(nr.getNe());
					}
				}
			});
		} else if (evt instanceof SubNERemoved) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					SubNERemoved sr = (SubNERemoved) evt;
					String type = ":GPON_ONU:";
					String pon = "";
					// Three id forms: "1.2", two dotted parts, is a PON; three colon parts is a
					// PON given as its first part, whose map is also closed; anything else stays
					// an ONU.
					if (sr.getSubNe().split("\\.").length == 2) {
						type = ":GPON_PON:";
						ParksMainTree.getInstance().removeSubNEFromNE(sr.getNe(), sr.getSubNe());
					} else if (sr.getSubNe().split(":").length == 3) {
						type = ":GPON_PON:";
						String[] pons = sr.getSubNe().split(":");
						ClientMapController.getInstance().removeMap(sr.getNe() + "_" + pons[0]);
						ParksMainTree.getInstance().removeSubNEFromNE(sr.getNe(), sr.getSubNe());
						// The event is changed before id is built below, so cache keys use only
						// the PON part, such as "ne:GPON_PON:1.2".
						sr.setSubNe(pons[0]);
						pon = pons[0];
					}
					String id = sr.getNe() + type + sr.getSubNe();
					// True only when neither PON form matched. The ONU's PON is the text before
					// its last dot, so "1.2.5" refreshes map "ne_1.2".
					if (type.contains(TopoServiceConstants.DescriptionMO.GPON_ONU.toString())) {
						ControllerOpenONU.closeOnuModule(sr.getNe(), sr.getSubNe());
						pon = sr.getSubNe().substring(0, sr.getSubNe().lastIndexOf("."));
					}
					ClientTopoCache.getInstance().removeStatus(id);
					ClientTopoCache.getInstance().removeAlias(id);
					ClientTopoCache.getInstance().removeHasSubNEs(id);
					ClientTopoCache.getInstance().removeSplitterInfo(sr.getNe(), sr.getSubNe());
					ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(sr.getNe());
					ClientMapController.getInstance().refresh(sr.getNe() + "_" + pon);
				}
			});
		} else if (evt instanceof SubNEAttachedToSplitter) {
			SubNEAttachedToSplitter sa = (SubNEAttachedToSplitter) evt;
			// The PON's cached has-sub-NEs entry is dropped before the ONU is linked to the
			// splitter. Tree and map refreshes run on the worker thread here, not through
			// invokeLater.
			ClientTopoCache.getInstance().removeHasSubNEs(sa.getNe() + ":GPON_PON:" + sa.getPon());
			ClientTopoCache.getInstance().attachOnuToSplitter(sa.getSplitter(), sa.getSubNe());
			ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(sa.getNe());
			ClientMapController.getInstance().refresh(sa.getNe());
		} else if (evt instanceof SplitterRemoved) {
			SplitterRemoved sr = (SplitterRemoved) evt;
			// Only cache entries change for a removed splitter; no tree or map refresh follows.
			ClientTopoCache.getInstance().removeHasSubNEs(sr.getNe() + ":GPON_PON:" + sr.getPon());
			ClientTopoCache.getInstance().removeSplitterInfo(sr.getNe(), sr.getPon());
		} else if (evt instanceof PhysicalMapRemoved) {
			PhysicalMapRemoved pr = (PhysicalMapRemoved) evt;
			ParksMainTree.getInstance().removePhysicalMap(pr.getId());
			ClientMapController.getInstance().removeMap(pr.getId());
		} else if (evt instanceof PhysicalMapUpdated) {
			PhysicalMapUpdated pu = (PhysicalMapUpdated) evt;
			// An update replaces the tree node by removing it and adding it again with the new
			// label and parent. The map is then closed and reopened so its contents are rebuilt.
			ParksMainTree.getInstance().removePhysicalMap(pu.getId());
			ParksMainTree.getInstance().addPhysicalMap(pu.getId(), pu.getLabel(), pu.getParent());
			ClientMapController.getInstance().removeMap(pu.getId());
			ClientMapController.getInstance().openMap(pu.getId());
		} else if (evt instanceof PhysicalMapCreated) {
			PhysicalMapCreated pc = (PhysicalMapCreated) evt;
			ParksMainTree.getInstance().addPhysicalMap(pc.getId(), pc.getLabel(), pc.getParent());
		} else if (evt instanceof MapSymbolRemoved) {
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					MapSymbolRemoved msr = (MapSymbolRemoved) evt;
					ClientMapController.getInstance().remove(msr.getId(), msr.getMap());
				}
			});
		} else if (evt instanceof MapSymbolUpdated) {
			// Symbol type "LINK" creates or updates an edge with endpoints and corner points. Any
			// other type is treated as a node with position, size and icon. The model changes
			// here, and the repaint is deferred to the Swing thread.
			final MapSymbolUpdated msr = (MapSymbolUpdated) evt;
			if ("LINK".equals(msr.getType())) {
				ClientMapController.getInstance().createOrUpdateLink(msr.getId(), msr.getMap(), msr.getNeid(), msr.getLabel(), msr.getMenu(), msr.getType(), msr
						.getFrom(), msr.getTo(), msr.getTooltip(), msr.getCorners());
			} else {
				ClientMapController.getInstance().createOrUpdateNode(msr.getId(), msr.getMap(), msr.getNeid(), msr.getLabel(), msr.getMenu(), msr.getType(), msr
						.getX(), msr.getY(), msr.getWidth(), msr.getHeight(), msr.getIcon(), msr.getTooltip(), msr.getTo());
			}
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					ClientMapController.getInstance().refresh(msr.getMap());
				}
			});
		} else if ( evt instanceof MapSymbolsUpdated ) {
			// Collecting map names in a set refreshes each affected map once, however many of its
			// symbols changed.
			Set<String> nameMapsToUpdate = new HashSet<>();
			MapSymbolsUpdated symbols = (MapSymbolsUpdated) evt;
			for (MapSymbolUpdated msr : symbols.getListMapSymbolsUpdated()) {
				if ("LINK".equals(msr.getType())) {
					ClientMapController.getInstance().createOrUpdateLink(msr.getId(), msr.getMap(), msr.getNeid(), msr.getLabel(), msr.getMenu(), msr.getType(), msr
							.getFrom(), msr.getTo(), msr.getTooltip(), msr.getCorners());
					nameMapsToUpdate.add(msr.getMap());
				} else {
					ClientMapController.getInstance().createOrUpdateNode(msr.getId(), msr.getMap(), msr.getNeid(), msr.getLabel(), msr.getMenu(), msr.getType(), msr
							.getX(), msr.getY(), msr.getWidth(), msr.getHeight(), msr.getIcon(), msr.getTooltip(), msr.getTo());
					nameMapsToUpdate.add(msr.getMap());
				}
			}
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					ClientMapController.getInstance().refresh(nameMapsToUpdate);
				}
			});
		} else if (evt instanceof KillClient) {
			MainGUI.getInstance().logOut(true);
		} else if( evt instanceof NeManagedChanged ) {
		    	NeManagedChanged neManagedEvent = (NeManagedChanged) evt;
			
			// The first pass stores every status and updates the tree. The second pass refreshes
			// maps, so each map refresh sees all statuses already in the cache.
			List<KeyValue<String, Integer>> moIdAndStatus = neManagedEvent.getNeAndSubNEsStatus();
			for (KeyValue<String, Integer> keyValue : moIdAndStatus) {
				ClientTopoCache.getInstance().updateStatus(keyValue.getKey(), keyValue.getValue());
				ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(keyValue.getKey());
			}
			
			moIdAndStatus = neManagedEvent.getNeAndSubNEsStatus();
			for (KeyValue<String, Integer> keyValue : moIdAndStatus) {
				ClientMapController.getInstance().refresh(keyValue.getKey());
			}
		} else if (evt instanceof SeverityUpdate) {
			// Reloads the whole severity cache; the event carries no data of its own.
			ClientSeverityCache.getInstance().updateCache();
		} else if( evt instanceof AlarmListUpdate ) {
			// These four branches only mark lists as out of date and fetch nothing; the controller
			// decides when to reload them.
			AlarmsAndEventsController.getInstance().setUpToDateAlarmList(false);
		} else if( evt instanceof AlarmHistoryActiveUpdated ) {
			AlarmsAndEventsController.getInstance().setUpToDateAlarmActiveList(false);
		} else if( evt instanceof AlarmHistoryInactiveUpdate ) {
			AlarmsAndEventsController.getInstance().setUpToDateAlarmInactiveList(false);
		} else if( evt instanceof EventListUpdated ) {
			AlarmsAndEventsController.getInstance().setUpToDateEventList(false);
			AlarmsAndEventsController.getInstance().setUpToDateEventHistoricList(false);
		} else if( evt instanceof AlarmAcknowledged ) {
			AlarmAcknowledged alarmAcknowledged = (AlarmAcknowledged) evt;
			// Ids and numeric fields come as strings and are parsed here. Text that is not a
			// number throws NumberFormatException, which the executor wrapper logs.
			AlarmsAndEventsController.getInstance().updateAcknowledged(Long.parseLong(alarmAcknowledged.getId()), alarmAcknowledged.getUser());
		} else if( evt instanceof AlarmUnacknowledged ) {
			AlarmUnacknowledged alarmunAcknowledged = (AlarmUnacknowledged) evt;
			// Unacknowledging goes through the same update with an empty user.
			AlarmsAndEventsController.getInstance().updateAcknowledged(Long.parseLong(alarmunAcknowledged.getId()), "");
		} else if( evt instanceof AlarmSeverityChanged ) {
			AlarmSeverityChanged alarmSeverityChanged = (AlarmSeverityChanged) evt;
			// The severity is applied to the client alarm cache by NE and to the alarm list by
			// alarm id; the counter update follows.
			ClientAlarmCache.getInstance().updateSeverity( alarmSeverityChanged.getNeid(), Integer.parseInt(alarmSeverityChanged.getSeverity()) );
			AlarmsAndEventsController.getInstance().updateAlarmSeverity(Long.parseLong(alarmSeverityChanged.getId()), Integer.parseInt(alarmSeverityChanged.getSeverity()));
			AlarmsAndEventsController.getInstance().updateAlarmCounter(Long.parseLong(alarmSeverityChanged.getId()), Integer.parseInt(alarmSeverityChanged.getCounter()));
		} else if( evt instanceof AlarmAdd ) {
			AlarmAdd alarm = (AlarmAdd) evt;
			// The event fields are copied into the alarm value object that the controller's list
			// holds.
			Alarm newAlarm = new Alarm();
			newAlarm.setId(alarm.getId());
			newAlarm.setDescription(alarm.getDescription());
			newAlarm.setNeid(alarm.getNeid());
			newAlarm.setSubNeId(alarm.getSubNeId());
			newAlarm.setCreatedAt(alarm.getCreatedAt());
			newAlarm.setLastModified(alarm.getLastModified());
			newAlarm.setAcknowledged(alarm.isAcknowledged());
			newAlarm.setText(alarm.getText());
			newAlarm.setAssignedUser(alarm.getAssignedUser());
			newAlarm.setSeverity(alarm.getSeverity());
			newAlarm.setAlarmType(alarm.getAlarmType());
			AlarmsAndEventsController.getInstance().addAlarmToList(newAlarm);
		} else if( evt instanceof EventAdd ) {
			EventAdd event = (EventAdd) evt;
			br.com.belsavo.service.alarmsandevents.vo.Event newEvent = new br.com.belsavo.service.alarmsandevents.vo.Event();
			newEvent.setId(event.getEventId());
			newEvent.setCategory(event.getCategory());
			newEvent.setDescription(event.getDescription());
			// A missing description-parameters value is stored as an empty string, never null.
			newEvent.setDescriptionParams(  event.getDescriptionParams() == null ? "" : event.getDescriptionParams() );
			newEvent.setNeid(event.getNeid());
			newEvent.setSubNeId(event.getSubNeId());
			newEvent.setRelatedAlarm(event.getRelatedAlarm());
			newEvent.setSeverity(event.getSeverity());
			newEvent.setTime(event.getTime());
			newEvent.setType(event.getType());
			AlarmsAndEventsController.getInstance().addEventToList(newEvent);
		} else if( evt instanceof AlarmFilterAdd ) {
			AlarmFilterAdd alarmFilterAdd = (AlarmFilterAdd) evt;
			AlarmFilter filter = new AlarmFilter();
			filter.setName(alarmFilterAdd.getFilterName());
			// Each string field that arrives as the text "null" becomes a real null. Severities
			// and the history flag are copied as they are.
			filter.setNeid(NULL_KEY.equals(alarmFilterAdd.getNeid()) ? null:alarmFilterAdd.getNeid());
			filter.setSubneid(NULL_KEY.equals(alarmFilterAdd.getSubneid()) ? null:alarmFilterAdd.getSubneid());
			filter.setSeverities(alarmFilterAdd.getSeverities());
			filter.setText(NULL_KEY.equals(alarmFilterAdd.getDescription()) ? null:alarmFilterAdd.getDescription());
			filter.setAcknowledged(NULL_KEY.equals(alarmFilterAdd.getAcknowledged()) ? null:alarmFilterAdd.getAcknowledged());
			filter.setAckuser(NULL_KEY.equals(alarmFilterAdd.getAckUser()) ? null:alarmFilterAdd.getAckUser());
			filter.setCreatedAtStart(NULL_KEY.equals(alarmFilterAdd.getCreatedAtStart()) ? null:alarmFilterAdd.getCreatedAtStart());
			filter.setCreatedAtStop(NULL_KEY.equals(alarmFilterAdd.getCreatedAtStop()) ? null:alarmFilterAdd.getCreatedAtStop());
			filter.setLastModifiedStart(NULL_KEY.equals(alarmFilterAdd.getLastModifiedStart()) ? null:alarmFilterAdd.getLastModifiedStart());
			filter.setLastModifiedStop(NULL_KEY.equals(alarmFilterAdd.getLastModifiedStop()) ? null:alarmFilterAdd.getLastModifiedStop());
			filter.setHistory(alarmFilterAdd.isHistory());
			AlarmsAndEventsTree.getInstance().addFilter(filter);
		} else if( evt instanceof AlarmFilterRemoved ) {
			AlarmFilterRemoved alarmFilterRemoved = (AlarmFilterRemoved) evt;
			AlarmsAndEventsTree.getInstance().removeFilter(alarmFilterRemoved.getName());
		} else if( evt instanceof AlarmTextChanged ) {
			AlarmTextChanged alarmTextChanged = (AlarmTextChanged) evt;
			AlarmsAndEventsController.getInstance().updateAlarmText(Long.parseLong(alarmTextChanged.getId()), alarmTextChanged.getText());
			AlarmsAndEventsController.getInstance().updateLastModified(Long.parseLong(alarmTextChanged.getId()), alarmTextChanged.getLastModified());
		} else if( evt instanceof ReceiverTrap ) {
			ReceiverTrap receiverTrap = (ReceiverTrap) evt;
			StructTrap structTrap = new StructTrap();
			structTrap.setCommunity(receiverTrap.getCommunity());
			structTrap.setNetworkAddress(receiverTrap.getIp());
			// Varbinds come as one tab-separated string of "oid=value" entries. For "a=1\tb",
			// "a=1" gives value "1" and "b" gives an empty value. An entry with more than one "="
			// also keeps an empty value.
			String[] valuesVarbinds = receiverTrap.getVarbinds().split("\t");
			List<Varbind> varbinds = new ArrayList<Varbind>(valuesVarbinds.length);
			for( String valueVarbinds : valuesVarbinds ) {
				String oid = valueVarbinds.split("=")[0];
				String value = "";
				if( valueVarbinds.split("=").length == 2 ) {
					value = valueVarbinds.split("=")[1];
				}
				varbinds.add( new Varbind(new Oid(oid), value) );
			}
			structTrap.setVarbinding(varbinds);
			// The trap is built on the worker thread and processed on the Swing thread, where a
			// ProcessTrapException is logged instead of being passed on.
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					try {
						ManagerProcessTrap.getInstance().processTrap(structTrap);
					} catch (ProcessTrapException e) {
						log.error(e.getMessage(), e);
					}
				}
			});
		} else if( evt instanceof AlarmSummaryUpdate ) {
			AlarmSummaryUpdate s = (AlarmSummaryUpdate) evt;
			// Nothing happens while no summary chart exists. A null new severity reloads all chart
			// data; otherwise the parsed new and old severities are passed.
			if( AlarmsAndEventsController.getInstance().getSummaryChart() != null ) {
				if( s.getNewSeverity() == null ) {
					AlarmsAndEventsController.getInstance().getSummaryChart().updateData();
				} else { // update severity
					AlarmsAndEventsController.getInstance().getSummaryChart().updateSeverity(Integer.parseInt(s.getNewSeverity()), Integer.parseInt(s.getOldSeverity()));
				}
			}
		} else if( evt instanceof ProtectionSwitchingAdd ) {
			List<ProtectionSwitching> listProtectionSwitching = ((ProtectionSwitchingAdd) evt).getListProtectionSwitching();
			// For each entry the cache is changed, then the NE's severity node and the whole tree
			// are refreshed, so the tree is updated once per entry.
			for (ProtectionSwitching ps : listProtectionSwitching) {
				ClientTopoCache.getInstance().addPS(ps);
				ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(ps.getIp());
				ParksMainTree.getInstance().updateTree();
			}
		} else if( evt instanceof ProtectionSwitchingRemoved ) {
			List<ProtectionSwitching> listProtectionSwitching = ((ProtectionSwitchingRemoved) evt).getListProtectionSwitching();
			for (ProtectionSwitching ps : listProtectionSwitching) {
				ClientTopoCache.getInstance().removePS(ps.getIp(), ps.getId());
				ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(ps.getIp());
				ParksMainTree.getInstance().updateTree();
			}
		} else if( evt instanceof ProtectionSwitchingUpdate ) {
			List<ProtectionSwitching> listProtectionSwitching = ((ProtectionSwitchingUpdate) evt).getListProtectionSwitching();
			// An update only refreshes severity nodes; the cached protection switching data stays
			// as it is.
			for (ProtectionSwitching ps : listProtectionSwitching) {
				ParksMainTree.getInstance().updateSeverityNodeNeAndSubNes(ps.getIp());
			}
		}
	}
}
