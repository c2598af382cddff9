/*
 * Delivers named events to observers that registered per event type. Each event gets its own
 * CopyOnWriteArrayList at construction, so observers can be added or removed while a notification
 * loop iterates. fireEvent notifies on a new thread per call, while fireEventSync notifies on the
 * caller's thread and is synchronized, so sync firings run one at a time. An observer that throws
 * is logged and the rest still run. Observers find and drop their subscriptions with
 * getRegisteredEvents followed by unregister.
 */
package br.com.belsavo.componentsEnxofre.bussiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class EventManager {
    
    /**
     * Events enumerator.
     */
    public enum Events {
        
        
        /**
         * Wizard close event.
         */
        WIZARD_CLOSE("Wizard Close"),
        
        
        /**
         * On or more ONU alias was added.
         */
        ONU_ALIAS_ADDED("ONU Alias Added"),
        
        
        /**
         * On or more ONU alias was changed.
         */
        ONU_ALIAS_CHANGED("ONU Alias Changed"),
        
        
        /**
         * One or more ONU alias was removed.
         */
        ONU_ALIAS_REMOVED("ONU Alias Removed"),
        
        
        /**
         * One or more ONUs had their authentication method changed.
         */
        AUTHENTICATION_METHOD_CHANGED("Authentication Method Changed"),
        
        GPON_TABLE_RELOADED("GPON Table Reloaded"),
        
        PON_NODE_EXPANDING("PON Node Expanding"),
        
        PON_INFO_RELOADED("Pon Info Reloaded"),        
        
        SYSTEM_TABLE_RELOADED("System Table Reloaded"),
        
        BLACKLIST_TABLE_RELOADED("Blacklist Table Reloaded"),
        
        
        /**
         * One or more ONU had IP address changed
         */
        ONU_IPADDRESS_CHANGED("ONU IP Address Changed"), 
        
        
        /**
         * Some OLT alias was changed.
         */
        OLT_ALIAS_CHANGED("OLT Alias Changed"),
        
        
        /**
         * Enxofre OLT module opened.
         */
        OLT_MODULE_OPEN("OLT Module Open"),
        
        
        /**
         * Some ONU received a status refresh request
         */
        CONFIGONU_STATUS_RELOAD("Status Reload"),

        /**
         * Some ONU was removed.
         */
        ONU_REMOVED("Onu Removed"),
        
        CHANGE_TO_ADVANCED("Change to Advanced Tab"), 
        
        CHANGE_TO_TR069("Change to TR-069 Tab"), 
        
        CHANGE_TO_BASIC("Change to Basic Tab"), 
                
        REDUNDANCY_UPDATE("Redundancy update");
        
        /**
         * Event name for showing.
         */
        private String eventValue;
        
        /**
         * eventValue is only a display label; lookups use the enum constant itself.
         */
        Events(String eventValue) {            
            this.eventValue = eventValue;            
        }
        
        public String getEventValue() {
            return this.eventValue;
        }
   
    }
        
    /**
     * Log.
     */
    private static Logger log = Logger.getLogger(EventManager.class);
    
    /**
     * The key set is filled in the constructor and never grows, so register rejects any key not
     * listed there.
     */
    private final Map<Events, List<EventObserver>> observers = new HashMap<EventManager.Events, List<EventObserver>>();
    
    
    
    /**
     * Lists all 19 Events constants. A constant added to the enum but not to this list cannot be
     * registered.
     */
    private final List<Events> keys = new ArrayList<EventManager.Events>();
    
    
    public EventManager() {

        keys.add(Events.ONU_ALIAS_ADDED);
        keys.add(Events.ONU_ALIAS_CHANGED);
        keys.add(Events.ONU_ALIAS_REMOVED);
        keys.add(Events.AUTHENTICATION_METHOD_CHANGED);
        keys.add(Events.GPON_TABLE_RELOADED);
        keys.add(Events.PON_NODE_EXPANDING);
        keys.add(Events.PON_INFO_RELOADED);
        keys.add(Events.BLACKLIST_TABLE_RELOADED);
        keys.add(Events.SYSTEM_TABLE_RELOADED);
        keys.add(Events.CHANGE_TO_ADVANCED);
        keys.add(Events.CHANGE_TO_BASIC);
        keys.add(Events.CHANGE_TO_TR069);
        keys.add(Events.ONU_IPADDRESS_CHANGED);
        keys.add(Events.OLT_ALIAS_CHANGED);
        keys.add(Events.OLT_MODULE_OPEN);
        keys.add(Events.WIZARD_CLOSE);
        keys.add(Events.CONFIGONU_STATUS_RELOAD);
        keys.add(Events.ONU_REMOVED);
        keys.add(Events.REDUNDANCY_UPDATE);
        
        for (Events events : this.keys) {
            // CopyOnWriteArrayList lets register or unregister run while a fireEvent thread
            // iterates; that thread keeps the snapshot taken when its loop began.
            observers.put(events, new CopyOnWriteArrayList<EventObserver>());
        }
        
    }
    
    /**
     * A null key or observer throws NullPointerException. The same observer may be added twice and
     * is then notified twice per event.
     */
    public void register(Events key, EventObserver o) {
        
        if (key == null) {
            throw new NullPointerException("Key is null."); 
        }
        
        if (o == null) {
            throw new NullPointerException("Observer is null."); 
        }
                
        
        List<EventObserver> l = observers.get(key);
        
        if (l != null) {
            l.add(o);    
            log.debug("Registered observer " + o + " key='" + key + "'");
        } else {
            throw new RuntimeException("Key is not a valid key.");
        }
        
        
    }
    
        
    /**
     * Returns at once and starts a new thread per call, so the order between two fireEvent calls,
     * or relative to the caller, is not fixed.
     */
    public void fireEvent(final Events key, final Object value) {
        
        log.debug("Event fired: " + key);
        
        
        // Inicia thread para notificar
        Thread t = new Thread() {

            @Override
            public void run() {

                List<EventObserver> l = observers.get(key);

                for (EventObserver o : l) {
                    // Exceptions are caught per observer, so one failing update does not stop the
                    // others.
                    try {
                        o.update(key, value);
                    } catch (Exception e) {
                        log.error("Error", e);    
                    }
                }
            }
        };
                
        t.start();
    }
    
    
    /**
     * Synchronized on this manager, so concurrent fireEventSync calls wait for each other; threads
     * started by fireEvent are not serialized with them.
     */
    public synchronized void fireEventSync(Events key, Object value) {
        
        log.debug("Sync Event fired: " + key);
        
        
        List<EventObserver> l = observers.get(key);

        for (EventObserver o : l) {
            try {
                log.debug("Calling observer: " + o);
                o.update(key, value);
                log.debug("Updated!");
            } catch (Exception e) {
                log.error("Error", e);    
            }
        }
                        
    }


    /**
     * Check which events are registered for a specific EventObserver instance.
     * 
     * @param eventObserver
     * @return list of Events which have a EventObserver instance registered.
     */
    public List<Events> getRegisteredEvents(EventObserver eventObserver) {
        
        List<Events> lEvents = new ArrayList<EventManager.Events>();
        
        // Iterates in HashMap key order, so the result is not in enum order.
        for (Events key : observers.keySet()) {
            
            List<EventObserver> eventObservers = observers.get(key);

            for (EventObserver observer : eventObservers) {
                // Matching uses equals. The break adds each event at most once, even for an
                // observer registered twice.
                if (observer.equals(eventObserver)) {
                    lEvents.add(key);
                    break;
                }
            }
        }
        
        
        return lEvents;
    
    }


    /**
     * List.remove drops only the first matching entry, so an observer registered twice for an
     * event stays once.
     */
    public void unregister(List<Events> lEvents, EventObserver eventObserver) {
            
        for (Events events : lEvents) {
            List<EventObserver> eventObservers = observers.get(events);
            eventObservers.remove(eventObserver);
        }
    
    }
    
    
}
