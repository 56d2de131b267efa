/*
 * Defines a closed set of supported database kinds as public constants, each holding a JDBC driver
 * class name, a folder path, a display text returned by toString, and optional default port,
 * server and SID. getSupportedDatabases finds the constants by reflection and getByDriver searches
 * its result, so a new public static Database constant shows up in both.
 */
package hr.taltalix.common.persistence;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Database {

    public static final Database MYSQL = new Database("MYSQL", "org.gjt.mm.mysql.Driver", "/mysql", "MySQL");
    public static final Database HSQLDB = new Database("HSQLDB", "org.hsqldb.jdbcDriver", "/hsqldb", "Hypersonic SQL");
    public static final Database ORACLE = new Database("ORACLE", "oracle.jdbc.OracleDriver",
            "/oracle", "Oracle", "1521", "", "ORCL");
    public static final Database ORACLEXE = new Database("ORACLEXE", "oracle.jdbc.OracleDriver",
            "/oracle", "Oracle XE", "1521", "localhost", "XE");
    public static final Database POSTGRES = new Database("POSTGRES", "org.postgresql.Driver",
            "/postgres", "Postgres", "5432", "", "postgres");

    private final String name;
    private final String driver;
    private final String folder;
    private final String text;
    private final String defaultPort;
    private final String defaultServer;
    private final String defaultSID;

    private Database(final String name, final String driver, final String folder, final String text,
                     final String defaultPort, final String defaultServer, final String defaultSID) {
        this.name = name;
        this.driver = driver;
        this.folder = folder;
        this.text = text;
        this.defaultPort = defaultPort;
        this.defaultServer = defaultServer;
        this.defaultSID = defaultSID;
    }

    /**
     * Used for kinds without connection defaults; their port, server and SID getters return null.
     */
    private Database(final String name, final String driver, final String folder, final String text) {
        this(name, driver, folder, text, null, null, null);
    }

    public String getDriver() {
        return driver;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return text;
    }

    public String getDefaultPort() {
        return defaultPort;
    }

    public String getDefaultServer() {
        return defaultServer;
    }

    public String getDefaultSID() {
        return defaultSID;
    }

    public static Database[] getSupportedDatabases() {
        final List databases = new ArrayList();
        // getFields returns only public fields, so a non-public static Database field would not be
        // listed.
        final Field[] fields = Database.class.getFields();
        for (final Field field : fields) {
            if (field.getType().equals(Database.class)) {
                try {
                    // For a static field the argument to get is ignored, so passing the field name
                    // still yields the constant.
                    databases.add(field.get(field.getName()));
                } catch (final IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Sorting by display text gives Hypersonic SQL, MySQL, Oracle, Oracle XE, Postgres, since
        // getFields promises no order.
        databases.sort(Comparator.comparing(Object::toString));
        return (Database[]) databases.toArray(new Database[0]);
    }

    /**
     * Returns the first match in display order, or null when none matches, including for a null
     * driver. ORACLE and ORACLEXE share a driver, so oracle.jdbc.OracleDriver yields ORACLE.
     */
    public static Database getByDriver(String driver) {
        for (int i = 0; i < Database.getSupportedDatabases().length; i++) {
            Database database = Database.getSupportedDatabases()[i];
            if (database.getDriver().equals(driver)) {
                return database;
            }
        }
        return null;
    }
}
