/*
 * Runs one trap filter for one trap on its own thread. The filter class is named in
 * TrapFilterInfor, prefixed with this package, and instantiated by reflection through its
 * no-argument constructor inside run. Its applyTrapFilter is then called. Only if that returns
 * normally is a RECEIVED_TRAP notification, carrying the trap converted to a map, sent through
 * NotificationService. Failures are logged, not rethrown.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.trap.converter.TrapConverter;

import org.apache.log4j.Logger;

public class TaskTrapFilter extends Thread {

    public static final String NAME_PACKAGE_TRAP_FILTER = "br.com.belsavo.service.trap.filter.";
    public static final Logger log = Logger.getLogger(TaskTrapFilter.class);

    private final TrapFilterInfor trapFilterInfor;
    private final Trap trap;
    private NotificationService notifSvc;
    /**
     * Counter shared by all tasks; its value is appended to each thread's name, giving names such
     * as ClassName-0, then ClassName-1.
     */
    private static int contTask;

    public TaskTrapFilter(TrapFilterInfor trapFilterInfor, Trap trap) {
        super(trapFilterInfor.getClassName() + "-" + contTask++);
        this.trap = trap;
        this.trapFilterInfor = trapFilterInfor;
        this.notifSvc = ServiceContext.getInstance().getObject(NotificationService.class);
    }

    @Override
    public void run() {
        // The outer catch reports a class that cannot be found or instantiated; the inner one
        // reports errors from the filter itself or from sending the notification.
        try {
            TrapFilter trapFilterObject = newInstanceTrapFilter(NAME_PACKAGE_TRAP_FILTER + trapFilterInfor.getClassName());
            try {
                log.info("Processing  " + getMessageLog(trapFilterInfor, trap));
                trapFilterObject.applyTrapFilter(trap, trapFilterInfor);
                notifSvc.sendNotification("RECEIVED_TRAP", TrapConverter.toMap(trap));
            } catch (Exception ex) {
                log.error("Error " + getMessageLog(trapFilterInfor, trap), ex);
            }
        } catch (Exception e) {
            log.error("Error when instantiating: " + getMessageLog(trapFilterInfor, trap), e);
        }
    }

    private String getMessageLog(TrapFilterInfor trapFilterInfor, Trap trap) {
        return new StringBuilder(TaskTrapFilter.class.getSimpleName()).append("-").append(getName())
                .append(" Trap Values: ").append(trap.toString()).toString();
    }

    private TrapFilter newInstanceTrapFilter(String trapFilterClassName) throws Exception {
        Class clas = Class.forName(trapFilterClassName);
        return (TrapFilter) clas.newInstance();

    }
}
