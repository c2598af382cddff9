/*
 * A Swing window for one equipment module, which receives trap events for that equipment through
 * the ProcessTrapListener callbacks. A lock-configuration trap sets the equipment's lock type and
 * redraws the view. A cold-start trap tells the user and disposes the module's open view. A
 * configuration trap is handed to a background thread that checks once a minute and reloads all
 * equipment data behind a progress dialog. When the window closes, client types 1 and 2 also
 * unregister from the trap manager, close inner windows, unlock the module locally and on the
 * server, and drop the module from the open-module map; the polling thread is stopped for every
 * type.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.LockConfigurationModel;
import br.com.belsavo.framework.utils.ControllerModuleOpenMap;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.ManagerProcessTrap;
import br.com.belsavo.processtrap.ProcessTrapEvent;
import br.com.belsavo.processtrap.ProcessTrapListener;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.processtrap.exceptions.ProcessTrapException;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class AbstractEquipamentView extends JFrame implements ProcessTrapListener {
	
	private static final long serialVersionUID = 6982872149919417283L;
	
	protected AbstractEquipament equipament;
	private static Logger log = Logger.getLogger(AbstractEquipamentView.class);
	protected boolean lockModule;
	
	/**
	 * Built with the view and started at the end of the constructor; it runs until windowClosed
	 * calls stopExecution.
	 */
	private final ControllerExecutionTrapConfiguration executeTrapConfiguration = new ControllerExecutionTrapConfiguration();
	/**
	 * Static, so it is shared by all views; it is used only to number the polling threads' names.
	 */
	private static int contExecutionTrapConfiguration = 1;
	/**
	 * Windows registered through addInnerWindows, so they are disposed when this module closes.
	 */
	private final List<Window> innerWindows = new ArrayList<Window>();
	
	public AbstractEquipamentView(AbstractEquipament equip) {
		this.equipament = equip;
		
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		
		this.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent evt){
				// Only types 1 and 2 do the full cleanup; any other type only stops the polling
				// thread at the end.
				if(ParksAbstractComponentConstants.TYPE == 1 || ParksAbstractComponentConstants.TYPE == 2){
					try {
						final ManagerProcessTrap managertrap = ManagerProcessTrap.getInstance();
						managertrap.removeAbstractEquipament(equipament.getNE().getIp());
						closeAllInnerWindows();
						
						// se estiver travado, destrava
						if(isLockModule()){
							// The local flag is cleared before the server call, so if that call
							// fails the client shows the module as unlocked even though the server
							// may not.
							setLockModule(false);
							log.debug("Unlock Module in client");
						}
						
						final LockService lockService = RMIServiceFactory.getInstance().getObject(LockService.class);
						// The false argument asks for an unlock; the lock is keyed by this
						// machine's address and the equipment's IP.
						lockService.lockModule(Inet4Address.getLocalHost().getHostAddress(), equipament.getNE().getIp(), false);
						log.debug("Unlock Module in server");
						
						ControllerModuleOpenMap.getInstance().removeModuleByIp(equipament.getNE().getIp());
						log.info("Fechado "+equipament);
					}catch (Exception e) {
						// Any exception skips the steps after it; for example, a failing lock
						// service leaves the module in the open-module map. The thread stop below
						// sits outside the try, so it still runs.
						log.error("Error ao fechar o modulo", e);
						JOptionPaneParks.showMessageError("Error closing the module");
					}
				}
				executeTrapConfiguration.stopExecution();
			}
		});
		this.executeTrapConfiguration.start();
	}
	
	/**
	 * In this method start all components(panels) of module.
	 */
	public abstract void init() throws Exception;
	/**
	 * Called after a lock-configuration trap changes the lock type, and given the equipment's
	 * updated lock configuration.
	 */
	public abstract void updateViewByLockConfiguration(LockConfigurationModel dadoslock);
	public abstract void updateViewByLockModule(boolean lock);
	
	@Override
	public void processTrapLockConfiguration(ProcessTrapEvent event) {
		try{
			Trap trap = (Trap) event.getSource();
			log.info("Processando "+trap);
			
			// The first varbind is read as the lock type, so a varbind of "2" gives
			// setTypeLock(2). A non-numeric value throws, which is caught and logged, and the view
			// is not updated.
			int type = Integer.parseInt(trap.getVarbinds().get(0));
			this.equipament.getLockConfiguration().setTypeLock(type);
			
			this.updateViewByLockConfiguration(this.equipament.getLockConfiguration());
		}catch (Exception e) {
			try {
				// Wrapping the exception and catching it at once makes the log entry a
				// ProcessTrapException with the original as its cause.
				throw new ProcessTrapException(e);
			} catch (ProcessTrapException e1) {
				log.error("Erro no processTrapLockConfiguration",e1);
			}
		}
	}
	
	public void processTrapColdStart(ProcessTrapEvent event) {
		try{
			Trap trap = (Trap) event.getSource();
			log.info("Processando "+trap);
			
			//o equipamento deu um cold start
			ControllerModuleOpenMap moduleOpen = ControllerModuleOpenMap.getInstance();
			String ip = equipament.getNE().getIp();
			// Only when a module is registered as open for this IP. Disposing its view fires
			// windowClosed, which runs the cleanup above.
			if(moduleOpen.isOpenModuleMap(ip)){
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("message_trap_cold_start"));
				ControllerModuleOpenMap.getInstance().getModuleByIp(ip).getViewEquipaments().dispose();
			}
		}catch (Exception e) {
			try {
				throw new ProcessTrapException(e);
			} catch (ProcessTrapException e1) {
				log.error("Erro no processTrapColdStart",e1);
			}
		}
	}
	
	public void processTrapConfiguration(ProcessTrapEvent event){
		// The event is only stored here; the polling thread handles it on its next check, which
		// can be up to a minute later.
		this.executeTrapConfiguration.executeTrapConfiguration(event);
	}
	
	/**
	 * This and the handlers below ignore their trap by default; subclasses override the ones they
	 * need.
	 */
	@Override
	public void processTrapBoardInsert(ProcessTrapEvent trap) {}

	@Override
	public void processTrapBoardRemove(ProcessTrapEvent trap) {}

	@Override
	public void processTrapBoardStateChanged(ProcessTrapEvent trap) {}

	@Override
	public void processTrapLinkDown(ProcessTrapEvent trap) {}

	@Override
	public void processTrapLinkUp(ProcessTrapEvent trap) {}

	@Override
	public void processTrapPower(ProcessTrapEvent trap) {}

	@Override
	public void processTrapFirmwareUpdate(ProcessTrapEvent event) {}

	@Override
	public void processTrapLinkDownGeneral(ProcessTrapEvent trap) {}

	@Override
	public void processTrapLinkUpGeneral(ProcessTrapEvent trap) {}

	@Override
	public void processTrapRstpStateChanged(ProcessTrapEvent trap) {}

	@Override
	public void processTrapPonLinkStatus(ProcessTrapEvent trap) {}

	@Override
	public void processTrapPonDiscovery(ProcessTrapEvent trap) {}

	@Override
	public void processTrapOnuLinkStatus(ProcessTrapEvent trap) {}

	@Override
	public void processTrapLacpLinkUp(ProcessTrapEvent trap) {}

	@Override
	public void processTrapLacpLinkDown(ProcessTrapEvent trap) {}

	@Override
	public void processTrapLacpInterface(ProcessTrapEvent trap) {}

	@Override
	public void processTrapSfpPresentOn(ProcessTrapEvent trap) {}

	@Override
	public void processTrapSfpPresentOff(ProcessTrapEvent trap) {}
	
	@Override
	public void processTrapBlacklist(ProcessTrapEvent trap) {}

	public abstract void setButtonsOnUnikeyEvent(boolean logado);
	
	public boolean isLockModule() {
		return lockModule;
	}
	
	public void setLockModule(boolean lockViewModule) {
		this.lockModule = lockViewModule;
	}
	
	/*
	 * SERA USADO PARA CONTROLAR QUANDO MODULO FOR FECHADO, TODAS AS JANELAS
	 * INTERNAS ABERTA NO MODULO SERAO FECHADAS TAMBEM
	 */
	public void addInnerWindows(Window win){
		log.debug("Adicionado uma janela interna no modulo ["+this.equipament.getNE().getIp()+"]");
		this.innerWindows.add(win);
	}
	
	public void closeAllInnerWindows(){
		// The list is never cleared, so disposed windows stay referenced by this view.
		for(Window w : this.innerWindows){
			w.dispose();
			w.setVisible(false);
		}
		log.debug("Fechadas todas as janelas internas do modulo ["+this.equipament.getNE().getIp()+"]");
	}
	
	/**
	 * Este metodo sera chamado qnd na view do modulo, tiver um icone de atualizar
	 */
	public abstract void refreshShelf(ActionEvent eventRefresh);

	
	/**
	 * Holds at most one pending configuration trap and polls for it in a loop that sleeps between
	 * checks.
	 */
	private class ControllerExecutionTrapConfiguration extends Thread{
		private boolean execute = true;
		private ProcessTrapEvent trap = null;
		
		public ControllerExecutionTrapConfiguration(){}
		
		/**
		 * Synchronized so that only one pending trap is stored; a trap that arrives before the
		 * worker clears the field is logged and dropped.
		 */
		public synchronized void executeTrapConfiguration(ProcessTrapEvent tra){
			if(this.trap == null){
				this.trap = tra;
			}else{
				log.debug("Trap "+tra+" descartada, pois j\u00c3\u00a1 est\u00c3\u00a1 sendo executada");
			}
		}
		
		public void stopExecution(){
			this.execute = false;
		}
		
		public void run() {
			
			// The postfix increment gives the first thread created number 1 and the next number 2.
			this.setName("ControllerExecutionTrapConfiguration("+contExecutionTrapConfiguration+++")-"+equipament.getNE().getIp());
			log.info("Iniciado "+this.getName());
			
			// The flag is checked only between sleeps, so a stop takes effect within about one
			// polling interval.
			while(execute){
				if(trap != null){
					log.info("Processando "+trap);
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("trap_configuration_received"));
					
					final Progress p = new Progress(AbstractEquipamentView.this, true);
					// Queues the progress dialog on the event dispatch thread while the reload
					// runs on its own thread.
					SwingUtilities.invokeLater(new Thread(p));
					
					Thread t = new Thread(new Runnable() {
						public void run() {
							try{
								// The field is cleared before the reload starts, so a
								// configuration trap that arrives during getAll is kept for the
								// next check rather than dropped.
								trap = null;
								equipament.getAll();
								p.disposeLater();
							}catch (Exception e) {
								try {
									// The progress dialog is disposed on failure as well as on
									// success, so it does not stay open.
									p.disposeLater();
									throw new ProcessTrapException(e);
								} catch (ProcessTrapException e1) {
									log.error("Erro no processTrapConfiguration",e1);
									JOptionPaneParks.showMessageError("Error refresh");
								}
							}
							
						}
					});
					t.start();
				}
				try {
					// 60000 ms is one minute, the longest time a queued configuration trap waits
					// before it is handled.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					log.error("Error no sleep ExecuteTrapConfiguration", e);
				}				
			}
		}
	}
	
}
