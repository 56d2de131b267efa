/*
 * Stand-in for com.javaunderground.jdbc.JdbcConnectionProvider (the "DebuggableStatement" library), which no
 * registry serves. Only the member this program calls: it opens the connection through the registered JDBC drivers.
 */
package com.javaunderground.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public final class JdbcConnectionProvider {

    private JdbcConnectionProvider() {
    }

    public static Connection getConnection(String url, String username, String password) throws SQLException {
        return DriverManager.getConnection(url, username, password);
    }
}
