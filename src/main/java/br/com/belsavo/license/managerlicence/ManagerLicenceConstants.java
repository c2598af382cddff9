/*
 * Holds the licence web-service path name and four enums for licence status, licence type, product
 * tier and user type. Each constant carries a string returned by getValue.
 */
package br.com.belsavo.license.managerlicence;

public class ManagerLicenceConstants {

	public static final String PATH_LICENCE_WS = "licenseWS";

	public static enum LicenseStatus {
		STATUS_BLOQUEADA("Locked"), STATUS_LIBERADA("Released"), STATUS_EXPIRED("Expirated");

		private String value;

		LicenseStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public static enum LicenseType {
		
		/**
		 * The COMERCIAL value keeps a trailing space, so comparing getValue against "Professional"
		 * without it does not match.
		 */
		COMERCIAL("Professional "), DEMO("Trial"), CORTESIA("Cortesy");

		private String value;

		LicenseType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public static enum LicenseProductType {
		BASIC("Basic"), INTERMEDIATE("Intermediate"), ADVANCED("Advanced"), INTELLION("Intellion");

		private String value;

		LicenseProductType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public static enum UserType {
		/**
		 * These values are lowercase identifiers rather than capitalised labels.
		 */
		ADMINISTRADOR("administrador"), ADM_EASY("adm-easy"), ADM_INTELLION("adm-intellion"), VIEW_ONLY("consulta");

		private String value;

		UserType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

}
