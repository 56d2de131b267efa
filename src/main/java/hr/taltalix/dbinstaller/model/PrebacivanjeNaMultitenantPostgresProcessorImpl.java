/*
 * Runs the move to multitenant on PostgreSQL, reusing the credentials, flags and setters of the
 * Oracle processor it extends. It connects once as "pos" with posUser's password. It then either
 * writes a filter row, writes an alternativna row, or writes a multitenant row, each time using
 * nextval('HIBERNATE_SEQUENCE') as the id argument. Unlike the parent, it does not look up a Mish
 * owner or run any script as SYS.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.UtilitiesText;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class PrebacivanjeNaMultitenantPostgresProcessorImpl extends PrebacivanjeNaMultitenantProcessorImpl
        implements PrebacivanjeNaMultitenantProcessor {
    public PrebacivanjeNaMultitenantPostgresProcessorImpl(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser,
            Database database) {
        super(databaseConnectionString, sysUser, database);
    }

    @Override
    protected void doProcessorStuff() throws ProcessorException {
        Connection connection = null;
        try {
            // Connects as "pos" with posUser's password. posUser's username is the final argument
            // of getConnectionByDriverAndSchema.
            connection = getConnectionByDriverAndSchema(databaseConnectionString, "pos", posUser.getPassword(), database.getDriver(), posUser.getUsername());

            // The early return still runs the finally block, which closes the connection and shows
            // script errors. It skips the success dialog at the end.
            if (checkIfOnlyFilter()) {
                executeScript(connection, "scripts/filter.sql", "nextval('HIBERNATE_SEQUENCE')", getUseFilter());
                connection.commit();
                LOGGER.info("Committed POS user!");
                return;
            }

            if (alternativna) {
                // The password argument is already DES-encrypted by the inherited setter.
                // useServiceName and useFilter must both be set, because both are unboxed here.
                executeScript(connection, "scripts/alternativna_user.sql", "nextval('HIBERNATE_SEQUENCE')", alternativnaVezaKorisnickoIme,
                              alternativnaVezaLozinka, alternativnaVezaServer, serviceName, port, useServiceName.toString(), getUseFilter());
                connection.commit();
                LOGGER.info("Committed POS user!");
            } else {
                LOGGER.info("Connected as POS user!");
                // The multitenant username and password arrive already encrypted as
                // "posUsername#value" by the inherited setters.
                executeScript(connection, "scripts/multitenant/multitenant_user.sql", multitenantKorisnickoIme, multitenantLozinka,
                              multitenantServer, "nextval('HIBERNATE_SEQUENCE')", getUseFilter());
                connection.commit();
                LOGGER.info("Committed POS user!");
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
                    // If the rollback itself fails, a RuntimeException carrying that failure
                    // replaces the ProcessorException.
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
     * Mirrors the parent's private check, which this class cannot call. Example: alternativna true
     * with all three alternativna fields null or empty returns true, so only filter.sql runs.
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
