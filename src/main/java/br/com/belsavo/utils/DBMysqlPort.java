/*
 * Sets the database port in two configuration files one directory above the working directory,
 * taking the port from the second command-line argument; the first argument is not examined.
 * processArgs runs first and exits with status 1 unless that argument parses as an int, and both
 * files must exist before either is touched. Each file is read whole into a buffer, matching lines
 * are replaced, and the file is then overwritten: the Hibernate connection.url line gets a full
 * JDBC URL with the port, and the my.ini port line gets the new value.
 */
package br.com.belsavo.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class DBMysqlPort {

	private static File myIniFile = new File(".."+File.separator+"mysql"+File.separator+"my.ini");
	private static File hibernateFile = new File(".."+File.separator+"classes"+File.separator+"hbnlib"+File.separator+"hibernate.cfg.xml");
	/**
	 * #### is replaced by the port. &amp; stays escaped because the text is written into XML.
	 */
	private static String stringConnection = "jdbc:mysql://localhost:####/WebNmsDB?dumpQueriesOnException=true&amp;jdbcCompliantTruncation=false&amp;createDatabaseIfNotExist=true";
	private static String stringConnectionBegin = "<property name=\"connection.url\">";
	private static String stringConnectionEnd = "</property>";
	private static String portDefault = "3306";
	
	public static void main(String[] args) throws Exception {
		
		processArgs(args);
		
		// Parsing cannot fail here because processArgs already checked the value; any int passes,
		// e.g. +3307 gives 3307.
		int port = Integer.parseInt(args[1]);
		
		// Both files are checked before any write, so a missing my.ini leaves the Hibernate file
		// unchanged.
		if(!myIniFile.exists()){
			System.out.print("Error: File not found " + myIniFile.toString());
			System.exit(1);
		}

		if(!hibernateFile.exists()){
			System.out.print("Error: File not found " + hibernateFile.toString());
			System.exit(1);
		}
		
		FileInputStream stream = new FileInputStream(hibernateFile);
		InputStreamReader streamReader = new InputStreamReader(stream);
		BufferedReader reader = new BufferedReader(streamReader); 
		
		String line = null;
		StringBuffer inputBuffer = new StringBuffer();
		
		while ( (line = reader.readLine()) != null ) {

			// The tag must begin the line: an indented line is copied as is, and a matched line is
			// replaced whole, including anything after the closing tag.
			if (line.startsWith(stringConnectionBegin)){
				line.substring(line.indexOf(stringConnectionBegin), line.indexOf(stringConnectionEnd));
				String alteracao = stringConnectionBegin + stringConnection.replace("####", port + "") + stringConnectionEnd;
				inputBuffer.append( alteracao );
				inputBuffer.append('\n');
			} else {
				inputBuffer.append(line);
				inputBuffer.append('\n');
			}
		
    }
    reader.close();
    String inputStr = inputBuffer.toString();
    
    FileOutputStream fileOut = new FileOutputStream( hibernateFile ); 
    // Reading and writing both use the platform default charset, and every line now ends with \n
    // whatever it ended with before.
    fileOut.write( inputStr.getBytes() ); 
    fileOut.close();
    
    stream = new FileInputStream(myIniFile);
    streamReader = new InputStreamReader(stream);
    reader = new BufferedReader(streamReader);     
    inputBuffer = new StringBuffer();
    
    while ( (line = reader.readLine()) != null ) {

    	// The prefix is port, two tabs and '= ', so a line written as port=3306 or with spaces
    	// does not match and is kept.
    	if (line.startsWith("port\t\t= ")){
    		String alteracao = "port\t\t= " + port;
    		inputBuffer.append( alteracao );
    		inputBuffer.append('\n');
    	} else {
    		inputBuffer.append(line);
    		inputBuffer.append('\n');
    	}

    }
    reader.close();
    inputStr = inputBuffer.toString();

    fileOut = new FileOutputStream( myIniFile ); 
    fileOut.write( inputStr.getBytes() ); 
    fileOut.close();
    
    System.out.print("Porta do banco de dados alterada com sucesso para: " + port);
    System.out.print(". Aplicação já pode ser iniciada normalmente");
	}

	/**
	 * Processa os argumentos passados via cmd
	 * @param args
	 */
	private static void processArgs(String[] args) {
		// Needs at least two arguments and no --help anywhere; e.g. change 3307 passes, while
		// change abc or change alone exits with status 1.
		if(args.length > 1 && !Arrays.asList(args).contains("--help")) {
			if(args[1].isEmpty() || notNumber(args[1])) {
				System.out.println("Usage: \n\tjava -jar DBMySqlPort change [port]");
				System.exit(1);
			} else if (Arrays.asList(args).contains("--help")) {
				System.out.println("Usage: \n\tjava -jar DBMySqlPort change [port]");
				System.exit(1);
			}
		} else {
			System.out.println("Usage: \n\tjava -jar DBMySqlPort change [port]");
			System.exit(1);
		}

	}

	/**
	 * Any parse failure counts as not a number, including out-of-range values such as 99999999999
	 * and the empty string.
	 */
	private static boolean notNumber(String string) {
		try {
			Integer.parseInt(string);
			return false;
		} catch(Exception e) {
			return true;
		}
	}
}
