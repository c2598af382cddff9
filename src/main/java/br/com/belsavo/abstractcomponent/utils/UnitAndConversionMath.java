package br.com.belsavo.abstractcomponent.utils;

public class UnitAndConversionMath {
	
	private static final String DOUBLE_FORMAT = "%.2f";
	
	public static enum Rate {
		KBPS("Kbps"),
		MBPS("Mbps");
		
		private final String unit;

		private Rate(String unit) {
			this.unit = unit;
		}
		
		@Override
		public String toString() {
			return this.unit;
		}
	}
	
	/**
	 * Conversao blocks para Kbps
	 * @param blocks
	 * @return valor Kbps de blocks
	 * @see Rate#KBPS
	 */
	public static String parseBlocksToKbps(String blocks) {
		// Computes blocks * 48 / 900 * 8 / 1000: 900 blocks give 48, then 384, then 0.384,
		// formatted as "0.38". String.format uses the default locale, so the separator may be a
		// comma that parseDouble cannot read back.
		return String.format(DOUBLE_FORMAT, (((Double.parseDouble(blocks) * 48 /900) * 8) / 1000));
	}
	
	/**
	 * Conversao blocks para Kbps
	 * @param blocks
	 * @return valor de Kbps de blocks
	 * @see Rate#KBPS
	 */
	public static double parseBlocksToKbps(long blocks) {
		return ((Double.parseDouble(String.valueOf(blocks)) * 48 /900) * 8) / 1000;
	}
	
	/**
	 * Conversao blocks para Mbps
	 * @param blocks
	 * @return valor de Mbps de blocks
	 * @see Rate#MBPS
	 */
	public static String parseBlocksToMbps(String blocks) {
		return String.format("%.2f", ((((Double.parseDouble(blocks) * 48 /900) * 8) / 1000) / 1000));
	}
	
	
	/**
	 * Conversao blocks para Mbps
	 * @param blocks
	 * @return valor de Mbps de blocks
	 * @see Rate#MBPS
	 */
	public static double parseBlocksToMbps(long blocks) {
		// The same chain is divided by 1000 once more, so 900 blocks give 0.000384.
		return ((((Double.parseDouble(String.valueOf(blocks)) * 48 /900) * 8) / 1000) / 1000);
	}
	
	public static double parseToTransmitionRate(Rate rate, long blocks) {
		// A null rate throws NullPointerException. -1 is reached only for a constant without a
		// case.
		switch (rate) {
			case KBPS:
				return parseBlocksToKbps(blocks);
			case MBPS:
				return parseBlocksToMbps(blocks);
		}
		return -1;
	}
	
	public static String parseToTransmitionRate(Rate rate, String blocks) {
		switch (rate) {
			case KBPS:
				return parseBlocksToKbps(blocks);
			case MBPS:
				return parseBlocksToMbps(blocks);
		}
		return null;
	}

	/**
	 * Converte Kbps em Mbps
	 * @param kbpsValue valor
	 * @return
	 */
	public static double parseKbpsToMbps(long kbpsValue) {
		return Double.parseDouble(String.valueOf(kbpsValue)) / 1000;
	}
	
	/**
	 * Converte Mbps em Kbps
	 * @param mbpsValue valor
	 * @return
	 */
	public static double parseMbpsToKbps(long mbpsValue) {
		return Double.parseDouble(String.valueOf(mbpsValue)) * 1000;
	}
	
	/**
	 * Converte Kbps em Mbps
	 * @param kbpsValue valor
	 * @return
	 */
	public static String parseKbpsToMbps(String kbpsValue) {
		return String.format(DOUBLE_FORMAT, (Double.parseDouble(kbpsValue) / 1000));
	}
	
	/**
	 * Converte Mbps em Kbps
	 * @param mbpsValue valor
	 * @return
	 */
	public static String parseMbpsToKbps(String mbpsValue) {
		// The cast truncates toward zero: "1.2345" gives 1234, and "abc" throws
		// NumberFormatException.
		return String.valueOf((long)(Double.parseDouble(mbpsValue) * 1000));
	}
	
}
