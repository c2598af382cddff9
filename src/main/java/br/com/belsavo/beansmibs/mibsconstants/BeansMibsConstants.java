package br.com.belsavo.beansmibs.mibsconstants;

/**
* Classe que contem as principais constantes do projeto
*/
public interface BeansMibsConstants {

	/** Extensao padrao dos arquivos de Mib.*/	
	public static final String EXTENSION_FILE_MIB = ".mib";
	
}
