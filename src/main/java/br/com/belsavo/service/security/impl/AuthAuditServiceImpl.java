package br.com.belsavo.service.security.impl;

import br.com.belsavo.db.AuditDB;
import br.com.belsavo.db.HibernateUtil;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.vo.AuditPage;
import br.com.belsavo.service.security.vo.AuditTrail;
import br.com.belsavo.service.util.DBAccessService;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * 
 * Classe responsável por gerenciar as operações realizadas sobre os dados de auditoria e gerar as informações referentes aos acessos dos usuários do
 * software gerente e gravar no banco os eventos gerados.
 *
 */
public class AuthAuditServiceImpl implements AuthAuditService {

    @Inject
    private DBAccessService dbSvc;

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Método recupera todos os dados de auditoria do banco de dados.
     * 
     * @return {@link AuditTrail}
     */
    public List<AuditTrail> getAll() {
        List<AuditDB> auditData = dbSvc.getAll(AuditDB.class);

        List<AuditTrail> l = new ArrayList<>();

        for (AuditDB p : auditData) {
            AuditTrail at = convert(p);
            l.add(at);
        }

        return l;
    }

    /**
     * Método responsável por converter um objeto do tipo {@link AuditDB} para {@link AuditTrail}.
     * 
     * @param p {@link AuditDB}
     * @return {@link AuditTrail}
     */
    private AuditTrail convert(AuditDB p) {
        AuditTrail at = new AuditTrail();

        at.setId(p.getAuditId());
        at.setUserName(p.getAuditUserName());
        at.setStatus(p.getAuditStatus());
        try {
            // The stored time is formatted as text and parsed back. If that fails, the current
            // time stands in.
            at.setAuditTime(sdf.parse(p.getAuditOperTime().toString()));
        } catch (ParseException e) {
            at.setAuditTime(new Date());
        }

        at.setCategory(p.getAuditCategory());
        at.setOperName(p.getAuditOperName());
        at.setAuditedObject(p.getAuditObjDesc());

        return at;
    }

    /**
     * Classe de comparação dos dados de auditoria.
     */
    private class AuditComparator implements Comparator<Properties> {
        private String sortField;

        /**
         * Construtor padrão,se no método chamador o sortFilter for nullo, a variável sortField recebe o valor padrão auditTime.
         * 
         * @param sortFilter object {@link String}
         */
        public AuditComparator(String sortFilter) {
            if (sortFilter != null) {
                sortField = sortFilter;
            } else {
                sortField = "auditTime";
            }
        }

        /**
         * Compara dois registros pelo campo de ordenação; para auditTime a ordem é decrescente.
         * 
         * @return valor negativo, zero ou positivo conforme a ordem dos registros
         */
        @Override
        public int compare(Properties p1, Properties p2) {
            // auditTime sorts newest first. An unparsable value makes the pair compare as equal.
            if ("auditTime".equals(sortField)) {
                try {
                    Date d1 = sdf.parse(p1.getProperty(sortField));
                    Date d2 = sdf.parse(p2.getProperty(sortField));

                    return d2.compareTo(d1);
                } catch (ParseException e) {
                    return 0;
                }
            } else {
                // Other fields sort ascending as text. The sort key must name a property set in
                // getAudits, such as userName.
                return p1.getProperty(sortField).compareTo(p2.getProperty(sortField));
            }
        }
    }

    /**
     * Método retorna os dados de auditoria filtrados e resumidos por página.
     * 
     * @param rowsPerPage, valor inteiro(Quantidade de dados exibidos por página)
     * @param pageNumber, valor inteiro(Número da página)
     * @param filter, objeto {@link Properties}
     * @param sortBy, objeto {@link String}
     * @return {@link AuditPage}
     */
    public AuditPage getFilteredAndByPage(int rowsPerPage, int pageNumber, Properties filter, String sortBy) {
        // Page size is clamped to 30..100 and the page number is zero-based. With 30 rows and page
        // 2, indices 60..89 are copied.
        if (rowsPerPage < 30) {
            rowsPerPage = 30;
        } else if (rowsPerPage > 100) {
            rowsPerPage = 100;
        }

        if (pageNumber < 0) {
            pageNumber = 0;
        }

        if (filter == null) {
            filter = new Properties();
        }

        AuditPage page = new AuditPage();
        List<AuditTrail> l = new ArrayList<>();

        List<Properties> v = getAudits(filter);

        Collections.sort(v, new AuditComparator(sortBy));

        for (int i = pageNumber * rowsPerPage; i < v.size() && i < (pageNumber + 1) * rowsPerPage; i++) {
            Properties p = v.get(i);

            AuditTrail at = new AuditTrail();

            at.setId(Integer.valueOf(p.getProperty("authAuditId")));
            at.setUserName(p.getProperty("userName"));
            at.setStatus(p.getProperty("status"));
            try {
                // parse reads only the leading yyyy-MM-dd HH:mm:ss text. On failure the current
                // time is used.
                at.setAuditTime(sdf.parse(p.getProperty("auditTime")));
            } catch (ParseException e) {
                at.setAuditTime(new Date());
            }

            at.setCategory(p.getProperty("category"));
            at.setOperName(p.getProperty("operation"));
            at.setAuditedObject(p.getProperty("auditedObj"));

            l.add(at);
        }

        page.setList(l);
        // Both totals count all matching rows. totalPages is the last page's zero-based index, as
        // the view pages by it: 45 matches with 30 rows per page give total 45 and totalPages 1.
        page.setTotal(v.size());
        page.setTotalPages(v.isEmpty() ? 0 : (v.size() - 1) / rowsPerPage);

        return page;
    }

    /**
     * Método retorna os dados de auditoria filtrados.
     * 
     * @param filter, objeto {@link Properties}
     * @return {@link AuditTrail}
     */

    @Override
    public List<AuditTrail> getFilteredAudits(Properties filter) {
        List<Properties> v = getAudits(filter);
        List<AuditTrail> l = new ArrayList<>();

        for (Properties p : v) {
            AuditTrail at = new AuditTrail();

            at.setId(Integer.valueOf(p.getProperty("authAuditId")));
            at.setUserName(p.getProperty("userName"));
            at.setStatus(p.getProperty("status"));
            try {
                at.setAuditTime(sdf.parse(p.getProperty("auditTime")));
            } catch (ParseException e) {
                at.setAuditTime(new Date());
            }
            at.setCategory(p.getProperty("category"));
            at.setOperName(p.getProperty("operation"));
            at.setAuditedObject(p.getProperty("auditedObj"));

            l.add(at);
        }

        return l;
    }

    /**
     * @return lista com as categorias distintas de auditoria.
     */
    public List<String> getAllCategories() {
        Session session = HibernateUtil.getSessionFactory().openSession();

        // Raw SQL against pkaudit, returning each category once.
        StringBuilder sql = new StringBuilder("select distinct p.CATEGORY from pkaudit p");

        // Cria o Query
        SQLQuery query = session.createSQLQuery(sql.toString());

        // Recupera as categorias em lista
        List<String> cats = query.list();

        // The session is opened per call and closed here after the list is read.
        session.close();

        return cats;
    }

    /**
     * método retorna o último login do cliente mobile.
     * 
     * @return{@link AuditTrail}
     */
    @Override
    public AuditTrail getLastLoginMobile() {
        StringBuilder hql = new StringBuilder(100);

        hql.append("from " + AuditDB.class.getSimpleName());
        // Descriptions are wrapped in brackets by formatAuditObjecDesc, so this matches entries
        // whose audited text itself ends in "typeClient=MOBILE]". A truncated description ends in
        // "] ..." and does not match.
        hql.append(" where OBJECTDESC like '%" + "typeClient=MOBILE]]'"); // OBJECTDESC representa o item auditado
        // The highest ID is the most recently inserted entry. With no match, a trail whose audited
        // object is "-" is returned.
        hql.append(" order BY ID DESC");

        List<AuditDB> list = dbSvc.executeHqlWhitPagination(1, 0, hql.toString());
        AuditTrail empty = new AuditTrail();
        empty.setAuditedObject("-");
        return list.isEmpty() ? empty : convert(list.get(0));

    }

    /**
     * @return retorna a quantidade de logins mobile no intervalo de dias.
     */
    @Override
    public long getQtdLoginMobile(int days) {

        StringBuilder clausula = new StringBuilder();
        clausula.append("SELECT 1, COUNT(OBJECTDESC) FROM pkaudit a where OBJECTDESC like ");
        clausula.append("'%" + "typeClient=MOBILE]]'"); // OBJECTDESC representa o item auditado
        // BETWEEN needs the lower bound first, so days must be zero or negative. With days = -7
        // the range runs from seven days back to the current moment.
        clausula.append(" AND OPERTIME BETWEEN DATE_ADD(CURRENT_DATE(), INTERVAL ");
        clausula.append(days);
        clausula.append(" DAY) AND NOW(6)");

        String[][] ret2 = dbSvc.getStringMatrixFromSQL(clausula.toString());

        // The query returns one row whose column 1 holds the count; column 0 is the constant 1.
        return Long.parseLong(ret2[0][1]);

    }

    /**
     * ler contagem de logins no Desktop.
     * 
     * @param days
     * @return
     */
    @Override
    public long getQtdLoginDesktop(int days) {

        StringBuilder clausula = new StringBuilder();
        clausula.append("SELECT 1, COUNT(OBJECTDESC) FROM pkaudit a where OBJECTDESC like ");
        clausula.append("'%" + "typeClient=DESKTOP]]'"); // OBJECTDESC representa o item auditado
        clausula.append(" AND OPERTIME BETWEEN DATE_ADD(CURRENT_DATE(), INTERVAL ");
        clausula.append(days);
        clausula.append(" DAY) AND NOW(6)");

        String[][] ret2 = dbSvc.getStringMatrixFromSQL(clausula.toString());

        return Long.parseLong(ret2[0][1]);

    }

    /**
     * ultimo acesso no Desktop.
     * 
     * @return
     */
    @Override
    public AuditTrail getLastLoginDesktop() {
        StringBuilder hql = new StringBuilder(100);

        hql.append("from " + AuditDB.class.getSimpleName());
        hql.append(" where OBJECTDESC like '%" + "typeClient=DESKTOP]]'"); // OBJECTDESC representa o item auditado
        hql.append(" order BY ID DESC");

        List<AuditDB> list = dbSvc.executeHqlWhitPagination(1, 0, hql.toString());
        AuditTrail empty = new AuditTrail();
        empty.setAuditedObject("-");
        return list.isEmpty() ? empty : convert(list.get(0));
    }

    /**
     * Método responsável por retornar os dados de auditoria a partir de um filtro.
     * 
     * @param filter, objeto {@link Properties}
     * @return {@link Properties}
     */
    @SuppressWarnings("deprecation")
    private List<Properties> getAudits(Properties filter) {
        Session session = HibernateUtil.getSessionFactory().openSession();

        StringBuilder sql = new StringBuilder("SELECT * FROM pkaudit WHERE ");

        // When MATCH-ALL is "false" the clauses are joined with OR on top of "1 = 2", so a row
        // must match at least one value; any other value or no key joins with AND on top of "1 =
        // 1", so every value must match.
        boolean matchAll = "false".equalsIgnoreCase(filter.getProperty("MATCH-ALL"));

        sql.append(matchAll ? "1 = 2" : "1 = 1");

        String match = matchAll ? " OR " : " AND ";

        if (filter.get("userName") != null) {
            // A property may hold several values separated by "|". Each value gets its own
            // placeholder, so "a|b" adds userName0 and userName1.
            String[] arr = filter.getProperty("userName").split("\\|");

            for (int i = 0; i < arr.length; i++) {
                sql.append(match);
                sql.append("USERNAME LIKE :userName" + i);
            }
        }

        if (filter.get("operation") != null) {
            String[] arr = filter.getProperty("operation").split("\\|");

            for (int i = 0; i < arr.length; i++) {
                sql.append(match);
                sql.append("OPERNAME LIKE :operation" + i);
            }
        }

        if (filter.get("status") != null) {
            String[] arr = filter.getProperty("status").split("\\|");

            for (int i = 0; i < arr.length; i++) {
                sql.append(match);
                sql.append("STATUS LIKE :status" + i);
            }
        }

        if (filter.get("category") != null) {
            String[] arr = filter.getProperty("category").split("\\|");

            for (int i = 0; i < arr.length; i++) {
                sql.append(match);
                sql.append("CATEGORY LIKE :category" + i);
            }
        }

        if (filter.get("auditedObj") != null) {
            String[] arr = filter.getProperty("auditedObj").split("\\|");

            for (int i = 0; i < arr.length; i++) {
                sql.append(match);
                sql.append("OBJECTDESC LIKE :auditedObj" + i);
            }
        }

        if (filter.get("auditTime") != null) {
            String[] arr = filter.getProperty("auditTime").split("\\|");

            for (int i = 0; i < arr.length; i++) {
                sql.append(match);

                String dateStr = arr[i];

                // A value ending in "%" selects times before it, one starting with "%" selects
                // times after it, and any other value selects that exact time.
                boolean isBefore = dateStr.endsWith("%");
                boolean isAfter = dateStr.startsWith("%");

                if (isBefore) {
                    sql.append("OPERTIME < TIMESTAMP :auditTime" + i);
                } else if (isAfter) {
                    sql.append("OPERTIME > TIMESTAMP :auditTime" + i);

                } else {
                    sql.append("OPERTIME = TIMESTAMP :auditTime" + i);
                }
            }

            // The "%" markers are stripped only after the SQL is built, because the bound value
            // must be the bare timestamp. This rewrites the caller's filter object.
            filter.setProperty("auditTime", filter.getProperty("auditTime").replaceAll("\\%", ""));
        }

        // Cria o Query
        SQLQuery query = session.createSQLQuery(sql.toString());

        // Add os escalares para o retorno do Query
        query.addScalar("ID");
        query.addScalar("USERNAME");
        query.addScalar("OPERNAME");
        query.addScalar("OPERTIME");
        query.addScalar("STATUS");
        query.addScalar("CATEGORY");
        query.addScalar("OBJECTDESC");

        // Set os parametros do filtro
        Iterator<String> it = filter.stringPropertyNames().iterator();

        while (it.hasNext()) {
            String k = it.next();

            if (!"MATCH-ALL".equals(k)) {
                String[] arr = filter.getProperty(k).split("\\|");

                for (int i = 0; i < arr.length; i++) {
                    query.setParameter(k + i, arr[i]);
                }
            }
        }

        // Recupera os registros de auditoria com os atributos
        // definidos pela configuração acima
        List<Object[]> audits = query.list();
        List<Properties> v = new ArrayList<>();

        for (Object[] a : audits) {
            Properties p = new Properties();

            p.setProperty("authAuditId", Integer.toString(((Integer) a[0]).intValue()));
            p.setProperty("userName", (String) a[1]);
            p.setProperty("operation", (String) a[2]);
            p.setProperty("auditTime", ((Date) a[3]).toString());
            p.setProperty("status", (String) a[4]);
            p.setProperty("category", (String) a[5]);

            Object obj = a[6];

            // Properties rejects null values, so a missing OBJECTDESC is stored as an empty
            // string.
            p.setProperty("auditedObj", obj == null ? "" : (String) a[6]);

            v.add(p);
        }

        session.close();

        return v;
    }

    /**
     * 
     * Método para limpar dados de auditoria
     */
    public void clearAudit() {}

    /**
     * Método responsável por atualizar a tabela de auditoria.
     * 
     */
    @Override
    public void audit(String status, String operation, String auditedObj, String category) {
        String user = UserContext.getUsername();

        // Without a user in the context, nothing is written.
        if (user != null) {
            AuditDB audit = new AuditDB();

            audit.setAuditUserName(user);
            audit.setAuditCategory(category);
            audit.setAuditStatus(status);
            audit.setAuditOperName(operation);

            formatAuditObjecDesc(auditedObj, audit);

            dbSvc.saveOrUpdate(audit);
        }

    }

    /**
     * Método responsável por formatar o texto do campo AuditObjecDesc.
     * 
     * @param auditedObj
     * @param audit
     */
    private void formatAuditObjecDesc(String auditedObj, AuditDB audit) {
        int sizeColObjDesc = 255;

        if (auditedObj != null && !auditedObj.isEmpty()) {
            // Null or empty input leaves the description unset. Text shorter than 255 chars is
            // kept whole inside brackets.
            boolean isSizeOK = auditedObj.length() < sizeColObjDesc;
            if (isSizeOK) {
                audit.setAuditObjDesc("[" + auditedObj + "]");
            } else {
                // Longer text keeps its first 240 chars: 240 + "[" + "]" + " ..." gives 246 chars.
                audit.setAuditObjDesc("[" + auditedObj.substring(0, sizeColObjDesc - 15) + "]" + " ...");
            }
        }
    }

    private final Gson gson = new Gson();

    /**
     * Método responsável por gerar um audit centralizado.
     * 
     * @param oldCfg, configuração anterior.
     * @param newCfg, configuração nova.
     * @param status, definido se o objeto modificado obteve sucesso ou não
     */
    public void autoAudit(Configuration oldCfg, Configuration newCfg, String status) {
        // Only fields declared on oldCfg's own class are read, and only those annotated with
        // Accounting. newCfg must be of the same class, or the read fails and that field is
        // skipped.
        Field[] fields = oldCfg.getClass().getDeclaredFields();

        for (Field field : fields) {
            Accounting acc = field.getAnnotation(Accounting.class);

            if (acc != null) {
                field.setAccessible(true);
                try {
                    Object oldValue = field.get(oldCfg);
                    Object newValue = field.get(newCfg);

                    // Verifica se o valor setado é diferente do atual
                    if (newValue != null && !newValue.equals(oldValue)) {
                        // A translation entry is a JSON object mapping values to message keys.
                        // Without one, the raw new value goes into the text.
                        String valueTranslation = ValueTranslation.getInstance().getTranslation(oldCfg.getClass().getName() + '.' + field.getName());

                        String op;

                        if (valueTranslation == null || valueTranslation.isEmpty()) {
                            op = I18N.getInstance().getMessage(acc.operation()) + ' ' + newValue + ' ' + acc.unit();
                        } else {
                            @SuppressWarnings("unchecked")
                            Map<Object, String> values = gson.fromJson(valueTranslation, Map.class);

                            op = I18N.getInstance().getMessage(acc.operation()) + ' ' + I18N.getInstance().getMessage(values.get(String.valueOf(newValue))) + ' ' + acc.unit();
                        }

                        if (!acc.extraInfo().isEmpty()) {
                            op += " - ";

                            // extraInfo lists field names separated by commas, read from newCfg
                            // and joined with ".". For example "a,b" adds " - " + a + "." + b.
                            String[] extraInfos = acc.extraInfo().split("\\,");

                            int count = 1;
                            for (String extra : extraInfos) {
                                Field extraInfo = oldCfg.getClass().getDeclaredField(extra);
                                extraInfo.setAccessible(true);

                                op += extraInfo.get(newCfg);

                                if (count < extraInfos.length) {
                                    op += ".";
                                }

                                count++;
                            }
                        }

                        // The configuration IP is recorded as the audited object.
                        audit(status, op, newCfg.getIp(), I18N.getInstance().getMessage(acc.category()));
                    }
                } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
                    // Não faz nada
                }

            }
        }
    }

    private List<AuditDB> getAllByNeId(String neID) {
        StringBuilder hql = new StringBuilder(100);

        // Escapa aspas simples para uso seguro dentro do literal da consulta
        String safeNeID = neID == null ? null : neID.replace("'", "''");

        hql.append("from AuditDB ");
        hql.append(" where OBJECTDESC like '%" + safeNeID + "%'"); // OBJECTDESC representa o item auditado

        return dbSvc.getObjectsUsingHQL(AuditDB.class, hql.toString());
    }

    private static String replaceIp(String text, String oldIP, String newIP) {
        return text.replaceAll("(?<![0-9.])" + Pattern.quote(oldIP) + "(?!\\.?[0-9])", Matcher.quoteReplacement(newIP));
    }

    private void updateAudit(List<AuditDB> audit) {
        for (AuditDB e : audit) {
            dbSvc.saveOrUpdate(e);
        }
    }

    /**
     * Altera IP do objeto alterado na tabela PKAUDIT.
     */
    @Override
    public void updateEventsByChangeNeIP(String oldIP, String newIP) {
        List<AuditDB> audit = getAllByNeId(oldIP);

        for (AuditDB e : audit) {
            // The LIKE above also matches longer values that contain oldIP, so only occurrences
            // standing as a whole address are replaced in the description and the operation name.
            if (e.getAuditObjDesc().contains(oldIP)) {
                String object = e.getAuditObjDesc();
                e.setAuditObjDesc(replaceIp(object, oldIP, newIP));

                String opername = e.getAuditOperName();
                e.setAuditOperName(replaceIp(opername, oldIP, newIP));
            }
        }

        // Every row fetched is saved again, including rows that were not changed.
        updateAudit(audit);
    }
}
