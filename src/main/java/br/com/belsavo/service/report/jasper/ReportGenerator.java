/*
 * Holds a fixed list of report descriptors and turns one of them into a filled JasperPrint or an
 * exported file. generateReport validates its arguments and picks an exporter by extension. It
 * then reserves a timestamp-based file name in the temporary directory under a class-wide lock.
 * Finally it fills through generateReportPreview and exports to that name. generateReportPreview
 * sets the filter on the descriptor and gathers parameters. It fills either OnuDynamicReportXML
 * for descriptor id 1 or the compiled resource named by getJasperFile. Descriptors are shared by
 * all calls, and each call overwrites their filter.
 */
package br.com.belsavo.service.report.jasper;

import br.com.belsavo.db.dao.InterfaceDaoReports;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.report.OnuDynamicReportXML;
import br.com.belsavo.service.report.ReportServiceImpl;
import br.com.belsavo.service.report.jasper.descriptor.AbstractReportDescriptor;
import br.com.belsavo.service.report.jasper.descriptor.ReportAccountDescriptor;
import br.com.belsavo.service.report.jasper.descriptor.ReportCategoryDescriptor;
import br.com.belsavo.service.report.jasper.descriptor.ReportDynamicOnuDescriptor;
import br.com.belsavo.service.report.jasper.descriptor.ReportOltDescriptor;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import org.apache.log4j.Logger;

/**
 * Generates jasper reports from the report descriptors registered in the constructor.
 * Each AbstractReportDescriptor supplies the values and parameters used to fill its report.
 */
public class ReportGenerator
{

    public static final String PATH_REPORT="/br/com/belsavo/service/report/jasper/";
    private static final Logger log = Logger.getLogger("Report");
    /**
     * Searched in insertion order by getDescriptor; the first descriptor with a matching id wins.
     */
    private final transient List<AbstractReportDescriptor> descriptors=new ArrayList<AbstractReportDescriptor>();
    /**
     * Static, so name reservation is serialized across every ReportGenerator instance in the JVM.
     */
    private static final Object LOCK=new Object();
    /**
     * The constructor replaces this with the caller's Properties object, not a copy. init's
     * defaults are therefore written into the caller's object.
     */
    private transient Properties confs = new Properties();

    
    
    public static final String CONF_DIR_TMP="DIR_TEMP";
    public static final String CONF_DIR_SCHEDULED="DIR_SCHEDULED";
    
    
    /**
     * init runs before the null check. A null dao is caught and logged, not thrown, leaving an
     * empty descriptor list so every getDescriptor returns null.
     */
    public ReportGenerator( Properties config,  InterfaceDaoReports dao)
    {
    	confs=config;
		try
		{
			init();
			if(dao==null)
				throw new IllegalArgumentException(InterfaceDaoReports.class.getSimpleName()+ " null");
			
			descriptors.add(new ReportAccountDescriptor(dao));
			descriptors.add(new ReportOltDescriptor(dao));
			descriptors.add(new ReportDynamicOnuDescriptor(dao));
			descriptors.add(new ReportCategoryDescriptor(dao));
			
		} catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}        
    }
    
    public ReportGenerator(  InterfaceDaoReports dao)
    {
        this(new Properties(),dao);        
    }
    
    private void init(){
    	
    	// Defaults are added only for keys the caller did not set, so supplied directories always
    	// take precedence.
    	if(!confs.containsKey(CONF_DIR_TMP)){
    		File f=new File("C:\\report_parks_nms_tmp");
    		
    		// stored as a String so that getProperty can read it back
    		confs.put(CONF_DIR_TMP, f.getPath());
    	}
    	
    	if(!confs.containsKey(CONF_DIR_SCHEDULED)){
    		File f=new File("C:\\report_parks_nms_scheduled");
    		
    		confs.put(CONF_DIR_SCHEDULED, f.getPath());
    	}
    	
    }
    
 
    /**
     * Check if the parameter is one of the implemented extentions supported
     * @param extension
     */
    private boolean checkExtension(String extension)
    {
    	
	   // Comparison is case-insensitive. The method never returns false: it returns true or throws
	   // IllegalArgumentException.
	   if(extension.equalsIgnoreCase("pdf") ||
			   extension.equalsIgnoreCase("csv") ||
			   extension.equalsIgnoreCase("html"))  
	        return true;
	   
	   throw new IllegalArgumentException("Not implemented extension. Valid values: [html,pdf,csv]");
     }
    
    /**
     * Fill a report and export it to a file in the temporary directory
     * @param reportId The id of the report
     * @param outputExtension output extension: html, csv or pdf
     * @param kvFilter the filter to apply in the search
     * @return the id used to name the generated file
     * @throws Exception in cas of error in the generation 
     * @see JRExporter
     */
    public long generateReport(int reportId,String outputExtension, List<KeyValue<String, Object>> kvFilter)  throws Exception
    {
        log.info("Generating  Report ...");
        Map<String, Object> filter= KeyValue.toMap(kvFilter);
        // Validation runs before checkExtension, so a null extension raises
        // IllegalArgumentException rather than failing inside equalsIgnoreCase.
        validateParameters( reportId,  outputExtension,  filter);
        
        checkExtension(outputExtension);
        
        AbstractReportDescriptor descriptor=getDescriptor( reportId);
        
        descriptor.setFilter(filter);
        
        JRExporter exporter=null;
        // The suffix is always lowercase. For example, "PDF" selects JRPdfExporter and writes a
        // ".pdf" file.
        String ext="html";
        if(outputExtension.equalsIgnoreCase("html"))
        	exporter=new HtmlExporter();
        else if(outputExtension.equalsIgnoreCase("csv")){
        	exporter=new JRCsvExporter();
        	ext="csv";
        }else if(outputExtension.equalsIgnoreCase("pdf")){
        	exporter=new JRPdfExporter();
        	ext="pdf";
        }
        
        
        String path=null;
        long usedId=0;
        
        // mkdir creates only the last path level, so both parent directories must already exist.
        File tmp= new File(confs.getProperty(CONF_DIR_TMP));
		if(!tmp.exists())
			tmp.mkdir();
		
		File schd= new File(confs.getProperty(CONF_DIR_SCHEDULED));
		if(!schd.exists())
			schd.mkdir();
        
		// Repeats until no file with the candidate name exists. If id.pdf is already present for
		// the current millisecond, the loop spins until currentTimeMillis advances.
		synchronized (LOCK) {
        do{
        	usedId=System.currentTimeMillis();
        	 path= confs.getProperty(CONF_DIR_TMP)+ File.separator+usedId+"."+ext;
        }while(new File(path).exists());
    }
        
        
        try
        {
        	// Filling happens through the preview path, which re-derives the filter map from
        	// kvFilter and sets it on the same descriptor again.
        	JasperPrint jp= generateReportPreview(reportId, kvFilter);

        	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, path);
        	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
        	exporter.exportReport();
            
            log.info("Report generated successfully !");
        } catch (Exception e)
        {
            log.error("Error",e);
            throw e;
        }
        
        return usedId;
    }
    
    
    
    
    /**
     * Linear search over the registered descriptors. It returns null when no id matches.
     */
    public AbstractReportDescriptor getDescriptor(int id){
    	
    	AbstractReportDescriptor ret=null;
    	for (AbstractReportDescriptor d : descriptors)
		{
			if(d.getId()==id){
				ret=d;
				break;
			}
		}
    	
    	return ret;
    }
    

	private void validateParameters(int reportId, String outputExtension, Map<String, Object> filter) {
		
		// Zero is accepted; only negative ids are rejected.
		if(reportId<0) throw new IllegalArgumentException("Parameters reportId < ");
		if(outputExtension==null) throw new IllegalArgumentException("Parameters outputExtextion null");
		if(filter==null) throw new IllegalArgumentException("Parameters filter null");
	}
	
	/**
	 * Performs no argument validation of its own and writes nothing to disk. It returns the
	 * in-memory JasperPrint for viewing or export.
	 */
	public JasperPrint generateReportPreview(int reportId,List<KeyValue<String, Object>> kvFilter) throws Exception{
		
		log.info("Generating  Report ...");
		Map<String, Object> filter= KeyValue.toMap(kvFilter);
		AbstractReportDescriptor descriptor=getDescriptor( reportId);
		descriptor.setFilter(filter);
		JasperPrint jp=null;
		 try
	        {
		        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(descriptor.getValues());
		        Map<String, Object> paramters = new HashMap<String, Object>();
		        // NAME_REPORT is copied from the filter map, so callers pass the title through the
		        // filter entries.
		        paramters.put("LOGO_PARKS", ReportGenerator.class.getResource("/br/com/belsavo/abstractcomponent/imagens/logo_parks1.png").toString());
		        paramters.put("NAME_REPORT", filter.get("NAME_REPORT"));
		        paramters.put("REPORT_LOCALE", I18N.getInstance().getLocale());
		         
		        // Descriptor parameters are copied after the defaults, so a descriptor can
		        // override LOGO_PARKS, NAME_REPORT or REPORT_LOCALE by using the same key.
		        for (Map.Entry<String, Object> entry : descriptor.getParameters().entrySet())
				{
		        	paramters.put(entry.getKey(), entry.getValue());
				}
		        
		        // For id 1, the bean data and the descriptor's summary go in as parameters named
		        // ItemDataSource and ItemDataSummary. OnuDynamicReportXML builds the print from
		        // those parameters.
		        if(descriptor.getId()==1) // it's onu
		        {
		        	paramters.put("ItemDataSource", dataSource);
		        	JRBeanCollectionDataSource dataSourceSummary = new JRBeanCollectionDataSource(descriptor.getSummary());
		        	paramters.put("ItemDataSummary", dataSourceSummary);
		        	log.debug("generateReportPreview... paramters "+paramters.size());
		        	jp=new OnuDynamicReportXML(paramters).getPrint();
		        }else{
		        	
		        	 URL url = ReportServiceImpl.class.getResource(
		                     PATH_REPORT + descriptor.getJasperFile()
		                             );
		             
		        	 // REPORT_DIR is the resource URL with the file name removed. For example,
		        	 // ".../jasper/X.jasper" becomes ".../jasper/", so sub-reports can be located
		        	 // next to the main report.
		        	 String pathSubReport = url.toString().replace(
		                     descriptor.getJasperFile(), ""
		                     );
		        	  paramters.put("REPORT_DIR", pathSubReport);
		        	  // The compiled report is read from the resource stream and filled with the
		        	  // descriptor's beans as the main data source.
		        	  jp = JasperFillManager.fillReport(url.openStream(), paramters, dataSource);
		        }
		        return jp;
	        	         
	        } catch (Exception e)
	        {
	            log.error("Error",e);
	            throw e;
	        }		
		
		
	}

}
