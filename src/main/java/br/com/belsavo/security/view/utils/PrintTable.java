package br.com.belsavo.security.view.utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * This class extends the JTable implementation of the Component interface in order to be
 * printed when needed. First of all it will calculate the amount of pages needed to print
 * the table. The decision of how many pages will be used is given by the initial height
 * and the width of the table. Once the width is bigger than the paper itself then the table
 * must be broke down and the pieces printed page by page.
 */
public class PrintTable extends JTable implements Printable
{
/**
 * Variable which receives the title to be printed on the header of the table.
 * 
 */
    private String _printTitle;
 
    /**
     * Stores whether the gait of pages was already calculated or not. I calculate the
     * gait of pages before I print them for the first time. The moment I calculate them
     * I set this variable to true, every time I want to print the table I get this
     * variable, if it is true then I don't need to recalculate the gait again.
     */
    private boolean pageinfoCalculated;
    
    /**
     * Holds the number of pages in which the table was broke down. The gait is a
     * combination between the heights and width's division by page sizes.
     */
    private int totalNumPages;
    
 
    /**
     * Stores the last page index reached. This is used when I'm trying to discover which
     * segment of the table is next to be printed.
     */
    private int prevPageIndex;
    
    /**
     * Sub pages are all pages required to print one row (just one) of the original
     * table. That means that in one page we can print a full row of the original table,
     * but maybe the same row have columns with a combined size higher than the size of
     * the physical page and then it needs to be printed on subsequent pages. This
     * variable holds the index on where we are in the amount of pages needed to print
     * this one row (the example here is just for one).
     */
    private int subPageIndex;
    
    /**
     * Holds the amount of pages needed to print one full row of the original table. This
     * result was calculated based on the total width of the table divided by the width of
     * the page.
     */
    private int subTableSplitSize;
    
    /**
     * Height available for the table rows on a full page, excluding the header and two
     * lines of text.
     */
    private double tableHeightOnFullPage;
    
    /**
     * Stores the header height of the table, including the row margin.
     */
    private double headerHeight;
    
    /**
     * Stores the current page imageable width.
     */
    private double pageWidth;
 
    /**
     * Stores the current page imageable height.
     */
    private double pageHeight;
    
    /**
     * Holds the font height value calculated from the Graphics2d currently assigned.
     */
    private int fontHeight;
    
    /**
     * Height of the original table that we want to print.
     */
    private double tableHeight;
    
    /**
     * Height of one row to be printed on the paper.
     */
    private double rowHeight;
 
    /**
     * Total width of all the columns of the table.
     */
    private int columnWidth;
 
	public PrintTable ()
	{
		super();
	}
	
	public PrintTable (Object rowData[][], String columnNames[])
	{
		super(rowData,columnNames);
	}
 
    /**
     * Resets the page counters and caches the page layout for one print job.
     */
    public void getPageInfo(Graphics g,PageFormat pf) {
    	subTableSplitSize = 0;
        subPageIndex      = 0;
        prevPageIndex     = 0;
 
        fontHeight        = g.getFontMetrics().getHeight();
 
        // Get the complete header height.
        JTableHeader header = getTableHeader();
        double headerwidth = header.getWidth();
        headerHeight = header.getHeight() + this.getRowMargin();
        
        pageHeight  = pf.getImageableHeight();
        pageWidth   = pf.getImageableWidth();
        
        double tableWidth = this.getColumnModel().getTotalColumnWidth();
        tableHeight = this.getHeight();
        rowHeight  =  this.getRowHeight();

        // Space left for rows after the header and two lines of text, e.g. a 700 high page, 30
        // header and font height 15 give 640.
        tableHeightOnFullPage = (int)(pageHeight  - headerHeight - (fontHeight * 2));
        tableHeightOnFullPage = Math.floor(tableHeightOnFullPage /   rowHeight) * rowHeight;

        TableColumnModel cm = header.getColumnModel();
        int columnCount = cm.getColumnCount();
        int columnMargin = cm.getColumnMargin();
        int offset = 0;
        
        int[] colOffset = new int[columnCount];
        colOffset[0] = 0;
        // largura total das colunas
        columnWidth = 0;

        columnWidth = cm.getTotalColumnWidth();

        // Split page
        subTableSplitSize = (int)(columnWidth / pageWidth);
        
        // Rounds up so a partly covered width gets its own slice: 1000 wide on a 468 page gives 2
        // plus a remainder, so 3 slices.
        if(columnWidth % pageWidth != 0)
        {
            subTableSplitSize++;
        }

        // Veriricar to total de paginas
        totalNumPages = (int)(tableHeight/tableHeightOnFullPage);
        // A last, partial band is counted only when at least one full row height is left over.
        if((tableHeight % tableHeightOnFullPage) >= rowHeight)
                totalNumPages++;
        
        // total de paginas * sub-paginas
        totalNumPages *= subTableSplitSize;
        
        pageinfoCalculated = true;
    }
    
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
    	Graphics2D g2;
		// Works on a copy so the translations below never reach g, which is later handed
		// untransformed to the title and page-number printer.
		g2 = (Graphics2D) g.create();
        
        if(!pageinfoCalculated)
            getPageInfo(g,pf);
        
        g2.setColor(Color.black);
        
        if (pageIndex >= totalNumPages)
                return Printable.NO_SUCH_PAGE;
        
        // The sub-page is derived from the page index: each band of rows comes as
        // subTableSplitSize horizontal slices in a row.
        //get the subpage index
        subPageIndex = pageIndex % subTableSplitSize;
        
        //Marcamos el origen para imprimir en las barreas del imagen printable
 
        g2.translate(pf.getImageableX()  , pf.getImageableY());

        //Imprimir pro partes
        int pageIndexTmp = (pageIndex / subTableSplitSize);
        printTablePart(g2, pf, pageIndexTmp, subPageIndex);
        g2.dispose();
        g2 = null;

        
    // Title and page numbers are drawn only when the format is a PrintTitlePageNum, numbered by
    // slice and band starting at 1.
    if (pf instanceof PrintTitlePageNum) {
    	    ((PrintTitlePageNum)pf).setTitle(_printTitle);
                ((PrintTitlePageNum)pf).setPages(subPageIndex+1,
                pageIndexTmp+1);
                ((PrintTitlePageNum)pf).print(g, pf, pageIndex);
        }
        
        prevPageIndex = pageIndex;
        return Printable.PAGE_EXISTS;
}

	/**
	 * Shows the print dialog and, if confirmed, prints the table.
	 */
	 public void printTable()
	 {
		 PrinterJob job = PrinterJob.getPrinterJob();
		 
		 if (!job.printDialog()) return;
		 
		 try{
			 // Forces the layout to be worked out again so changes to the table since the last job
			 // are used.
			 this.setPageInfoCalculated(false);
			 job.setPrintable(this, new PrintTitlePageNum());
			 job.print();

		 }catch(PrinterException pe)
		 {
			 pe.printStackTrace();
		 }
	 }
	 
    public void printTablePart(Graphics2D g2, PageFormat pf,int pagenum,int subpagenum)
    {
        // Horizontal slice bounds: with a 468 page width, slice 1 spans 468 to 936.
        int ixpos = (int)(subpagenum*(pageWidth));
        int ixpos2 = (int)((subpagenum+1)*(pageWidth));
 
        // Work out which part of the table to print
        int iwwidth = ixpos2-ixpos;
        // The last band holds only the remaining height, e.g. 1000 high with 640 per page leaves
        // 360 on band 1.
        double iheight = Math.min(tableHeightOnFullPage,tableHeight-(pagenum*tableHeightOnFullPage));
 
        //If this is the last column, set the width as all that is left
        if(subpagenum == (subTableSplitSize-1))
                iwwidth = columnWidth - ixpos;

        //Cambiar el eje X del imagen para la siguiente paginas a partir de la 2 para conseguir imprimir solo la parte del imagen delimadito por las coordenadas recivida
        g2.translate(-ixpos,0);
        
        if(iwwidth < pageWidth)  //If this is a subpage with no wrap, center it on the page 
        {
                double midshift = 0;
                midshift = (pageWidth-iwwidth)/2;
                g2.translate(midshift,0);
        }

        
        // Clips the header to this slice so only its columns are drawn.
        g2.setClip(ixpos,0,iwwidth,(int)headerHeight);
        getTableHeader().paint(g2); 
              
        //Desplazar el eje Y de todo el imagen
        g2.translate(0,headerHeight);
        
        //Cambiar el eje Y del imagen para conseguir imprimir en todas las paginas la parte correcta del imagen basado en  el alto del imagen printable 
        g2.translate(0,-(tableHeightOnFullPage) *pagenum);
        // After shifting up past the earlier bands, the clip keeps only this band and slice; the
        // whole table is painted below, but only that part shows.
        g2.setClip(ixpos,(int)(tableHeightOnFullPage )*pagenum,iwwidth,(int)iheight);
        
        paint(g2);

        // y1 is the top of the header in the shifted coordinates, so the frame encloses both
        // header and rows of this band.
        double y1 =(tableHeightOnFullPage) * pagenum - (headerHeight); 
        double y2 = (y1 +  iheight +headerHeight);
                
        //dibujar el rectangulo en todo la paginas desde la primera 
        g2.drawRect(ixpos,(int)y1,iwwidth,(int)(iheight+headerHeight));
    
    }

    public void setPageInfoCalculated(boolean arg)
    {
    	pageinfoCalculated = arg;
    }
    
	/**
	 * Just sets the title to be printed on the top of the form.
	 * @param printTitle
	 */
	public void setPrintTitle(String printTitle)
	{
		_printTitle = printTitle;
	}
}
