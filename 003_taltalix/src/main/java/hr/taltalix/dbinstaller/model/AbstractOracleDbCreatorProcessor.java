package hr.taltalix.dbinstaller.model;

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

public abstract class AbstractOracleDbCreatorProcessor extends AbstractDbCreatorProcessor {

    private static final Log LOGGER = LogFactory.getLog(AbstractOracleDbCreatorProcessor.class);

    protected static final String MISH_USERS_SQL = "select distinct OWNER \n" +
            "  from ALL_OBJECTS  where OBJECT_NAME = 'PRA_POS_GAS'\n" +
            "   and OBJECT_TYPE = 'PACKAGE'\n";

    protected static final String POS_USERS_SQL = "select owner from all_objects where object_name = 'M_POS_PARAMETAR' and object_type = 'TABLE'";

    public String[] getAllMishUsers(final DatabaseConnectionString databaseConnectionString, final DatabaseUser sysUser)
            throws ProcessorException {
        this.checkProcessorState();

        Connection co = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<String> result = new LinkedList<>();
        try {
            LOGGER.info("Fetching users!");
            co = getOracleConnection(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword());
            ps = co.prepareStatement(MISH_USERS_SQL);
            rs = ps.executeQuery();
            LOGGER.info("Users fetched!");
            while (rs.next()) {
                result.add(rs.getString(1));
            }
        } catch (final Exception ex) {
            LOGGER.fatal("Error fetching users users!", ex);
        } finally {
            DbUtil.closeSafely(co, ps, rs);
        }
        return result.toArray(new String[result.size()]);
    }

    public String[] getAllPosUsers(final DatabaseConnectionString databaseConnectionString, final String username, final String password, final String databaseDriver) throws ProcessorException {
        Connection co = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<String> result = new LinkedList<>();
        try {
            LOGGER.info("Fetching pos users!");
            co = this.getConnectionByDriver(databaseConnectionString, username, password, databaseDriver);
            ps = co.prepareStatement(POS_USERS_SQL);
            rs = ps.executeQuery();
            LOGGER.info("Pos users fetched!");
            while (rs.next()) {
                result.add(rs.getString(1));
            }
        } catch (final Exception ex) {
            LOGGER.fatal("Error fetching users users!", ex);
        } finally {
            DbUtil.closeSafely(co, ps, rs);
        }
        return result.toArray(new String[result.size()]);
    }

    protected boolean testConnection(final DatabaseConnectionString databaseConnectionString,
            final String posUsername, final String posPassword)
            throws ProcessorException {
        checkProcessorState();

        try (final Connection connection = getNewConnection(databaseConnectionString.getFormattedString(), posUsername,
                String.valueOf(posPassword))) {
            LOGGER.info("Fetching users!");
            return true;
        } catch (final Exception ex) {
            return false;
        }
    }

    protected Connection getOracleConnection(final DatabaseConnectionString databaseConnectionString, final String username, final String password) throws SQLException {
        DriverManager.registerDriver(new OracleDriver());
        return this.getNewConnection(databaseConnectionString.getFormattedString(), username, password);
    }

    protected Connection getConnectionByDriver(final DatabaseConnectionString databaseConnectionString, final String username, final String password, final String databaseDriver) throws SQLException {
        try {
            DriverManager.registerDriver((Driver) Class.forName(databaseDriver).newInstance());
        } catch (final SQLException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this.getNewConnection(databaseConnectionString.getFormattedString(), username, password);
    }
}
