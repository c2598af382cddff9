/*
 * Sends every listed bus event class across a real websocket and back. Each event's fields are
 * filled with distinct values, then a Tyrus server starts. Its Sender endpoint broadcasts all of
 * SENT through ClientCommHandlerImpl when a text message arrives from the client. The Receiver, a
 * MessageReceiver subclass, stores each decoded event by class. SENT must be filled before the
 * server starts, because the endpoint reads it on its own thread. After waiting for one event of
 * each class or a timeout, every non-static field is compared by reflection.
 */
package br.com.belsavo.service.messaging.websocket.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import br.com.belsavo.service.messaging.event.AlarmAcknowledged;
import br.com.belsavo.service.messaging.event.AlarmAdd;
import br.com.belsavo.service.messaging.event.AlarmFilterRemoved;
import br.com.belsavo.service.messaging.event.AlarmTextChanged;
import br.com.belsavo.service.messaging.event.AlarmUnacknowledged;
import br.com.belsavo.service.messaging.event.CategoryChanged;
import br.com.belsavo.service.messaging.event.CategoryRemoved;
import br.com.belsavo.service.messaging.event.DefaultCategoryCreated;
import br.com.belsavo.service.messaging.event.DefaultCategoryRemoved;
import br.com.belsavo.service.messaging.event.Event;
import br.com.belsavo.service.messaging.event.EventAdd;
import br.com.belsavo.service.messaging.event.KillClient;
import br.com.belsavo.service.messaging.event.MapSymbolRemoved;
import br.com.belsavo.service.messaging.event.MapSymbolUpdated;
import br.com.belsavo.service.messaging.event.PhysicalMapCreated;
import br.com.belsavo.service.messaging.event.PhysicalMapRemoved;
import br.com.belsavo.service.messaging.event.PhysicalMapUpdated;
import br.com.belsavo.service.messaging.event.ReceiverTrap;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.util.ClientCommHandlerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpoint;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.glassfish.tyrus.client.ClientManager;
import org.glassfish.tyrus.server.Server;
import org.junit.jupiter.api.Test;

/**
 * The bus events cross the websocket as the program sends them: the server side encodes each one
 * with ClientCommHandlerImpl.broadcast on a Tyrus session, and the client's MessageReceiver
 * decodes the text by the class name it carries. Every field, filled with its own value, must
 * arrive unchanged in an object of the same class.
 */
class EventJsonRoundTripTest {

	/**
	 * RECEIVED is keyed by class, so a class listed twice would keep its size below EVENTS.size().
	 * The wait below would then always run its full 30 seconds.
	 */
	private static final List<Class<? extends Event>> EVENTS = Arrays.asList(AlarmAdd.class, AlarmAcknowledged.class,
			AlarmUnacknowledged.class, AlarmTextChanged.class, AlarmFilterRemoved.class, EventAdd.class, ReceiverTrap.class,
			MapSymbolUpdated.class, MapSymbolRemoved.class, PhysicalMapCreated.class, PhysicalMapUpdated.class,
			PhysicalMapRemoved.class, CategoryChanged.class, CategoryRemoved.class, DefaultCategoryCreated.class,
			DefaultCategoryRemoved.class, SubNEAdded.class, KillClient.class);

	/**
	 * These are static because Tyrus creates the endpoint instances itself, so the only state they
	 * can share with the test is static.
	 */
	private static final List<Event> SENT = new ArrayList<>();
	/**
	 * A concurrent map, because the websocket client thread writes to it while the test thread
	 * polls its size. A later event of the same class replaces an earlier one.
	 */
	private static final Map<Class<?>, Event> RECEIVED = new ConcurrentHashMap<>();

	/** Server side: once the client has sent its login frame, broadcasts every event. */
	@ServerEndpoint("/events")
	public static class Sender {
		/**
		 * Any text message from the client triggers the whole broadcast on that session. A second
		 * message would send every event again.
		 */
		@OnMessage
		public void onLogin(Session session, String loginInfo) {
			ClientCommHandlerImpl handler = new ClientCommHandlerImpl(session);
			for (Event evt : SENT) {
				handler.broadcast(evt);
			}
		}
	}

	/** The client's receiver, keeping what it decodes instead of updating the windows. */
	@ClientEndpoint
	public static class Receiver extends MessageReceiver {
		@Override
		public void processEvent(Event evt) {
			RECEIVED.put(evt.getClass(), evt);
		}
	}

	@Test
	void eachEventArrivesWithItsClassAndFields() throws Exception {
		for (Class<? extends Event> type : EVENTS) {
			// SENT has to be complete here, before server.start(), since Sender reads it as soon
			// as the first message arrives.
			SENT.add(filled(type));
		}
		int port;
		// Port 0 asks the system for a free port. The socket is closed right away so Tyrus can
		// bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The context path /ws plus the endpoint's /events gives the URI the client connects to
		// below.
		Server server = new Server("127.0.0.1", port, "/ws", null, Sender.class);
		server.start();
		try {
			Session session = ClientManager.createClient().connectToServer(Receiver.class,
					new URI("ws://127.0.0.1:" + port + "/ws/events"));
			// Polls every 50 ms until every class has arrived or 30 seconds pass. A timeout is not
			// reported here; assertNotNull below names the class that never arrived.
			long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
			while (RECEIVED.size() < EVENTS.size() && System.nanoTime() < end) {
				Thread.sleep(50);
			}
			session.close();
		} finally {
			server.stop();
		}
		for (Event sent : SENT) {
			Event got = RECEIVED.get(sent.getClass());
			assertNotNull(got, sent.getClass().getSimpleName() + " did not arrive");
			// Values are compared with equals on their boxed forms, so each distinct value set by
			// filled must survive encoding and decoding.
			for (Field f : fields(sent.getClass())) {
				assertEquals(f.get(sent), f.get(got), sent.getClass().getSimpleName() + "." + f.getName());
			}
		}
	}

	/** An event whose every field holds a value of its own, unlike the defaults. */
	private static Event filled(Class<? extends Event> type) throws Exception {
		Event evt = type.getConstructor().newInstance();
		// n grows before each field, so the first field gets 2. For example, a String field x
		// becomes "x-2", the next int field 103, and the next long 10000000004. Booleans are all
		// true, which differs from the default false.
		int n = 1;
		for (Field f : fields(type)) {
			Class<?> t = f.getType();
			n++;
			if (t == String.class) {
				f.set(evt, f.getName() + "-" + n);
			} else if (t == int.class || t == Integer.class) {
				f.set(evt, 100 + n);
			} else if (t == long.class) {
				f.set(evt, 10_000_000_000L + n);
			} else if (t == boolean.class) {
				f.set(evt, true);
			} else {
				// Any other field type fails the test at once, so an event given a new field type
				// needs a branch here.
				throw new IllegalStateException("no value for " + f);
			}
		}
		return evt;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<>();
		// Walks from the class up to, but not including, Event. Fields declared on Event itself
		// are therefore neither filled nor compared.
		for (Class<?> c = type; c != Event.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					// Needed so filled can write, and the test can read, private fields.
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
