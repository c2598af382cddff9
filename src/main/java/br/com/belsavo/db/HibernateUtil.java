/*
 * Holds one process-wide Hibernate setup in static fields. init reads the Hibernate configuration,
 * builds the service registry, metadata and session factory, and keeps the registry's connection
 * provider. The getters hand out these shared objects, so init must run before any of them, or
 * they dereference null fields. cleanUp closes the factory, and init calls it first so that a
 * repeated init replaces an open factory.
 */
package br.com.belsavo.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.service.ServiceRegistry;

public class HibernateUtil {

    private static SessionFactory sessionFactory;
    private static Configuration cfg;
    private static ConnectionProvider cp;
    private static final Logger log = Logger.getLogger(HibernateUtil.class);
    private static ServiceRegistry serviceRegistry;

    private static Metadata metaData;

    /**
     * Filled lazily by getSimpleNameEntityMapper on its first call, then returned as is on every
     * later call.
     */
    private static List<String> simpleNameEntityMapperCache;

    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public static Connection getConnection() throws SQLException {
        return cp.getConnection();
    }

    public static String getHbnProperty(String key) {
        return cfg.getProperty(key);
    }

    public static void cleanUp() {
        if (sessionFactory != null && !sessionFactory.isClosed()) {
            sessionFactory.close();
        }
    }

    public static boolean isEntityOfConfigurationFromNE(String nameClass) {
        boolean ret = false;
        try {
            // Fully qualified because the imported Configuration is Hibernate's. Returns true when
            // the named class is the project's Configuration type or a subtype of it. Returns
            // false, after logging, when no class by that name can be loaded.
            ret = br.com.belsavo.db.configuration.Configuration.class.isAssignableFrom(Class.forName(nameClass));
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        return ret;
    }

    public static List<String> getSimpleNameEntityMapper() {
        if (simpleNameEntityMapperCache == null) {
            // Collects the entity name of each mapped class, in the order the metadata yields
            // them.
            Collection<PersistentClass> entityBindings = metaData.getEntityBindings();
            simpleNameEntityMapperCache = new ArrayList<String>(entityBindings.size());
            Iterator<PersistentClass> iterator = entityBindings.iterator();
            while (iterator.hasNext()) {
                PersistentClass persistentClass = iterator.next();
                simpleNameEntityMapperCache.add(persistentClass.getEntityName());
            }
        }
        return simpleNameEntityMapperCache;
    }

    public static void init() {
        try {
            cleanUp();
            cfg = new Configuration().configure();
            serviceRegistry = new StandardServiceRegistryBuilder().configure().build();
            metaData = new MetadataSources(serviceRegistry).getMetadataBuilder().build();
            sessionFactory = metaData.buildSessionFactory();
            cp = serviceRegistry.getService(ConnectionProvider.class);
        } catch (Throwable ex) {
            // Destroys the registry held in serviceRegistry, logs the failure, and rethrows it as
            // an ExceptionInInitializerError. That is an Error, so ordinary catch (Exception)
            // blocks do not catch it.
            StandardServiceRegistryBuilder.destroy(serviceRegistry);
            log.error("Initial SessionFactory creation failed.", ex);
            throw new ExceptionInInitializerError(ex);
        }
    }

}
