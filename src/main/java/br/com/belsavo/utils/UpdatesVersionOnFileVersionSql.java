package br.com.belsavo.utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Essa classe atualiza o arquivo version.sql, alterando o valor da linha 
 * "INSERT INTO webnmsdb.servicepacksql (version) values ..." de acordo com a nova versao que foi passada por parametro.
 */
public class UpdatesVersionOnFileVersionSql {

	private static String INSERT_INTO_VERSION_VALUES = "INSERT INTO webnmsdb.servicepacksql (version) values";
	private static String FILE_NAME_VERSION_SQL = "version.sql";
	/**
	 Atualiza o conteudo do arquivo version.sql, alterando valor 'version'.
	 <p>Metodo garante que, caso parametros invalidos sejam passados, retornara list vazia.</p>
	 
	 @param newVersion {@link String} nova versao para geracao do script sql.
	 @param fileContent {@link List<String>} conteudo do arquivo version.sql.
	 @return {@link List<String>} conteudo do arquivo version.sql, com versao atualizada.
	 */
	public static List<String> updateVersion(String newVersion, List<String> fileContent){
		List<String> ret = new ArrayList<>();
		
		// Invalid input gives an empty list; main rejects an empty version before writing
		// version.sql.
		if(isValidParameters(newVersion, fileContent)){
			fileContent.forEach(line->{
				// Every line starting with the prefix is replaced, not just the first. The match
				// is case-sensitive and allows no leading whitespace.
				if(line.startsWith(INSERT_INTO_VERSION_VALUES)){
					ret.add(newLineWithVersionUpdate(newVersion));
				}else{
					ret.add(line);
				}
			});
		}
		
		return ret;
	}
	
	private static boolean isValidParameters (String newVersion, List<String> fileContent){
		return 
				newVersion != null 
				&& fileContent != null 
				&& !"".equals(newVersion) 
				&& fileContent.size() > 0;
	}
	
	/**
	 * Example: "1.2.3" gives INSERT INTO webnmsdb.servicepacksql (version) values('1.2.3'); with
	 * no space before the parenthesis.
	 */
	private static String newLineWithVersionUpdate(String newVersion){
		return new StringBuilder(INSERT_INTO_VERSION_VALUES)
						.append("('")
						.append(newVersion)
						.append("');")
						.toString();
	}
	
	public static void main(String[] args) throws Exception{
		
		// args[0] is the directory that holds version.sql, and args[1] is the new version.
		if(args.length != 2){
			throw new Exception("Parametros invalidos, favor configurar o diretorio do arquivo '"+FILE_NAME_VERSION_SQL+"' e o novo valor da 'version'");
		}
			
		String dirFile = args[0];
		String newVersion = args[1];
		if("".equals(newVersion)){
			throw new Exception("Parametros invalidos, favor configurar o novo valor da 'version'");
		}
		
		System.out.println("DirFile: "+dirFile);
		System.out.println("Novo valor 'version': "+newVersion);
		
		Path pathFileVerion = Paths.get(dirFile+File.separator+UpdatesVersionOnFileVersionSql.FILE_NAME_VERSION_SQL);
		List<String> contentUpdate = UpdatesVersionOnFileVersionSql.updateVersion(newVersion, Files.readAllLines(pathFileVerion));
		// readAllLines and write both use UTF-8. Each line is written followed by the platform
		// line separator.
		Files.write(pathFileVerion, contentUpdate, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
		System.out.println("Atualizado arquivo "+UpdatesVersionOnFileVersionSql.FILE_NAME_VERSION_SQL+" com sucesso");
	}

}
