/*
 * Runs ScriptExecutor against an in-memory HSQLDB in Oracle syntax mode and checks, through the
 * rows left in table T, how scripts split for the delimiters ";", "/" and "#" and how failures are
 * collected or thrown.
 */
package hr.taltalix.common.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScriptExecutorTest {

    private final ScriptExecutor executor = new ScriptExecutor();
    private Connection connection;

    @Before
    public void open() throws SQLException {
        connection = DriverManager.getConnection("jdbc:hsqldb:mem:executor;sql.syntax_ora=true", "sa", "");
    }

    @After
    public void close() throws SQLException {
        // Dropping the schema empties the named database, so the next test can create T again.
        connection.createStatement().execute("DROP SCHEMA PUBLIC CASCADE");
        connection.close();
    }

    /**
     * Values of T in order, each followed by '|': an empty table gives "", rows 'a;b' and 'c' give
     * "a;b|c|".
     */
    private String values() throws SQLException {
        final StringBuilder values = new StringBuilder();
        try (ResultSet rs = connection.createStatement().executeQuery("SELECT V FROM T ORDER BY V")) {
            while (rs.next()) {
                values.append(rs.getString(1)).append('|');
            }
        }
        return values.toString();
    }

    @Test
    public void splitsOnSemicolonOutsideQuotesAndSkipsComments() throws SQLException {
        // The comment line is dropped although it holds ';', the ';' inside 'a;b' is quoted and
        // kept, and the two inserts on one line become two statements, three in all.
        final String errors = executor.executeScript(connection,
                "-- tablica; s komentarom\nCREATE TABLE T (V VARCHAR(20));\nINSERT INTO T VALUES ('a;b'); INSERT INTO T VALUES ('c');\n", false, ";");
        assertEquals("", errors);
        assertEquals("a;b|c|", values());
    }

    @Test
    public void slashSplitsOnlyOnItsOwnLine() throws SQLException {
        // In "/" mode only a line that is just "/" ends a statement, so the "/" in '1/2' stays;
        // stopOnError makes any failure throw.
        executor.executeScript(connection, "CREATE TABLE T (V VARCHAR(20))\n/\nINSERT INTO T VALUES ('1/2')\n/\n", true, "/");
        assertEquals("1/2|", values());
    }

    @Test
    public void hashKeepsSemicolonsOfABody() throws SQLException {
        // With "#" the semicolons inside BEGIN ATOMIC ... END stay in one statement, so CALL P()
        // inserts both rows.
        executor.executeScript(connection, "CREATE TABLE T (V VARCHAR(20))#\n"
                + "CREATE PROCEDURE P() MODIFIES SQL DATA BEGIN ATOMIC INSERT INTO T VALUES ('x'); INSERT INTO T VALUES ('y'); END#\n"
                + "CALL P()#", true, "#");
        assertEquals("x|y|", values());
    }

    @Test
    public void collectsFailuresAndGoesOnUnlessStopping() throws SQLException {
        final String script = "CREATE TABLE T (V VARCHAR(20));\nINSERT INTO MISSING VALUES (1);\nINSERT INTO T VALUES ('after');";
        // The second statement fails, yet the third still runs, and the returned text names the
        // failed statement.
        final String errors = executor.executeScript(connection, script, false, ";");
        assertTrue(errors, errors.contains("INSERT INTO MISSING VALUES (1)"));
        assertEquals("after|", values());
        try {
            // Stopping at the first failure leaves 'never' out, so T still holds only 'after'.
            executor.executeScript(connection, "INSERT INTO MISSING VALUES (1);\nINSERT INTO T VALUES ('never');", true, ";");
            fail("stopOnError must throw");
        } catch (SQLException expected) {
            assertEquals("after|", values());
        }
    }
}
