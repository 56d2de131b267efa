/*
 * Holds the parts of a database address and renders a JDBC URL each time getFormattedString is
 * called, so a later setConnectionString affects every URL built afterwards.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;

/**
 * Stringovi za db konekciju. Ako je zadan connectionStringOverride, koristi se on. Inače se za Postgres formira
 * jdbc:postgresql://server:port/baza, a za Oracle standardni protokol:
 * 
 * SID - jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + connectionString
 * 
 * SERVICE - jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + "/" + connectionString
 * 
 *
 */
public class DatabaseConnectionString {
   private final String databaseServerName;
   private final String databasePort;
   /**
    * The only non-final field, so the database, SID or service name can be retargeted while
    * server, port, type and override stay fixed.
    */
   private String connectionString;
   private final String connectionStringType;
   private final String connectionStringOverride;
   private final Database database;

   public DatabaseConnectionString(String databaseServerName, String databasePort, String connectionString, String connectionStringOverride, String connectionStringType,
                                   Database database) { // NOSONAR
      this.databaseServerName = databaseServerName;
      this.databasePort = databasePort;
      this.connectionString = connectionString;
      this.connectionStringType = connectionStringType;
      this.connectionStringOverride = connectionStringOverride;
      this.database = database;
   }

   public String getFormattedString() {
      if (null != connectionStringOverride && !connectionStringOverride.equals("")) {
         return connectionStringOverride;
      } else if (database.equals(Database.POSTGRES)) {
         //jdbc:postgresql://localhost:5432/ddd
         return (DatabaseUtils.POSTGRES_JDBC + databaseServerName + ":" + databasePort + "/" + connectionString);
      } else {
         // Case-sensitive match: only the exact text SID selects the colon form; any other value
         // selects the service form.
         if (connectionStringType.equals("SID")) {
            // standardni protokol SID
            return (DatabaseUtils.ORACLE_JDBC + databaseServerName + ":" + databasePort + ":" + connectionString);
         } else {
            // standardni protokol SERVICE
            return (DatabaseUtils.ORACLE_JDBC + databaseServerName + ":" + databasePort + "/" + connectionString);
         }
      }
   }

   public void setConnectionString(String connectionString) {
      this.connectionString = connectionString;
   }
}
