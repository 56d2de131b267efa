/*
 * Static helpers that close JDBC resources without letting a close failure escape: each failing
 * close is logged as a warning and the remaining resources are still closed. Any argument may be
 * null and is then skipped.
 */
package hr.taltalix.common.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Zatvaranje JDBC resursa bez bacanja iznimke.
 */
public final class DbUtil {

    private static final Log LOGGER = LogFactory.getLog(DbUtil.class);

    private DbUtil() {
    }

    /**
     * Delegates first, so the order is result set, then statement, then connection.
     */
    public static void closeSafely(Connection connection, Statement statement, ResultSet resultSet) {
        closeSafely(statement, resultSet);
        if (null != connection) {
            try {
                connection.close();
            } catch (SQLException e) {
                LOGGER.warn("Closing connection failed!", e);
            }
        }
    }

    public static void closeSafely(Statement statement, ResultSet resultSet) {
        // The result set is closed before its statement, and a failure on the first does not stop
        // the second.
        if (null != resultSet) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                LOGGER.warn("Closing result set failed!", e);
            }
        }
        if (null != statement) {
            try {
                statement.close();
            } catch (SQLException e) {
                LOGGER.warn("Closing statement failed!", e);
            }
        }
    }
}
