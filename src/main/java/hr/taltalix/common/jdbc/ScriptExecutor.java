package hr.taltalix.common.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Izvršava SQL skriptu naredbu po naredbu. Naredbe dijeli zadani delimiter izvan navodnika; delimiter "/" vrijedi
 * samo kad sam stoji u retku (PL/SQL blokovi). Retci koji počinju s "--" su komentari.
 */
public class ScriptExecutor {

    private static final Log LOGGER = LogFactory.getLog(ScriptExecutor.class);

    /**
     * @param connection konekcija na bazu
     * @param script tekst skripte
     * @param stopOnError {@code true} ako prva neuspjela naredba prekida izvršavanje
     * @param delimiter delimiter naredbi
     * @return neuspjele naredbe s porukama greške, prazan ako su sve uspjele
     * @throws SQLException greška naredbe kad je {@code stopOnError}
     */
    public String executeScript(Connection connection, String script, boolean stopOnError, String delimiter) throws SQLException {
        final StringBuilder errors = new StringBuilder();
        for (String sql : split(script, delimiter)) {
            try (Statement statement = connection.createStatement()) {
                LOGGER.debug(sql);
                statement.execute(sql);
            } catch (SQLException e) {
                if (stopOnError) {
                    throw e;
                }
                LOGGER.warn(sql + ": " + e.getMessage());
                errors.append(sql).append("\n").append(e.getMessage()).append("\n\n");
            }
        }
        return errors.toString();
    }

    private static List<String> split(String script, String delimiter) {
        final List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (String line : script.split("\r?\n")) {
            if (!quoted && line.trim().startsWith("--")) {
                continue;
            }
            if ("/".equals(delimiter)) {
                if (line.trim().equals("/")) {
                    add(statements, current);
                    current = new StringBuilder();
                } else {
                    current.append(line).append("\n");
                }
                continue;
            }
            for (char c : line.toCharArray()) {
                if (c == '\'') {
                    quoted = !quoted;
                }
                if (!quoted && c == delimiter.charAt(0)) {
                    add(statements, current);
                    current = new StringBuilder();
                } else {
                    current.append(c);
                }
            }
            current.append("\n");
        }
        add(statements, current);
        return statements;
    }

    private static void add(List<String> statements, StringBuilder statement) {
        if (!statement.toString().trim().isEmpty()) {
            statements.add(statement.toString().trim());
        }
    }
}
