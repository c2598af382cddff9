/*
 * Logs the client out after a period with no keyboard or mouse input. configure registers this
 * object as an application-wide AWT event listener and starts a CountdownThread with a deadline of
 * now plus the interval plus five seconds; every input event pushes that deadline forward and
 * clears the status text. The thread polls once a second, shows the remaining time in MainGUI's
 * status line once less than one interval is left, and at zero unlocks all client locks, runs the
 * action and ends. The static actionCommand is the shared switch between listener and thread:
 * COUNT lets it count, STOP_COUNT makes it clear the status and wait.
 */
package br.com.belsavo.view.login;

import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.view.MainGUI;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class InactivityListener implements ActionListener, AWTEventListener {

    public static final long KEY_EVENTS = AWTEvent.KEY_EVENT_MASK;

    public static final long MOUSE_EVENTS = AWTEvent.MOUSE_EVENT_MASK
            | AWTEvent.MOUSE_MOTION_EVENT_MASK;

    /**
     * Key events plus mouse clicks and mouse motion; configure registers the listener with this
     * mask.
     */
    public static final long USER_EVENTS = KEY_EVENTS | MOUSE_EVENTS;

    //Indicate if the thread should stop
    public static int actionCommand = CountdownThread.COUNT;

    /**
     * Milliseconds, set through setInterval or setIntervalInMillis; configure reads it after
     * setInterval has run.
     */
    private int interval;

    // termination time in millis.
    private long termination = 0;

    private long eventMask;

    /**
     * Run by the thread when the deadline passes; in the no-argument constructor it logs out and
     * exits the JVM.
     */
    private Action action;

    /**
     * Set only by the no-argument constructor; when null, the thread's status updates do nothing.
     */
    private MainGUI status;

    private final long timeRemaining = 0;

    public static final int cnt = 0;

    /**
     * Created in configure right after start registers the listener; eventDispatched forwards each
     * new deadline to it.
     */
    private CountdownThread thread;

    /**
     * Initialize and start the Inactivity listener
     * @param interval
     *		Interval, in minutes, to inactivity
     * @param action
     */
    public InactivityListener(int interval, AbstractAction action) {
        // This constructor leaves status null, so no countdown text is shown.
        this.configure(interval, action);
    }

    /**
     * Create and start the Inactivity listener
     */
    public InactivityListener() {
        // The user's own idle timeout wins; a value of zero or less falls back to the server
        // parameter "allowedIdleTime", read as whole minutes.
        SecurityAdminService sas = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
        User user = sas.getUserByName(SecurityAdmin.getUser());
        int minutes = user.getIdleTimeOut();
        if (minutes <= 0) {
            ServerParametersService sps = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
            minutes = Integer.parseInt(sps.getConfiguration("allowedIdleTime"));
        }

        this.status = MainGUI.getInstance();

        AbstractAction action = null;
        // With no positive timeout from either source nothing is configured: no listener is
        // registered and no thread runs.
        if (minutes > 0) {
            action = new AbstractAction() {
				private static final long serialVersionUID = 7969396934985454549L;

				public void actionPerformed(ActionEvent e) {
                    // stop comes first so input events no longer reset the countdown while the
                    // logout, the warning and System.exit(0) run.
                    stop();
                    status.logOut(true, false);
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("clienttermination.idletime"));
                    System.exit(0);
                }
            };
        }
        if (action != null) {
            this.configure(minutes, action);
        }
    }

    /**
     * Set the configs to InactivityListener.
     */
    private void configure(int interval, AbstractAction action) {
        // Order matters: the interval must be converted before the deadline below is computed from
        // it. For 15 minutes the interval is 900000 ms and the deadline is now plus 905000 ms.
        setInterval(interval);
        setAction(action);
        setEventMask(USER_EVENTS);
        start();

        this.termination = System.currentTimeMillis() + this.interval + 5000;

        // Each configure call starts a new thread; the thread keeps its own copy of the deadline,
        // updated through setTermination.
        thread = new CountdownThread(this.interval, termination, this.action, status);
        new Thread(thread).start();

    }

    /**
     * set the action to execute at the end of timeout
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Set the Inactivity listener interval
     * @param minutes
     *		Length in minutes.
     */
    public void setInterval(int minutes) {
        // Converts with int arithmetic: 15 minutes gives 15 * 60 * 1000 = 900000. The product fits
        // in an int only up to 35791 minutes.
        setIntervalInMillis(minutes * 60 * 1000);
    }

    /**
     * Set the Inactivity listener interval
     * @param interval
     *		Length in milliseconds.
     */
    public void setIntervalInMillis(int interval) {
        this.interval = interval;
    }

    /**
     * Defines what kind of user activity is checked with each call to eventDispatched.
     * @param eventMask
     */
    public void setEventMask(long eventMask) {
        this.eventMask = eventMask;
    }

    /*
     * Add event listener
     */
    public void start() {
        // Resets the shared switch to COUNT before registering, so a thread left waiting by stop
        // resumes counting.
        InactivityListener.actionCommand = CountdownThread.COUNT;

        Toolkit.getDefaultToolkit().addAWTEventListener(this, this.eventMask);
    }

    /*
     * Remove event listener
     */
    public void stop() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        // The thread sees STOP_COUNT on its next poll, clears the status text and moves to WAIT,
        // where it keeps polling without counting or firing.
        InactivityListener.actionCommand = CountdownThread.STOP_COUNT;
    }

    /*
     * Executes the command when expired the timeout
     */
    public void actionPerformed(ActionEvent ae) {
        // Forwards to the configured action with a new event whose source is null and whose
        // command is empty, dropping the incoming event.
        ActionEvent e = new ActionEvent(null, ActionEvent.ACTION_PERFORMED, "");

        this.action.actionPerformed(e);
    }

    /*
     * Refresh the timeout when there is user action.
     */
    public void eventDispatched(AWTEvent e) {
        // Called for every key or mouse event in the mask; switching back to COUNT also takes the
        // thread out of WAIT.
        InactivityListener.actionCommand = CountdownThread.COUNT;

        // Termination time in milliseconds
        this.termination = System.currentTimeMillis() + interval + 5000;
        // The thread reads the new deadline on its next poll; hideTime clears any countdown
        // already shown, and the text returns once less than one interval remains.
        thread.setTermination(termination);
        thread.hideTime();

    }

    private static class CountdownThread implements Runnable {

        /**
         * Values of InactivityListener.actionCommand: COUNT counts down, STOP_COUNT asks for the
         * status to be cleared, WAIT idles.
         */
        public static final int COUNT = 0;

        public static final int STOP_COUNT = 1;

        public static final int WAIT = -1;

        private final Logger log = Logger.getLogger(CountdownThread.class);

        private long termination = 0;

        private long timeRemaining = 0;

        private final Action action;

        private final int interval;

        private final MainGUI status;

        /**
         * status may be null; casting null to MainGUI is allowed and makes showTime and hideTime
         * do nothing.
         */
        public CountdownThread(int interval, long termination, Action action, JFrame status) {
            this.action = action;
            this.status = (MainGUI) status;
            this.interval = interval;
            this.termination = termination;
        }

        public void setTermination(long termination) {
            this.termination = termination;
        }

        public void run() {
            try {

                // Waits ten seconds before the first check, then polls once a second.
                Thread.sleep(10000);
                while (true) {
                    calcTime();
                    // The cast applies before the division, giving whole seconds rounded down:
                    // 59999 ms gives 59, and anything under 1000 ms gives 0.
                    int t = (int) timeRemaining / 1000;

                    /*
                     * Verify if interval timed out.
                     */
                    if (InactivityListener.actionCommand == COUNT) {
                        if (t == 0) {
                            // WAIT is stored before the action runs, and the loop then breaks, so
                            // the action fires at most once per thread.
                            InactivityListener.actionCommand = WAIT;

                            ClientLocklThread.unLockAll();
                            this.action.actionPerformed(null);
                            break;
                        } else {
                            // The deadline sits five seconds beyond one interval, so the countdown
                            // appears about five seconds after the last input. For a 900000 ms
                            // interval, 899000 ms left shows "14:59".
                            if (timeRemaining < interval) {
                                showTime(t--);
                            }
                        }
                    }
                    // Handled once: switching to WAIT idles both branches until start or a new
                    // input event sets COUNT again.
                    if (InactivityListener.actionCommand == STOP_COUNT) {
                        InactivityListener.actionCommand = WAIT;
                        hideTime();
                    }

                    Thread.sleep(1000);

                }

            } catch (Throwable e) {
                // Any error, including an interrupt during sleep, is logged and ends the thread,
                // after which the deadline is no longer checked.
                log.error("Error in thread Contdown.", e);
            }
        }

        private void calcTime() {
            // Clamping at zero lets a missed deadline still reach t == 0 instead of a negative
            // count.
            timeRemaining = termination - System.currentTimeMillis();
            if (timeRemaining < 0) {
                timeRemaining = 0;
            }
        }

        private void hideTime() {
            if (status != null) {
                status.setStatus("");
            }
        }

        private void showTime(int i) {
            if (status != null) {
                // Formats seconds as minutes and seconds, for example 125 as "02:05".
                status.setStatus("Time until termination approximately: "
                        + String.format("%02d:%02d", i / 60, i % 60));
            }
        }
    }

}
