/*
 * Shared Oracle-side helpers for the creator processors. Two lookups list the schemas that own a
 * marker object, one probe tests a login, and three methods open a connection. The connection
 * methods register a JDBC driver and then delegate to getNewConnection, which returns a connection
 * with auto-commit off. The lookups log and swallow every failure and return whatever names were
 * read, so an empty array can mean either no matching schema or an error.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Apstraktni dio OracleDbCreatorProcessora.
 *
 */
public abstract class AbstractOracleDbCreatorProcessor extends AbstractDbCreatorProcessor {

   private static final Log LOGGER = LogFactory.getLog(AbstractOracleDbCreatorProcessor.class);

   /**
    * Schemas that own a package named PRA_POS_GAS; DISTINCT keeps one row per owner. Only objects
    * visible through ALL_OBJECTS to the connecting user are found.
    */
   protected static final String MISH_USERS_SQL = "select distinct OWNER \n" + "  from ALL_OBJECTS " + " where OBJECT_NAME = 'PRA_POS_GAS'\n"
         + "   and OBJECT_TYPE = 'PACKAGE'\n";
   /**
    * Schemas owning a table named M_POS_PARAMETAR; one row per owner, since an Oracle schema
    * cannot hold two tables of the same name.
    */
   protected static final String POS_USERS_SQL = "select owner from all_objects where object_name = 'M_POS_PARAMETAR' and object_type = 'TABLE'";
   /**
    * PostgreSQL counterpart using the lower-case table name under which unquoted identifiers are
    * stored.
    */
   protected static final String POS_USERS_SQL_POSTGRES = "select table_schema from information_schema.tables where table_name = 'm_pos_parametar';";

   /**
    * Checks processor state, connects as the given system user through the Oracle driver and
    * collects one owner per row. Any exception after the state check is logged at fatal level and
    * swallowed, so the caller may get an empty or partial array.
    */
   public String[] getAllMishUsers(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser) throws ProcessorException {
      checkProcessorState();

      Connection connection = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      List<String> list = new LinkedList<>();
      try {
         LOGGER.info("Fetching users!");

         connection = getOracleConnection(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword());
         ps = connection.prepareStatement(MISH_USERS_SQL);
         rs = ps.executeQuery();

         LOGGER.info("Users fetched!");

         while (rs.next()) {
            list.add(rs.getString(1));
         }
      } catch (Exception e) {
         LOGGER.fatal("Error fetching users users!", e);
      } finally {
         // Closes whatever was opened; after an early failure, some of the three are still null.
         DbUtil.closeSafely(connection, ps, rs);
      }
      return list.toArray(new String[list.size()]);
   }

   /**
    * Does not call checkProcessorState. It chooses the PostgreSQL query only when the driver
    * equals the POSTGRES driver name, and the Oracle query otherwise. A null or unloadable driver
    * fails inside the try and yields an empty array.
    */
   public String[] getAllPosUsers(DatabaseConnectionString databaseConnectionString, String username, String password, String databaseDriver) throws ProcessorException {

      Connection connection = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      List<String> list = new LinkedList<>();
      try {
         LOGGER.info("Fetching pos users!");

         connection = getConnectionByDriver(databaseConnectionString, username, password, databaseDriver);
         if(databaseDriver.equals(Database.POSTGRES.getDriver())) {
            ps = connection.prepareStatement(POS_USERS_SQL_POSTGRES);
         } else {
            ps = connection.prepareStatement(POS_USERS_SQL); // NOSONAR
         }
         rs = ps.executeQuery();

         LOGGER.info("Pos users fetched!");

         while (rs.next()) {
            list.add(rs.getString(1));
         }
      } catch (Exception e) {
         LOGGER.fatal("Error fetching users users!", e);
      } finally {
         DbUtil.closeSafely(connection, ps, rs);
      }
      return list.toArray(new String[list.size()]);
   }

   /*
    * Pokušaj spajanja na bazu zadanim korisnikom
    */
   protected boolean testConnection(DatabaseConnectionString databaseConnectionString, String posUsername, String posPassword) throws ProcessorException {
      checkProcessorState();

      try (Connection connection = getNewConnection(databaseConnectionString.getFormattedString(), posUsername, String.valueOf(posPassword))) { // NOSONAR
         LOGGER.info("Fetching users!");
         return true;
      } catch (Exception e) {
         // neuspjelo spajanje se ne logira
         return false;
      }
   }

   protected Connection getOracleConnection(DatabaseConnectionString databaseConnectionString, String username, String password) throws SQLException {

      // A new OracleDriver instance is registered with DriverManager on every call, before
      // connecting.
      DriverManager.registerDriver(new OracleDriver());
      return getNewConnection(databaseConnectionString.getFormattedString(), username, password);

   }

   /**
    * Loads, instantiates and registers driverClass reflectively. Loading, instantiation or
    * registration failures become IllegalStateException, while a failed login still surfaces as
    * SQLException.
    */
   protected Connection getConnectionByDriver(DatabaseConnectionString databaseConnectionString, String username, String password, String driverClass) throws SQLException {

      try {
         DriverManager.registerDriver((Driver) Class.forName(driverClass).newInstance());
      } catch (SQLException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
      return getNewConnection(databaseConnectionString.getFormattedString(), username, password);

   }

   protected Connection getConnectionByDriverAndSchema(DatabaseConnectionString databaseConnectionString, String username, String password, String driverClass, String schema)
         throws SQLException {

      try {
         DriverManager.registerDriver((Driver) Class.forName(driverClass).newInstance());
      } catch (SQLException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
      return getNewConnection(databaseConnectionString.getFormattedString() + "?currentSchema=" + schema, username, password);

   }


}
