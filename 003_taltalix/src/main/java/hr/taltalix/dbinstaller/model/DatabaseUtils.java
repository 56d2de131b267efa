package hr.taltalix.dbinstaller.model;

import com.javaunderground.jdbc.JdbcConnectionProvider;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.utilities.UtilitiesText;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class DatabaseUtils {

    public static final String SELECT_ORACLE_HS = "select HIBERNATE_SEQUENCE.NEXTVAL";
    public static final String SELECT_POSTGRES_HS = "nextval('HIBERNATE_SEQUENCE')";

    private static final String DEFAULT_WINDWS_TABLESPACE_PATH_ORACLE = "C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\";
    private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE = "C:\\\\oraclexe\\\\oradata\\\\XE\\\\";
    private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE11g = "C:\\\\oraclexe\\\\app\\\\oracle\\\\oradata\\\\XE\\\\";
    private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE18g = "C:\\\\oraclexe\\\\oradata\\\\XE\\\\XEPDB1";

    private static final String DEFAULT_LINUX_TABLESPACE_PATH_ORACLE = "/u01/oracle/oradata/oracle/";

    public static final String ORACLE_JDBC = "jdbc:oracle:thin:@";
    public static final String POSTGRES_JDBC = "jdbc:postgresql://";

    private static final ResourceBundle BUNDLE = UtilitiesText
            .getResourceBundleForName("Utils");

    public static final String DEFAULT_TABLESPACE_EXTENSION = "ora";

    public static void testConnection(final DatabaseConnectionString cs,
                                      final String username, final char[] password, final String driverClass) {

        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;

        try {
            DriverManager.registerDriver((Driver) Class
                    .forName(driverClass)
                    .newInstance());
            conn = JdbcConnectionProvider.getConnection(cs.getFormattedString(),
                    username, String.valueOf(password));
            conn.setAutoCommit(false);
            if (driverClass.equals(Database.POSTGRES.getDriver())) {
                cstmt = conn.prepareCall("select " + "1");
            } else {
                cstmt = conn.prepareCall("select " + "1 from dual");
            }

            rs = cstmt.executeQuery();
            rs.next();
            if (1 != rs.getInt(1)) {
                throw new IllegalStateException(
                        BUNDLE.getString("message.neispravniPodaci"));
            }
        } catch (SQLException | ClassNotFoundException | InstantiationException
                | IllegalAccessException ex) {
            throw new IllegalStateException(
                    BUNDLE.getString("message.neispravniPodaci"), ex);
        } finally {
            DbUtil.closeSafely(conn, null, rs);
        }
    }


    public static ArrayList<String> testPath(final DatabaseConnectionString cs,
                                             final String username, final char[] password, final String driverClass) {
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        ArrayList permissionsList = new ArrayList();

        try {
            DriverManager.registerDriver((Driver) Class
                    .forName(driverClass)
                    .newInstance());
            conn = JdbcConnectionProvider.getConnection(cs.getFormattedString(),
                    username, String.valueOf(password));
            conn.setAutoCommit(false);

            cstmt = conn.prepareCall("select file_name from dba_data_files");

            rs = cstmt.executeQuery();
            while (rs.next()) {
                permissionsList.add(rs.getString(1));
            }

        } catch (SQLException | ClassNotFoundException | InstantiationException
                | IllegalAccessException ex) {
            throw new IllegalStateException(
                    BUNDLE.getString("message.neispravniPodaci"), ex);
        } finally {
            DbUtil.closeSafely(conn, cstmt, rs);

        }
        return permissionsList;
    }


    private static final String[] DEFAULT_ORACLE_TABLESPACE_PATHS = {
            DEFAULT_WINDWS_TABLESPACE_PATH_ORACLE,
            DEFAULT_LINUX_TABLESPACE_PATH_ORACLE };
    private static final String[] DEFAULT_ORACLE_XE_TABLESPACE_PATHS = {
            DEFAULT_WINDWS_TABLESPACE_PATH_XE11g,
            DEFAULT_WINDWS_TABLESPACE_PATH_XE,
            DEFAULT_WINDWS_TABLESPACE_PATH_XE18g,
            DEFAULT_LINUX_TABLESPACE_PATH_ORACLE };
    public static final String[] ALL_TABLESPACE_PATHS = new String[] { "",
            DEFAULT_WINDWS_TABLESPACE_PATH_ORACLE,
            DEFAULT_LINUX_TABLESPACE_PATH_ORACLE,
            DEFAULT_WINDWS_TABLESPACE_PATH_XE11g,
            DEFAULT_WINDWS_TABLESPACE_PATH_XE
    };
}
