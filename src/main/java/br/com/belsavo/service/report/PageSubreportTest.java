/*
 * Builds a DynamicReports report and shows it in a viewer window. Each master row carries two bean
 * lists: one feeds a single-column sub-report and the other a three-column sub-report. main only
 * creates an instance. The constructor calls build, which attaches the data source, both
 * sub-reports, the title and the footer, and then calls show. createDataSource supplies two master
 * rows. The nested bean classes expose the getters that the column field names and the
 * sub-datasource expressions resolve against.
 */
package br.com.belsavo.service.report;

import static net.sf.dynamicreports.report.builder.DynamicReports.*;

import java.util.ArrayList;
import java.util.List;

import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.report.builder.component.SubreportBuilder;
import net.sf.dynamicreports.report.constant.HorizontalAlignment;
import net.sf.dynamicreports.report.constant.StretchType;
import net.sf.dynamicreports.report.exception.DRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class PageSubreportTest
{

    public static void main(String[] args)
    {
        new PageSubreportTest();
    }

    /**
     * Creating an instance is enough to build and display the report. A DRException from show is
     * printed to standard error and not rethrown, so main returns normally.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public PageSubreportTest()
    {
        JasperReportBuilder report = build();
        try
        {
            report.show();
        } catch (DRException e)
        {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private JasperReportBuilder build()
    {
        JasperReportBuilder report = report();

        // set report data
        report.setDataSource(createDataSource());
        // create the store sub-report
        SubreportBuilder storeSubreport = cmp.subreport(buildStoreSubReport()).setDataSource(exp.subDatasourceBeanCollection("storeData"));
        // create the fruit sub-report
        SubreportBuilder fruitSubreport = cmp.subreport(buildFruitSubReport()).setDataSource(exp.subDatasourceBeanCollection("fruitData"));
        // The detail band repeats once per ReportData bean. It holds the store sub-report with a
        // 50-unit gap on each side, then 15 units of vertical space, then the fruit sub-report
        // inside a bordered list stretched relative to its tallest child. A page break follows, so
        // every bean starts on a new page. Each sub-report's rows come from
        // subDatasourceBeanCollection, which reads the named List property of the current bean,
        // for example "storeData" through getStoreData.
        report.detail(cmp.horizontalList(cmp.horizontalGap(50), storeSubreport, cmp.horizontalGap(50)), cmp.verticalGap(15), cmp
                .horizontalList(fruitSubreport)
                .setStretchType(StretchType.RELATIVE_TO_TALLEST_OBJECT).setStyle(
                        stl.style().setBorder(stl.pen1Point())
                ), cmp.pageBreak());

        report.title(cmp.text("Fuit Stores Report").setStyle(
                stl.style().bold()
                   .setHorizontalAlignment(HorizontalAlignment.CENTER)));
        // pageXofY needs the total page count, so the label is resolved after all pages are
        // filled.
        report.pageFooter(cmp.pageXofY()); // adds the page X of Y label to the page footer

        return report;
    }

    @SuppressWarnings("unchecked")
    private JasperReportBuilder buildStoreSubReport()
    {
        JasperReportBuilder storeReport = report();
        // The empty column title means only the store lines print. The field "storeInfo" binds to
        // StoreData.getStoreInfo.
        storeReport.columns(col.column("", "storeInfo", type.stringType()));
        return storeReport;
    }

    @SuppressWarnings("unchecked")
    private JasperReportBuilder buildFruitSubReport()
    {
        JasperReportBuilder fruitReport = report();
        // Field names must match FruitData getters: fruitName, fruitPrice and des. fruitPrice is a
        // Double, hence doubleType. The pattern prints 1.98 as $1.98 and 1234.5 as $1,234.50.
        fruitReport.columns(
            col.column("Name","fruitName", type.stringType()),
            col.column("Price","fruitPrice", type.doubleType()).setPattern("$#,###,##0.00").setHorizontalAlignment(HorizontalAlignment.LEFT),
            col.column("Description","des", type.stringType())
        );
        fruitReport.setColumnTitleStyle(stl.style().bold());
        return fruitReport;
    }

    private JRBeanCollectionDataSource createDataSource()
    {
        // Assembles two ReportData beans, each with two StoreData lines and two FruitData lines.
        List<ReportData> dataSource = new ArrayList<ReportData>();
        ReportData data = new ReportData();
        List<StoreData> storeList = new ArrayList<StoreData>();
        List<FruitData> fruitList = new ArrayList<FruitData>();
        StoreData storeData = new StoreData();
        storeData.setStoreInfo("Delicious Fruit");
        storeList.add(storeData);
        storeData = new StoreData();
        storeData.setStoreInfo("554 Main Street, Burlington, MN 33596");
        storeList.add(storeData);
        data.setStoreData(storeList);

        FruitData fruitData = new FruitData();
        fruitData.setFruitName("Apple");
        fruitData.setFruitPrice(1.98);
        fruitData.setDes("Medium juicy");
        fruitList.add(fruitData);
        fruitData = new FruitData();
        fruitData.setFruitName("Orange");
        fruitData.setFruitPrice(0.98);
        fruitData.setDes("Very juicy");
        fruitList.add(fruitData);
        data.setFruitData(fruitList);
        dataSource.add(data);

        // New lists are allocated instead of clearing the old ones. The first bean still
        // references the earlier lists, so reusing them would change its rows too.
        data = new ReportData();
        storeList = new ArrayList<StoreData>();
        fruitList = new ArrayList<FruitData>();
        storeData = new StoreData();
        storeData.setStoreInfo("Fruit Outlet");
        storeList.add(storeData);
        storeData = new StoreData();
        storeData.setStoreInfo("99 Uphill Ave., Rochester, MN 33596");
        storeList.add(storeData);
        data.setStoreData(storeList);
        fruitData = new FruitData();
        fruitData.setFruitName("Papaya");
        fruitData.setFruitPrice(2.98);
        fruitData.setDes("Medium juicy");
        fruitList.add(fruitData);
        fruitData = new FruitData();
        fruitData.setFruitName("Mango");
        fruitData.setFruitPrice(3.98);
        fruitData.setDes("Medium juicy");
        fruitList.add(fruitData);
        data.setFruitData(fruitList);
        dataSource.add(data);

        // JRBeanCollectionDataSource walks the list in insertion order, so the first bean fills
        // the first detail band.
        return new JRBeanCollectionDataSource(dataSource);
    }

    /**
     * These are inner, non-static classes, so each instance needs an enclosing PageSubreportTest.
     * createDataSource can create them because it runs on an instance.
     */
    public class ReportData
    {
        private List<StoreData> storeData;
        private List<FruitData> fruitData;

        public List<StoreData> getStoreData()
        {
            return storeData;
        }

        public void setStoreData(List<StoreData> storeData)
        {
            this.storeData = storeData;
        }

        public List<FruitData> getFruitData()
        {
            return fruitData;
        }

        public void setFruitData(List<FruitData> fruitData)
        {
            this.fruitData = fruitData;
        }
    }

    public class StoreData
    {
        private String storeInfo;

        public String getStoreInfo()
        {
            return storeInfo;
        }

        public void setStoreInfo(String storeInfo)
        {
            this.storeInfo = storeInfo;
        }
    }

    public class FruitData
    {
        private String fruitName;
        private Double fruitPrice;
        private String des;

        public String getFruitName()
        {
            return fruitName;
        }

        public void setFruitName(String fruitName)
        {
            this.fruitName = fruitName;
        }

        public Double getFruitPrice()
        {
            return fruitPrice;
        }

        public void setFruitPrice(Double fruitPrice)
        {
            this.fruitPrice = fruitPrice;
        }

        public String getDes()
        {
            return des;
        }

        public void setDes(String des)
        {
            this.des = des;
        }
    }
}
