/*
 * Checks whether Oracle connection details work. One way opens a thin-driver JDBC connection
 * directly and runs a trivial query. The other builds an Oracle DatabaseConnectionString and hands
 * it to DatabaseUtils together with the Oracle driver. Both override-aware methods go through
 * getConnectionString, so server, port, SID, override and type reach DatabaseUtils in the same
 * shape.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.persistence.Database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jdbc.driver.OracleDriver;

public class OracleDbUtils {

	public static void testConnection(String databaseServerName, String databasePort, String databaseSID,
			String username, char[] password) {
		Connection connection = null;
		CallableStatement prepareCall = null;
		ResultSet resultSet = null;
		try {
			// The driver is registered again on every call, before the connection is opened.
			DriverManager.registerDriver(new OracleDriver());
			connection = DriverManager.getConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
					+ ":" + databaseSID, username, String.valueOf(password));
			connection.setAutoCommit(false);
			prepareCall = connection.prepareCall("select 1 from dual");
			resultSet = prepareCall.executeQuery();
			// The result of next() is not checked; if no row came back, getInt throws
			// SQLException, which ends in the same IllegalStateException.
			resultSet.next();
			if (1 != resultSet.getInt(1)) {
				throw new IllegalStateException("Neispravni podaci!");
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Neispravni podaci!", e);
		} finally {
			// Runs on success and on failure, so the connection, statement and result set are
			// handed to closeSafely either way.
			DbUtil.closeSafely(connection, prepareCall, resultSet);
		}
	}

	/**
	 * Unlike the first overload, this registers no driver itself and passes Oracle's driver from
	 * Database.ORACLE, so the override and type can replace the host:port:SID form.
	 */
	public static void testConnection(String databaseServerName, String databasePort, String databaseSID,
			String username, char[] password, String connectionStringOverride, String connectionStringType) {
		DatabaseUtils.testConnection(getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride,
				connectionStringType), username, password, Database.ORACLE.getDriver());
	}

	/**
	 * The returned list is exactly what DatabaseUtils.testPath produces for this connection
	 * string; its contents are decided there.
	 */
	public static ArrayList<String> testPath(String databaseServerName, String databasePort, String databaseSID,
			String username, char[] password, String connectionStringOverride, String connectionStringType) {
		return DatabaseUtils.testPath(getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride,
				connectionStringType), username, password, Database.ORACLE.getDriver());
	}

	private static DatabaseConnectionString getConnectionString(String databaseServerName, String databasePort, String databaseSID,
			String connectionStringOverride, String connectionStringType) {
		return new DatabaseConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride,
				connectionStringType, Database.ORACLE);
	}

}
