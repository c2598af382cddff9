package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * Classe utilitária de Manifest, conforme arquivo 'manifest.mf'
 * @see ParksAbstractComponentConstants#DIRECTORY_LIBS
 * 
 *
 */
public class Manifest {

	/**
	 * The jar path is built once from DIRECTORY_LIBS, and every instance reads the same jar.
	 */
	private static final String NAME_JAR = ParksAbstractComponentConstants.DIRECTORY_LIBS + File.separator + "ParksAbstractComponent.jar";
	private java.util.jar.Manifest manifest;

	/**
	 * Construtor.
	 * Carrega a instância de manifest a partir do {@link #NAME_JAR}.
	 * @throws IOException
	 */
	public Manifest() throws IOException {
	    // The jar is opened on every construction. A missing or unreadable file reaches the caller
	    // as IOException.
	    JarFile jarfile = new JarFile(NAME_JAR);

	    // getManifest yields null for a jar without a manifest. Every getter below would then
	    // throw NullPointerException.
	    manifest = jarfile.getManifest();
	}

	/**
	 * Versão do manifest.
	 * @return Versão do manifest.
	 */
	public String getManifestVersion() {
	  // Each getter returns null when the attribute is absent from the main section.
	  return manifest.getMainAttributes().getValue(Attributes.Name.MANIFEST_VERSION);
	}

	/**
	 * Versão de implementação.
	 * @return Versão de implementação.
	 */
	public String getImplementationVersion() {
		return manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
	}

	/**
	 * Título de implementação.
	 * @return Título de implementação.
	 */
	public String getImplementationTitle() {
		return manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_TITLE);
	}

	/**
	 * Fornecedor da implementação.
	 * @return Fornecedor da implementação.
	 */
	public String getImplementationVendor() {
		return manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VENDOR);
	}

	/**
	 * Data de implementação (atributo "Date").
	 * @return Data de implementação.
	 */
	public String getImplementationDate() {
		// Date is not a predefined Attributes.Name, so it is looked up by its plain name.
		return manifest.getMainAttributes().getValue("Date");
	}
	
}
