/*
 * Static helpers and constants for configuring a database: JDBC URL prefixes used by
 * DatabaseConnectionString, next-value expressions for HIBERNATE_SEQUENCE, default tablespace
 * directories, and two checks. Each check registers a driver by class name, connects with
 * auto-commit off and runs one query. Both turn driver-loading and SQL failures into
 * IllegalStateException carrying the bundle's invalid-data message, and both close their resources
 * in finally.
 */
package hr.taltalix.dbinstaller.model;

import com.javaunderground.jdbc.JdbcConnectionProvider;

import hr.taltalix.common.persistence.Database;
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

   /**
    * Oracle sequence pseudo-column form; the PostgreSQL form below calls nextval with the sequence
    * name as a text argument.
    */
   public static final String SELECT_ORACLE_HS = "HIBERNATE_SEQUENCE.NEXTVAL";
   public static final String SELECT_POSTGRES_HS = "nextval('HIBERNATE_SEQUENCE')";
   /**
    * Java escapes halve the backslashes, so the runtime value keeps two backslashes per separator,
    * e.g. C:\\ORACLE\\ORADATA\\ORACLE\\.
    */
   private static final String DEFAULT_WINDWS_TABLESPACE_PATH_ORACLE = "C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\";
   private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE = "C:\\\\oraclexe\\\\oradata\\\\XE\\\\";
   private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE11g = "C:\\\\oraclexe\\\\app\\\\oracle\\\\oradata\\\\XE\\\\";
   private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE18g="C:\\\\oraclexe\\\\oradata\\\\XE\\\\XEPDB1";
   private static final String DEFAULT_LINUX_TABLESPACE_PATH_ORACLE = "/u01/oracle/oradata/oracle/";
   public static final String ORACLE_JDBC = "jdbc:oracle:thin:@";
   public static final String POSTGRES_JDBC = "jdbc:postgresql://";
   private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
   public static final String DEFAULT_TABLESPACE_EXTENSION = "ora";

   // test connection
   public static void testConnection(DatabaseConnectionString connectionString, String username, char[] password, String driverClass) {
      Connection connection = null;
      CallableStatement callableStatement = null;
      ResultSet resultSet = null;
      try {
         // The driver is instantiated reflectively and registered before connecting. A null
         // driverClass throws NullPointerException, which is not among the caught types and
         // propagates unwrapped.
         DriverManager.registerDriver((Driver) Class.forName(driverClass).newInstance());
         connection = JdbcConnectionProvider.getConnection(connectionString.getFormattedString(), username, String.valueOf(password));
         connection.setAutoCommit(false);
         // PostgreSQL accepts a bare select 1; any other driver gets the Oracle form against DUAL.
         if(driverClass.equals(Database.POSTGRES.getDriver())){
            callableStatement = connection.prepareCall("select 1");
         } else {
            callableStatement = connection.prepareCall("select 1 from dual");
         }
         resultSet = callableStatement.executeQuery();
         // Reads the single expected row; any value other than 1 is reported with the same
         // invalid-data message as a failed connection.
         resultSet.next();
         if(1 != resultSet.getInt(1)) {
            throw new IllegalStateException(BUNDLE.getString("message.neispravniPodaci"));
         }
      } catch (SQLException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
         // Wrapping the cause gives callers one exception type for driver, login and query
         // failures while keeping the original for diagnosis.
         throw new IllegalStateException(BUNDLE.getString("message.neispravniPodaci"), e);
      } finally {
         DbUtil.closeSafely(connection, callableStatement, resultSet);
      }
   }

   /**
    * Lists every data file path in dba_data_files, which on Oracle needs a user allowed to read
    * DBA views. There is no ORDER BY, so paths arrive in whatever order the database returns them.
    * Failures are wrapped exactly as in testConnection.
    */
   public static ArrayList<String> testPath(DatabaseConnectionString connectionString, String username, char[] password, String driverClass) {
      Connection connection = null;
      CallableStatement callableStatement = null;
      ResultSet resultSet = null;
      ArrayList<String> list = new ArrayList<>();
      try {
         DriverManager.registerDriver((Driver) Class.forName(driverClass).newInstance());
         connection = JdbcConnectionProvider.getConnection(connectionString.getFormattedString(), username, String.valueOf(password));
         connection.setAutoCommit(false);
         callableStatement = connection.prepareCall("select file_name from dba_data_files");
         resultSet = callableStatement.executeQuery();
         while(resultSet.next()) {
            list.add(resultSet.getString(1));
         }
      } catch (SQLException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
         throw new IllegalStateException(BUNDLE.getString("message.neispravniPodaci"), e);
      } finally {
         DbUtil.closeSafely(connection, callableStatement, resultSet);
      }
      return list;
   }

   private static final String[] DEFAULT_ORACLE_TABLESPACE_PATHS = { DEFAULT_WINDWS_TABLESPACE_PATH_ORACLE, DEFAULT_LINUX_TABLESPACE_PATH_ORACLE };
   private static final String[] DEFAULT_ORACLE_XE_TABLESPACE_PATHS = { DEFAULT_WINDWS_TABLESPACE_PATH_XE11g, DEFAULT_WINDWS_TABLESPACE_PATH_XE, DEFAULT_WINDWS_TABLESPACE_PATH_XE18g,DEFAULT_LINUX_TABLESPACE_PATH_ORACLE };
   /**
    * Public list of path choices: an empty first entry, then the Oracle Windows and Linux
    * defaults, then the XE11g and XE Windows paths.
    */
   public static final String[] ALL_TABLESPACE_PATHS = {"",DEFAULT_WINDWS_TABLESPACE_PATH_ORACLE, DEFAULT_LINUX_TABLESPACE_PATH_ORACLE, DEFAULT_WINDWS_TABLESPACE_PATH_XE11g, DEFAULT_WINDWS_TABLESPACE_PATH_XE};
}
