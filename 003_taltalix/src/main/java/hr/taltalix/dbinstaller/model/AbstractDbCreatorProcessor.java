package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.ScriptExecutor;
import hr.taltalix.common.processor.AbstractProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.io.IOUtils;

public abstract class AbstractDbCreatorProcessor extends AbstractProcessor {

    private static final ScriptExecutor SCRIPT_EXECUTOR = new ScriptExecutor();
    protected StringBuilder scriptErrors = new StringBuilder();
    protected static final String DELIMITER = "#";

    protected Connection getNewConnection(final String url, final String username, final String password)
            throws SQLException {
        final Connection connection = DriverManager.getConnection(url, username, password);
        connection.setAutoCommit(false);
        return connection;
    }

    protected void executeScript(final Connection connection, final String scriptFilename) throws SQLException,
            IOException {
        executeScript(connection, scriptFilename, new String[0]);
    }

    protected void executeScript(final Connection connection, final String scriptFilename, final String[] substitutes,
                                 final String delimiter) throws SQLException, IOException {
        final InputStream is = AbstractDbCreatorProcessor.class.getClassLoader().getResourceAsStream(scriptFilename);
        try {
            String fileContent = IOUtils.toString(is, "UTF-8");
            for (int i = 0; i < substitutes.length; i++) {
                final String substitute = substitutes[i];
                fileContent = fileContent.replace("&" + (i + 1), null == substitute ? "" : substitute);
            }

            scriptErrors.append(SCRIPT_EXECUTOR.executeScript(connection, fileContent, false, delimiter));
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    protected void executeScript(final Connection connection, final String scriptFilename, final String... substitutes)
            throws SQLException, IOException {
        executeScript(connection, scriptFilename, substitutes, ";");
    }

    protected static void showExceptionDialog(final String errors) {
        final JTextArea area = new JTextArea(40, 100);
        area.setEditable(true);
        area.setText(errors);
        JOptionPane.showMessageDialog(null, new JScrollPane(area), BUNDLE.getString("message.greskaKodAzuriranjaBaze"),
                                      JOptionPane.ERROR_MESSAGE);

    }
}
