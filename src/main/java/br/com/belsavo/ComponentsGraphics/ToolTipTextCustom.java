package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.net.URL;
import java.util.Map;

/**
 * Util class to create a custom Tool Tip for Device Display and Visual Connections View
 * 
 */
public final class ToolTipTextCustom {

    private static String serverIP;

    private static String serverPORT = "9090";

    static {
        ServerParametersService sps = RMIServiceFactory.getInstance().getObject(
                ServerParametersService.class);
        // web server address used to load the tool tip images
        serverIP = SecurityAdmin.getHost();
        serverPORT = sps.getConfiguration("keyPortWebserverConfiguration");
    }

    /**
     * Util Class
     */
    private ToolTipTextCustom() {

    }

    /**
     * Create a Custom Tool Tip with one table
     * 
     * @param valuesTable
     *            {@link Map}
     * @param patchImage
     *            {@link URL}
     * 
     * @return {@link String}
     */
    public static String createToolTipText(Map<String, String> valuesTable, URL patchImage) {
        return createToolTipText(valuesTable, null, patchImage);

    }

    /**
     * Create a Custom Tool Tip with one table
     * 
     * @param valuesTable
     *            {@link Map}
     * @param patchImage
     *            {@link String}
     * 
     * @return {@link String}
     */
    public static String createToolTipText(Map<String, String> valuesTable, String patchImage) {
        return createToolTipText(valuesTable, null, patchImage);

    }

    /**
     * Create a Custom Tool Tip with up to two tables
     * 
     * @param valuesTable1
     *            {@link Map}
     * 
     * @param patchImage
     *            {@link URL}
     * 
     * @param valuesTable2
     *            {@link Map}
     * 
     * @return {@link String}
     */
    public static String createToolTipText(Map<String, String> valuesTable1, Map<String, String> valuesTable2,
            URL patchImage) {

        // patchImage must not be null here.
        return createToolTipText(valuesTable1, valuesTable2, patchImage.toString());

    }

    /**
     * Create a Custom Tool Tip with up to two tables
     * 
     * @param valuesTable1
     *            {@link Map}
     * @param valuesTable2
     *            {@link Map}
     * @param patchImage
     *            {@link String}
     * 
     * @return {@link String}
     */
    public static String createToolTipText(Map<String, String> valuesTable1, Map<String, String> valuesTable2,
            String patchImage) {

        StringBuilder body = new StringBuilder(300);
        StringBuilder source = new StringBuilder();
        String[] fileVec = patchImage.split("/");
        /*
         * nome do arquivo png
         */
        String file = fileVec[fileVec.length - 1];
        // Paths containing "imagens" are used as given. Any other path keeps only its file name
        // and is served from the web server.
        if (patchImage.contains("imagens")) {
            source.append(patchImage);
        } else {
            source.append("http://");
            source.append(serverIP).append(":").append(serverPORT);
            source.append("/images/").append(file);
        }
        body.append("<html><body bgcolor=#FFFAF0> <table width=300px><tr><td>");

        // An empty path still builds a source above, but no img tag is emitted.
        if (patchImage != null && !("".equals(patchImage))) {
            body.append("<center><img  height=\"55\" width=\"115\" src=\"").append(source).append("\"></center>");
        }
        body.append("</td><td> ");

        // Both tables are always built. mountTableCustomToolTipText returns "" for a null or empty
        // map.
        boolean existTable1 = valuesTable1 != null && !valuesTable1.isEmpty();
        StringBuilder tabela = new StringBuilder(mountTableCustomToolTipText(valuesTable1));

        boolean existTable2 = valuesTable2 != null && !valuesTable2.isEmpty();
        StringBuilder tabela2 = new StringBuilder(mountTableCustomToolTipText(valuesTable2));

        if (existTable1) {
            body.append(tabela.toString());
        }
        if (existTable2) {
            // The break appears only before a second, non-empty table.
            body.append("<br>");
            body.append(tabela2.toString());
        }
        body.append("</td></tr></table> </body></html>");
        return body.toString();
    }

    /**
     * Create a Map String to graphics view
     * 
     * @param valuesTable
     *            {@link Map}
     * @return {@link String}
     */
    private static String mountTableCustomToolTipText(Map<String, String> valuesTable) {

        StringBuilder table = new StringBuilder(30);

        if (valuesTable != null && !valuesTable.isEmpty()) {
            String colorColInfo = "#CDCDC1";
            String colorColValue = "#DCDCDC";
            table.append("<table>");
            // Row order follows the map's iteration order, so pass an ordered map to control it.
            for (Map.Entry<String, String> pair : valuesTable.entrySet()) {

                table.append("<tr><td bgcolor=");
                table.append(colorColInfo);
                table.append("><b>");
                table.append(pair.getKey());
                table.append("</b></td>");

                table.append("<td bgcolor=");
                table.append(colorColValue);
                table.append("><center>");
                table.append(pair.getValue());
                table.append("</center></td></tr> ");

            }
            table.append("</table>");
        }

        return table.toString();
    }
}
