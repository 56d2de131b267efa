/*
 * Creates a POS database on PostgreSQL by running bundled SQL scripts over JDBC, first as the DBA
 * account in sysUser and then as the "pos" account. Callers set users, flags and the schema name
 * through setters, and many of those setters call checkProcessorState first; then the inherited
 * processor runs doProcessorStuff. If databaseUser is set, only the database and a function are
 * created. Otherwise posUser and posmanagerUser are created, a password for "pos" is read back
 * from the database, and the schema, seed data, grants and an optional multitenant row are
 * written. Text collected in the inherited scriptErrors buffer decides whether the run ends with
 * an error dialog or a success message.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;
import hr.taltalix.common.utilities.PostgresHashEncrypterDecrypter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PostgresCreatorProcessorImpl extends AbstractOracleDbCreatorProcessor
        implements PostgresCreatorProcessor {

    private static final Log LOGGER = LogFactory
            .getLog(PostgresCreatorProcessorImpl.class);
    private final static String POS_DBA_VERSION = "select value from M_POS_PARAMETAR WHERE KEY = 'version'";
    /**
     * DBA credentials. They are used for the first connection, for the reconnect that reads the
     * "pos" password, and for listing Mish users.
     */
    private final DatabaseUser sysUser;
    private final String databaseFSSeparator;
    private String mishUsername;
    private DatabaseUser posUser;
    private DatabaseUser posmanagerUser;
    /**
     * Both flags start true in the constructor and are changed only through setCreateUser and
     * setCreateDatabase.
     */
    private boolean createUser;
    private boolean createDatabase;
    /**
     * Used only when multitenant is off. True makes schema_type.sql receive "N", and false makes
     * it receive "Y".
     */
    private boolean linkMishUser;
    /**
     * Holds the encrypted form of "posUsername#value" that setMultitenantKorisnickoIme builds,
     * never the plain value.
     */
    private String multitenantKorisnickoIme;
    private String multitenantLozinka;
    private boolean multitenant;
    private String multitenantServer;
    private final DatabaseConnectionString databaseConnectionString;
    /**
     * A non-null value sends doProcessorStuff down the create-database branch and skips user and
     * schema creation entirely.
     */
    private DatabaseUser databaseUser;
    /**
     * Starts as an empty string. It is passed to create_user.sql, create_schema.sql and
     * role_grants.sql, so callers normally set it before running.
     */
    private String nazivScheme = "";
    private String hashedPassword;
    private String serviceName;
    private boolean alternativna;
    private String port;

    public PostgresCreatorProcessorImpl(
            final DatabaseConnectionString databaseConnectionString,
            final DatabaseUser sysUser, final String databaseFSSeparator) {
        this.databaseConnectionString = databaseConnectionString;
        this.sysUser = sysUser;
        this.databaseFSSeparator = databaseFSSeparator;
        createUser = true;
        createDatabase = true;
    }

    /**
     * Uses one Connection variable that is closed and reopened whenever the account changes.
     * Before each reconnect, the shared databaseConnectionString object is updated with
     * setConnectionString("pos"), and that change persists on the object after this call. An
     * SQLException becomes a ProcessorException with key error.upisUBazuIliBazaPostoji. An
     * IOException while reading a script becomes one with key error.citanjeDatoteke.
     */
    protected void doProcessorStuff() throws ProcessorException {
        Connection connection = null;
        try {
            connection = getConnectionByDriver(databaseConnectionString,
                    sysUser.getUsername(), sysUser.getPassword(),
                    Database.POSTGRES.getDriver());

            LOGGER.info("Connected as dba!");
            // With auto-commit on, each DBA script statement takes effect at once, so the rollback
            // in the catch block does nothing on this connection.
            connection.setAutoCommit(true);
            if (null != databaseUser) {
                // Script arguments are passed in order: "pos" twice, then the password taken from
                // databaseUser.
                executeScript(connection, "scripts/postgres/create_database.sql", "pos",
                              "pos", databaseUser.getPassword());
                LOGGER.info("Committed dba!");
                // The DBA connection is closed before connecting again as "pos" with the
                // databaseUser password.
                DbUtil.closeSafely(connection, null, null);
                databaseConnectionString.setConnectionString("pos");
                connection = getConnectionByDriver(databaseConnectionString,
                                                   "pos", databaseUser.getPassword(),
                                                   Database.POSTGRES.getDriver());
                // This executeScript overload takes the path first, then "#", the connection, and
                // the databaseUser password encrypted with PostgresHashEncrypterDecrypter.
                executeScript("scripts/postgres/create_function.sql", "#", connection, PostgresHashEncrypterDecrypter.encrypt(databaseUser.getPassword()));
                connection.commit();

            } else {
                // The same create_user.sql runs once per account, with that account's username and
                // password, nazivScheme and "pos".
                executeScript(connection,
                              "scripts/postgres/create_user.sql",
                              posUser.getUsername(), posUser.getPassword(), nazivScheme,
                              "pos");
                executeScript(connection,
                              "scripts/postgres/create_user.sql",
                              posmanagerUser.getUsername(), posmanagerUser.getPassword(), nazivScheme,
                              "pos");
                // Runs after both users exist, because it receives both usernames.
                executeScript(connection,
                              "scripts/postgres/grant_role_to_users.sql",
                              posUser.getUsername(), posmanagerUser.getUsername());
                LOGGER.info("Committed dba!");
                DbUtil.closeSafely(connection, null, null);
                databaseConnectionString.setConnectionString("pos");
                // Reconnects as the DBA on the updated connection string, only to read the "pos"
                // password through getPosLozinka.
                connection = getConnectionByDriver(databaseConnectionString,
                                                   sysUser.getUsername(), sysUser.getPassword(),
                                                   Database.POSTGRES.getDriver());

                String posLozinka = getPosLozinka(connection);
                DbUtil.closeSafely(connection, null, null);
                // Third connection, as "pos" with the decrypted password. All remaining scripts
                // run under this account.
                connection = getConnectionByDriver(databaseConnectionString,
                                                   "pos", posLozinka,
                                                   Database.POSTGRES.getDriver());

                LOGGER.info("Connected as Database POS user!");
                connection.setAutoCommit(true);
                // Receives nazivScheme, both usernames and "pos". It runs before dbinit.sql and
                // role_grants.sql.
                executeScript(connection,
                              "scripts/postgres/create_schema.sql",
                              nazivScheme, posUser.getUsername(), posmanagerUser.getUsername(),
                              "pos");

                executeScript(connection, "scripts/postgres/dbinit.sql");
                executeScript(connection, "scripts/postgres/role_grants.sql",
                              nazivScheme);
                // The id argument is the PostgreSQL expression nextval('HIBERNATE_SEQUENCE'),
                // where the Oracle processor in this document passes HIBERNATE_SEQUENCE.NEXTVAL.
                // The last argument "N" is a fixed filter flag.
                if (multitenant) {
                    executeScript(
                            connection,
                            "scripts/multitenant/multitenant_user.sql",
                            multitenantKorisnickoIme, multitenantLozinka,
                            multitenantServer, "nextval('HIBERNATE_SEQUENCE')", "N");
                }
                if (alternativna) {
                    executeScript(
                            connection,
                            "scripts/alternativna_user.sql",
                            "nextval('HIBERNATE_SEQUENCE')", multitenantKorisnickoIme,
                            multitenantLozinka, multitenantServer, serviceName,
                            port);
                }

                LOGGER.info("Committed POS user!");

                // Example: multitenant false and linkMishUser true write schema_type.sql with "N".
                // With linkMishUser false, it gets "Y".
                if (!(multitenant || alternativna)) {
                    if (linkMishUser) {
                        executeScript(connection,
                                      "scripts/schema_type.sql", "N", "nextval('HIBERNATE_SEQUENCE')");
                    } else {
                        executeScript(connection,
                                      "scripts/schema_type.sql", "Y", "nextval('HIBERNATE_SEQUENCE')");
                    }
                }
            }

            DbUtil.closeSafely(connection, null, null);

            LOGGER.info("Finished!");
        } catch (SQLException e) {
            LOGGER.info("Failed!");
            // Rolls back only if auto-commit is off, then rethrows as a ProcessorException.
            rollback(connection);
            throw new ProcessorException(BUNDLE, "error.upisUBazuIliBazaPostoji", e);
        } catch (IOException e) {
            throw new ProcessorException(BUNDLE, "error.citanjeDatoteke", e);
        } finally {
            DbUtil.closeSafely(connection, null, null);
            // The finally block runs before any exception leaves the method, so collected script
            // errors are shown even when the run fails.
            if (!scriptErrors.toString().equals("")) {
                showExceptionDialog(scriptErrors.toString());
            }
        }
        // Reached only when no exception was thrown. The success dialog appears only if no script
        // errors were collected.
        if (scriptErrors.toString().equals("")) {
            JOptionPane.showMessageDialog(null,
                                          BUNDLE.getString("message.bazaKreirana"));
        }
    }

    /**
     * Runs select p1() and keeps the first column of the last row returned. An SQLException is
     * only logged, which leaves password as the empty string. The value is then passed through
     * PostgresHashEncrypterDecrypter.decrypt before it is used as the "pos" login password.
     */
    private String getPosLozinka(Connection connection) {
        String password = "";
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery("select p1();");
            while (rs.next()) {
                password = rs.getString(1);
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            LOGGER.error(e.getMessage());
        } finally {
            DbUtil.closeSafely(statement, rs);
        }
        return PostgresHashEncrypterDecrypter.decrypt(password);
    }

    /**
     * Rolls back only when the connection exists, is open and has auto-commit off. A failure here
     * is logged rather than thrown, so the caller's ProcessorException still propagates.
     */
    private void rollback(Connection connection) {
        try {
            if (null != connection && !connection.isClosed() && !connection.getAutoCommit()) {
                connection.rollback();
            }
        } catch (SQLException e1) {
            LOGGER.error(e1.getMessage());
        }
    }

    @Override
    public boolean isCreateDatabase() throws ProcessorException {
        checkProcessorState();
        return this.createDatabase;
    }

    /**
     * Delegates to the inherited lookup using the DBA connection string and credentials.
     */
    @Override
    public String[] getAllMishUsers() throws ProcessorException {
        checkProcessorState();
        return getAllMishUsers(databaseConnectionString, sysUser);
    }

    @Override
    public DatabaseUser getPosUser() {
        return posUser;
    }

    @Override
    public void setPosUser(DatabaseUser posUser) {
        checkProcessorState();
        this.posUser = posUser;
    }

    @Override
    public void setCreateDatabase(boolean createDatabase) throws ProcessorException {
        checkProcessorState();
        this.createDatabase = createDatabase;
    }

    @Override
    public boolean testPOSConnection(String posUsername, String posPassword)
            throws ProcessorException {
        checkProcessorState();
        // Uses the current databaseConnectionString, which doProcessorStuff may already have
        // updated to "pos".
        return testConnection(databaseConnectionString, posUsername, posPassword);
    }

    /**
     * @see DbCreatorProcessor#setMultitenantKorisnickoIme(String)
     */
    @Override
    public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
        checkProcessorState();
        // posUser must be set first or this throws a NullPointerException. Example: posUser "POS1"
        // and value "tenant" store the result of encrypt("POS1#tenant").
        this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername() + "#" + multitenantKorisnickoIme);
    }

    /**
     * @see DbCreatorProcessor#setMultitenantLozinka(String)
     */
    @Override
    public void setMultitenantLozinka(String multitenantLozinka) {
        checkProcessorState();
        // Same encoding as the username: encrypt(posUsername + "#" + password). posUser must be
        // set first.
        this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername() + "#" + multitenantLozinka);
    }

    /**
     * @see DbCreatorProcessor#setMultitenant(boolean)
     */
    @Override
    public void setMultitenant(boolean multitenant) {
        checkProcessorState();
        this.multitenant = multitenant;
    }

    /**
     * @see DbCreatorProcessor#setMultitenantServer(String)
     */
    @Override
    public void setMultitenantServer(String server) {
        checkProcessorState();
        this.multitenantServer = server;
    }

    @Override
    public boolean isLinkMishUser() throws ProcessorException {
        checkProcessorState();
        return linkMishUser;
    }

    @Override
    public void setLinkMishUser(boolean linkMishUser) throws ProcessorException {
        checkProcessorState();
        this.linkMishUser = linkMishUser;
    }

    @Override
    public boolean isCreateUser() throws ProcessorException {
        checkProcessorState();
        return createUser;
    }

    @Override
    public void setCreateUser(boolean createUser) throws ProcessorException {
        checkProcessorState();
        this.createUser = createUser;
    }

    @Override
    public void setMishUsername(String mishUsername) {
        checkProcessorState();
        this.mishUsername = mishUsername;
    }

    @Override
    public void setDatabaseUser(DatabaseUser databaseUser) {
        // Unlike most setters here, this one skips checkProcessorState. A non-null value switches
        // doProcessorStuff to the create-database-only branch.
        this.databaseUser = databaseUser;
    }

    @Override
    public DatabaseUser getDatabaseUser() {
        return databaseUser;
    }

    @Override
    public String getNazivScheme() {
        return nazivScheme;
    }

    @Override
    public void setNazivScheme(String nazivScheme) {
        this.nazivScheme = nazivScheme;
    }

    @Override
    public DatabaseUser getPosmanagerUser() {
        return posmanagerUser;
    }

    @Override
    public void setPosmanagerUser(DatabaseUser posmanagerUser) {
        this.posmanagerUser = posmanagerUser;
    }
}
