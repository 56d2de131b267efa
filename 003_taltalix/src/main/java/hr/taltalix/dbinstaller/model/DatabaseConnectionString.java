package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;

public class DatabaseConnectionString {

    private final String databaseServerName;
    private final String databasePort;
    private String connectionString;
    private final String connectionStringType;
    private final String connectionStringOverride;

    private final Database database;

    public DatabaseConnectionString(final String databaseServerName,
                                    final String databasePort, final String connectionString,
                                    final String connectionStringOverride, final String connectionStringType,
                                    final Database database) {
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
        }
        if (database.equals(Database.POSTGRES)) {
            return DatabaseUtils.POSTGRES_JDBC + databaseServerName + ":" + databasePort + "/" + connectionString;
        } else {
            if (connectionStringType.equals("SID")) {
                return DatabaseUtils.ORACLE_JDBC + databaseServerName + ":" + databasePort + ":"
                        + connectionString;
            } else {
                return DatabaseUtils.ORACLE_JDBC + databaseServerName + ":" + databasePort + "/"
                        + connectionString;
            }
        }
    }

    public void setConnectionString(final String connectionString) {
        this.connectionString = connectionString;
    }
}
