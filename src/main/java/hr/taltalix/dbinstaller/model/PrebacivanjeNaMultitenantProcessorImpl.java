/*
 * Switches an existing POS schema, Oracle by default, to multitenant or alternativna mode by
 * running SQL scripts as the POS user and, in the multitenant case, also as SYS. Setters store
 * credentials, encrypted where needed, in protected fields that the PostgreSQL subclass reuses
 * while overriding doProcessorStuff. doProcessorStuff takes one of three paths. It writes only a
 * filter row when no credentials for the active mode are given. It writes an alternativna row. Or
 * it writes a multitenant row, drops synonyms, and revokes grants as SYS for the package owner
 * that getMishUser finds.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.DesEncrypter;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;
import hr.taltalix.common.utilities.UtilitiesText;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrebacivanjeNaMultitenantProcessorImpl extends AbstractOracleDbCreatorProcessor
        implements PrebacivanjeNaMultitenantProcessor {

    /**
     * Protected so the PostgreSQL subclass logs through the same logger.
     */
    protected static final Log LOGGER = LogFactory
            .getLog(PrebacivanjeNaMultitenantProcessorImpl.class);
    protected final DatabaseUser sysUser;
    protected DatabaseUser posUser;
    protected String multitenantKorisnickoIme;
    protected String multitenantLozinka;
    protected String multitenantServer;
    protected DatabaseConnectionString databaseConnectionString;
    protected Database database;
    protected String serviceName;
    protected boolean alternativna;
    protected String port;
    protected String alternativnaVezaKorisnickoIme;
    /**
     * Stored DES-encrypted by setAlternativnaVezaLozinka. The username and server are stored as
     * given.
     */
    protected String alternativnaVezaLozinka;
    protected String alternativnaVezaServer;
    /**
     * Boxed Boolean. Its toString of "true" or "false" is passed to alternativna_user.sql, so it
     * must be set before an alternativna run.
     */
    protected Boolean useServiceName;
    /**
     * Boxed Boolean that getUseFilter unboxes, so setFilter must be called before any run.
     */
    protected Boolean useFilter;

    /**
     * Maps useFilter to the "Y" or "N" flag that every script path in doProcessorStuff receives.
     */
    public String getUseFilter() {
        if (!useFilter) {
            return "N";
        } else {
            return "Y";
        }
    }

    public PrebacivanjeNaMultitenantProcessorImpl(DatabaseConnectionString databaseConnectionString,
            DatabaseUser sysUser, Database database) {
        this.databaseConnectionString = databaseConnectionString;
        this.sysUser = sysUser;
        this.database = database;
    }

    /**
     * On the multitenant path, work runs on two connections in turn: as the POS user and then as
     * SYS. Each connection commits its own scripts, so a failure on the SYS step leaves the
     * earlier committed multitenant row and dropped synonyms in place; the rollback only affects
     * the connection that is open. Exceptions are mapped to ProcessorException keys as in the
     * PostgreSQL subclass.
     */
    protected void doProcessorStuff() throws ProcessorException {
        Connection connection = null;
        try {
            // Connects directly with posUser's own username and password, whereas the subclass
            // logs in as "pos".
            connection = getConnectionByDriver(databaseConnectionString, posUser.getUsername(), posUser.getPassword(), database.getDriver());
            // The early return still runs the finally block, which closes the connection and shows
            // errors. It skips the success dialog.
            if (checkIfOnlyFilter()) {
                executeScript(connection, "scripts/filter.sql", "HIBERNATE_SEQUENCE.NEXTVAL", getUseFilter());
                connection.commit();
                LOGGER.info("Committed POS user!");
                return;
            }

            if (alternativna) {
                // The arguments are, in order: Oracle sequence expression, plain username,
                // encrypted password, server, serviceName, port, the useServiceName string, and
                // the filter flag.
                executeScript(connection, "scripts/alternativna_user.sql", "HIBERNATE_SEQUENCE.NEXTVAL", alternativnaVezaKorisnickoIme,
                              alternativnaVezaLozinka, alternativnaVezaServer, serviceName, port, useServiceName.toString(), getUseFilter());
                connection.commit();
                LOGGER.info("Committed POS user!");
            } else {
                // Read on the POS connection before it is closed, because the later SYS revoke
                // needs this owner name.
                String mishUser = getMishUser(connection);

                LOGGER.info("Connected as POS user!");
                executeScript(connection, "scripts/multitenant/multitenant_user.sql", multitenantKorisnickoIme, multitenantLozinka,
                              multitenantServer, "HIBERNATE_SEQUENCE.NEXTVAL", getUseFilter());

                // Runs in the same transaction as the multitenant row, and both are committed
                // together on the next line.
                executeScript(connection, "scripts/multitenant/drop_mish_synonyms.sql");
                connection.commit();
                LOGGER.info("Committed POS user!");
                DbUtil.closeSafely(connection, null, null);

                // A separate SYS connection is needed for revoke_mish_synonyms.sql, which receives
                // the POS username and the owner read earlier.
                connection = getConnectionByDriver(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword(), database
                        .getDriver());
                LOGGER.info("Connected as SYS user!");
                executeScript(connection, "scripts/multitenant/revoke_mish_synonyms.sql", posUser.getUsername(), mishUser);
                connection.commit();
                LOGGER.info("Committed SYS user!");

                DbUtil.closeSafely(connection, null, null);
            }
            LOGGER.info("Finished!");
        } catch (SQLException e) {
            LOGGER.info("Failed!");
            if (null != connection) {
                try {
                    if (!connection.isClosed()) {
                        connection.rollback();
                    }
                } catch (SQLException e1) {
                    // A failed rollback is wrapped in a RuntimeException, which replaces the
                    // ProcessorException.
                    throw new RuntimeException(e1);
                }
            }
            throw new ProcessorException(BUNDLE, "error.upisUBazuIliBazaPostoji", e);
        } catch (IOException e) {
            throw new ProcessorException(BUNDLE, "error.citanjeDatoteke", e);
        } finally {
            DbUtil.closeSafely(connection, null, null);
            if (!scriptErrors.toString().equals("")) {
                showExceptionDialog(scriptErrors.toString());
            }
        }
        JOptionPane.showMessageDialog(null, BUNDLE.getString("message.uspjesnoIzvrseno"));
    }

    /**
     * Returns "" at once for POSTGRES. Otherwise it queries ALL_OBJECTS for distinct owners of the
     * package PRA_POS_GAS and keeps the last row, so with several owners only one name survives.
     * Any exception is logged as fatal and "" is returned, so the revoke script then gets an empty
     * owner.
     */
    private String getMishUser(Connection connection) throws ProcessorException {
        if (database.equals(Database.POSTGRES)) {
            return "";
        }
        String user = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            LOGGER.info("Fetching users!");
            DriverManager.registerDriver(new OracleDriver());
            ps = connection
                    .prepareStatement("select distinct OWNER \n" +
                            "  from ALL_OBJECTS " +
                            " where OBJECT_NAME = 'PRA_POS_GAS'\n" +
                            "   and OBJECT_TYPE = 'PACKAGE'\n");
            rs = ps.executeQuery();
            LOGGER.info("Users fetched!");
            while (rs.next()) {
                user = rs.getString(1);
            }
        } catch (Exception e) {
            LOGGER.fatal("Error fetching users users!", e);
        } finally {
            DbUtil.closeSafely(ps, rs);
        }
        return user;
    }

    @Override
    public String[] getAllPosUsers() throws ProcessorException {
        checkProcessorState();
        // Lists POS users with the SYS credentials and the driver of the configured database.
        return getAllPosUsers(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword(), database.getDriver());
    }

    @Override
    public void setDatabaseConnectionString(final DatabaseConnectionString databaseConnectionString) {
        this.databaseConnectionString = databaseConnectionString;
    }

    @Override
    public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
        checkProcessorState();
        // Null or empty input is ignored and the previous value is kept, which starts as null, so
        // checkIfOnlyFilter can see it as empty. Example: posUser "POS1" and "tenant" store
        // encrypt("POS1#tenant"). posUser must be set first.
        if (!UtilitiesText.isNullOrEmpty(multitenantKorisnickoIme)) {
            this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername() + '#' + multitenantKorisnickoIme);
        }
    }

    @Override
    public void setMultitenantLozinka(String multitenantLozinka) {
        checkProcessorState();
        if (!UtilitiesText.isNullOrEmpty(multitenantLozinka)) {
            // Same "posUsername#value" encoding and empty-input rule as the username setter.
            this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername() + '#' + multitenantLozinka);
        }
    }

    @Override
    public void setMultitenantServer(String server) {
        checkProcessorState();
        this.multitenantServer = server;
    }

    @Override
    public void setPosUser(DatabaseUser posUser) {
        this.posUser = posUser;
    }

    @Override
    public void setAlternativnaVezaKorisnickoIme(String korisnickoIme) throws ProcessorException {
        checkProcessorState();
        this.alternativnaVezaKorisnickoIme = korisnickoIme;
    }

    @Override
    public void setAlternativnaVezaLozinka(String lozinka) throws ProcessorException {
        checkProcessorState();
        // The encrypted value is passed to alternativna_user.sql as the password argument.
        this.alternativnaVezaLozinka = encryptPassword(lozinka);
    }

    private String encryptPassword(String lozinka) {
        DesEncrypter crypter = new DesEncrypter();
        return crypter.encrypt(lozinka);
    }

    @Override
    public void setAlternativnaVezaServer(String server) throws ProcessorException {
        checkProcessorState();
        this.alternativnaVezaServer = server;
    }

    @Override
    public void setServiceName(String serviceName) throws ProcessorException {
        this.serviceName = serviceName;
    }

    @Override
    public void setIsAlternativna(boolean isAlternative) {
        this.alternativna = isAlternative;
    }

    @Override
    public void setUseServiceName(boolean useServiceName) {
        this.useServiceName = useServiceName;
    }

    @Override
    public void setFilter(boolean useFilter) {
        this.useFilter = useFilter;
    }

    @Override
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * True when every credential field of the active mode is null or empty. Example: alternativna
     * false, with multitenantServer set but the username and password setters given empty input,
     * returns false, so the multitenant scripts run with null credentials.
     */
    private boolean checkIfOnlyFilter() {
        if (alternativna) {
            return UtilitiesText.isNullOrEmpty(alternativnaVezaKorisnickoIme) && UtilitiesText.isNullOrEmpty(alternativnaVezaLozinka) && UtilitiesText
                    .isNullOrEmpty(alternativnaVezaServer);
        } else {
            return UtilitiesText.isNullOrEmpty(multitenantKorisnickoIme) && UtilitiesText.isNullOrEmpty(multitenantLozinka) && UtilitiesText
                    .isNullOrEmpty(multitenantServer);
        }
    }
}
