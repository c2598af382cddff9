package br.com.belsavo.utils;

import br.com.belsavo.server.start.StartParksServer;
import br.com.belsavo.view.login.Login;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Essa classe adiciona no parks_server.bat ou parks_server.sh os parametros que
 * são passados por argumento. <br>
 * Pegar a variavel informada como parametro de sistema -Ddir.file=/caminho/do/file <br>
 * e passar o caminho do arquivo com a variavel -Dfile=parks_server.bat <br>
 * 
 */
public class AppendParametersFileStartParksServer {

	public final static String MAIN_CLASS_START_PARKS_SERVER = StartParksServer.class.getName();
	public final static String MAIN_CLASS_START_PARKS_CLIENT = Login.class.getName();
	private static List<String> listParameters = new ArrayList<>();
	private static StringBuilder lines = new StringBuilder();
	private static String line = null;

	/**
	 * Rewrites the launch script in place. Each argument is inserted before the server or client
	 * main class name. Any key=value token in the script whose key matches an argument's key is
	 * dropped. Example: argument "-Dport=1099" and line "java -Dport=80 <server main>" give "java
	 * -Dport=1099 <server main> ".
	 */
	public static void main(String[] args) {

		try {

			toList(args);
			String dirFile = System.getProperty("dir.file");
			String file = System.getProperty("file");
			if (dirFile == null) {
				throw new Exception("Configurar o caminho do arquivo");
			}

			File scriptFile = new File(dirFile + File.separator + "bin" + File.separator + file);

			FileReader fileReader = new FileReader(scriptFile);
			BufferedReader bufferReader = new BufferedReader(fileReader);

			String prev = "";
			// Ler linha a linha do file
			while ((line = bufferReader.readLine()) != null) {
				// Tokens are re-joined with single spaces, so the original spacing and indentation
				// are not kept and most tokens gain a trailing space.
				String[] lineSplit = line.trim().split("\\s+");
				prev = "";
				for (String l : lineSplit) {
					l = l.trim(); // espaços em branco
					String key;
					if (isParameters(l) && listParametersContainsKey(key = l.substring(0, l.indexOf('=')))) {
						continue;
					} else if (MAIN_CLASS_START_PARKS_SERVER.equals(l)) {
						for (String param : listParameters) {
							lines.append(param).append(" ");
						}
						lines.append(MAIN_CLASS_START_PARKS_SERVER).append(" ");
					} else if (MAIN_CLASS_START_PARKS_CLIENT.equals(l)) {
						for (String param : listParameters) {
							lines.append(param).append(" ");
						}
						lines.append(MAIN_CLASS_START_PARKS_CLIENT).append(" ");
					}
					else {
						lines.append(l);
						// Sem espaço no final do token que vem logo após um "set"
						if (!prev.equals("set")) {
							lines.append(" ");
						}
					}
					prev = l;
				}
				lines.append("\n"); // Pegando a quebra de linha do file
			}
			// The file is truncated and rewritten only after the whole script has been read into
			// the static buffer.
			BufferedWriter out = updateFile(scriptFile);
			closeResources(bufferReader, out);
		} catch (Exception ex) {
			// Failures are only printed, and main returns normally.
			ex.printStackTrace();
		}
	}

	/** Fecha os recursos */
	private static void closeResources(BufferedReader bufferReader, BufferedWriter out) throws IOException {
		out.close();
		bufferReader.close();
	}

	/** Atualiza o file */
	private static BufferedWriter updateFile(File scriptFile) throws IOException {
		FileWriter fileWriter = new FileWriter(scriptFile);
		BufferedWriter out = new BufferedWriter(fileWriter);
		out.write(lines.toString());
		return out;
	}

	/** Passar os parametros recebidos para a lista */
	private static void toList(String[] args) {
		for (String ar : args) {
			listParameters.add(ar);
			System.out.println("Parametro: " + ar);
		}
	}

	/**
	 * Verifica se alguma Key da lista de parametros é igual a passada por parametro
	 */
	private static boolean listParametersContainsKey(String key) {
		// An argument without "=" uses the whole argument as its key.
		boolean ret = false;
		for (String params : listParameters) {
			String keyList = params.split("=")[0];
			if (key.equals(keyList)) {
				ret = true;
			}
		}
		return ret;
	}

	/*
	 * Verifica se o token é um parametro, através do "igual" de
	 * Key=value.
	 */
	private static boolean isParameters(String l) {
		// Any token containing "=" counts as a parameter. Its key is the text before the first
		// "=".
		return l.contains("=");
	}
}
