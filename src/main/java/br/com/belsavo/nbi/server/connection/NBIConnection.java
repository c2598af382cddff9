/*
 * Serves one accepted client socket on its own thread. It opens text streams on the socket,
 * registers a live alarm listener, sends the stored alarms as a resync, and starts the heartbeat
 * and keep-alive monitors when configured. It then reads client lines until end of stream or the
 * close line, handing each line to every registered NBIConnectionListener. sendData is
 * synchronized on the connection, so writes from the resync, the live listener and the monitors
 * never interleave. Shutdown goes through closeConnection, which removes the connection from the
 * server's registry and then releases listeners and streams.
 */
package br.com.belsavo.nbi.server.connection;

import br.com.belsavo.nbi.server.NBIServer;
import br.com.belsavo.nbi.server.connection.alarms.NBIMessageListener;
import br.com.belsavo.nbi.server.connection.alarms.ResyncAlarm;
import br.com.belsavo.nbi.server.connection.monitor.MonitorHeartBeat;
import br.com.belsavo.nbi.server.connection.monitor.MonitorKeepAlive;
import br.com.belsavo.nbi.server.messages.NBIMessage;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.NotificationService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class NBIConnection extends Thread{

	private Socket connection;
	private BufferedWriter writer;
	private BufferedReader read;
	
	public static final String MESSAGE_KEEP_ALIVE = "\\r\\n" ;	
	public static final String MESSAGE_CLOSE_CONNECTION = "q\\r\\n" ;
		
	/**
	 * Holds the resync, the live listener and any started monitors. Each one receives every client
	 * line and the close line, and the set is emptied on close.
	 */
	private Set<NBIConnectionListener> services = new HashSet<NBIConnectionListener>();
	private Logger log = Logger.getLogger("NBI_CONNECTIONS");
	
	private Properties configuration;
	
	/**
	 * Built once in the constructor and returned by toString, so any log line that prints the
	 * connection shows its name, start time and remote address.
	 */
	private String information;
	private ServerSocket serverSocket;
	private NotificationService notificationService;
	
	
	private int idConnection;
	
	public NBIConnection(ServerSocket serverSocket,Socket connection, int contConnection ) {
	
		notificationService=ServiceContext.getInstance().getObject(NotificationService.class);		
		this.serverSocket=serverSocket;
		this.connection = connection;
		this.configuration = NBIServer.getConfiguration();

		
		String name="NBIConnection("+contConnection+")";
		setName(name);
		this.information ="Name: "+getName()+" , Start: "+new Date()+""
			                +" , IP Remote: "+connection.getInetAddress();
		
		this.idConnection=contConnection;
	}

	/**
	 * The live listener is registered before the resync, and the resync holds the send lock
	 * until it completes, so the client gets the stored alarms before any notification. A monitor starts only when its
	 * property is "true", ignoring case; a missing property leaves it off.
	 */
	private void initServices() throws Exception {
		
	
		ResyncAlarm managerAlarm= null;
		NBIMessageListener nBIConnectionListener=new NBIMessageListener(this);
		synchronized (this) {
			//Notificar de alarmes
			notificationService.registerMessageListener(nBIConnectionListener);
			//Resync de alarmes
			managerAlarm=new ResyncAlarm(this);		
			managerAlarm.processResyncAlarm();
		}
		services.add(managerAlarm);
		services.add(nBIConnectionListener);
		
		//Verificar HeatBeat
		 Boolean  heartbeatEnable=Boolean.valueOf( (String) configuration.get("nbiHeartbeatEnable"));
		 if(heartbeatEnable ){
		   	MonitorHeartBeat monitorHeartBeat=new MonitorHeartBeat(this);		
			monitorHeartBeat.start();
			services.add(monitorHeartBeat);
		}

		boolean keepAliveEnable=Boolean.valueOf((String)configuration.get("nbiKeepAliveEnable"));
		
		if(keepAliveEnable){
			//Verificar se a conexao de dados esta viva.
			MonitorKeepAlive monitorKeepLive = new MonitorKeepAlive(this);
			monitorKeepLive.start();
			services.add(monitorKeepLive);
		}
	}
	
	public int getIdConnection() {
		return idConnection;
	}

	@Override
	public void run() {
		log.info(">>>> Starting connection "+getName()+" <<<<");
		try {
			// A failure while opening streams or starting services skips reading entirely, but the
			// finally block below still runs.
			try{
				getStreams();
				initServices();
			}catch (Exception e) {
				log.error("Error at "+getName(),e);
				return;
			}
			
			try{
				processConnection();
			}catch (Exception e) {
				log.error("Error processing", e);
			}
		
		}finally{
			
			// Reached after a normal end, end of stream or any error above, unless the server
			// socket is already closed.
			if(!serverSocket.isClosed()){
				closeConnection();
			}
		}
	}
	
	
	/**
	 * Locks on this connection, the same lock initServices holds during the resync, so a live
	 * alarm waits until every resync batch is written. A broken socket is reported to the
	 * listeners as the close line; other write errors are only logged, and the message is lost.
	 */
	public synchronized void sendData(NBIMessage message){
		try {
			writer.write(message.getMessage());
			writer.flush();
			log.debug("Send data: \n"+message);
		}catch (SocketException s) {
			log.error("Error",s);
			notifierServicesListener(MESSAGE_CLOSE_CONNECTION);
		} catch (IOException e) {
			log.error("Error",e);
		}

				
	}
	
    public  void closeNBIConnection(){
    	String ERROR_MESSAGE_CLOSE = "Error close";

    	// The close line goes out first, so each listener receives it while it is still registered
    	// and in the set.
    	notifierServicesListener(MESSAGE_CLOSE_CONNECTION);
    	
    	
		for (NBIConnectionListener listener : services) {
			
			
			// Only listeners that are also MessageListener instances were registered with the
			// notification service; the rest are simply dropped by clear().
			if(listener instanceof MessageListener){
				MessageListener messageListener=(MessageListener)listener;
				this.notificationService.unregisterMessageListener(messageListener);
			}
		}
		
		services.clear();

		
		try {
			// writer is still null when getStreams failed before creating it.
			if(writer!=null)
			 writer.close();
		} catch (IOException e) {
			log.error(ERROR_MESSAGE_CLOSE,e);
		}
		try {
			read.close();
			connection.close();
		} catch (IOException e) {
			log.error(ERROR_MESSAGE_CLOSE,e);
		}
		
		
		
    	log.info("Finished connection.");

    }
    
    	
	/**
	 * Unregisters from the server's connection registry before releasing listeners and streams.
	 */
	public void closeConnection() {
		NBIServer.removeConnection(this);
		closeNBIConnection();
	}



	private void processConnection() throws IOException, ClassNotFoundException {
	
		String typeMessage = new String();
			
		do {
			// readLine strips the line terminator from what it returns; null means the client
			// ended the stream.
			typeMessage = read.readLine();
			if(typeMessage == null){
				// fim do stream: o cliente fechou a conexao
				break;
			}
			if(MESSAGE_CLOSE_CONNECTION.equals(typeMessage)){
				log.info("Message CLOSE_CONNECTION received");
			}else if (MESSAGE_KEEP_ALIVE.equals(typeMessage)){
				log.info("Message KEEP_LIVE received");
			}else{
				log.info("Message ["+typeMessage+"]  received");
			}
			
			// Every line, including close and keep-alive, goes to the listeners; the loop stops
			// only after the close line has been forwarded.
			notifierServicesListener(typeMessage);
			 
		} while (!MESSAGE_CLOSE_CONNECTION.equals(typeMessage));
		
	
	}
	

	private void notifierServicesListener(String message) {
		NBIConnectionListener listener  = null;
	    try{
		    // An exception from one listener ends the loop, so listeners after it in the set's
		    // unordered iteration miss this message; listener still names the one that failed, for
		    // the log.
		    for (Iterator<NBIConnectionListener> iterator = services.iterator(); iterator.hasNext();) {
		    	listener = iterator.next();
		    	listener.message(message);
			}
    
	    }catch (Exception e) {
	    	log.error("Error nofifier "+listener,e);
		}
	    
    }

	private void getStreams() throws IOException {
        // No charset is given, so both streams use the platform default encoding.
        writer = new BufferedWriter(
				new OutputStreamWriter(connection.getOutputStream())
		);
	
				
        read = new BufferedReader(
                new InputStreamReader(connection.getInputStream())
        );
     
    }

	@Override
	public String toString() {
		return information;
	}

}
