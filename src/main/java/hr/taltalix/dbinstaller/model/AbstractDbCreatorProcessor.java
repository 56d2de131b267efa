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

/**
 * Apstraktni dio DbCreatorProcessora.
 * Zajednička osnova procesora za kreiranje baze podataka.
 *
 */
public abstract class AbstractDbCreatorProcessor extends AbstractProcessor {
   
   /**
    * One executor is shared by all processors.
    */
   private static final ScriptExecutor SCRIPT_EXECUTOR = new ScriptExecutor();
   /**
    * Collects what the executor returns for every script this processor runs. It is only ever
    * appended to here.
    */
   protected StringBuilder scriptErrors = new StringBuilder();
   protected static final String DELIMITER = "#";

   /**
    * Vraca novu konekciju ({@link Connection}) na zadanu bazu.
    *
    * @param url --
    *            url prema bazi podataka
    * @param user --
    *            korisnicko ime
    * @param password --
    *            zaporka
    * @return novu konekciju na zadanu bazu
    * @throws SQLException --
    *             ukoliko dođe do pogreške tijekom spajanja na bazu podataka
    */
   protected Connection getNewConnection(String connectionString, String username, String password) throws SQLException {
      Connection connection = DriverManager.getConnection(connectionString, username, password);
      // Autocommit is off, so a script's changes stay uncommitted until the caller commits on this
      // connection.
      connection.setAutoCommit(false);
      return connection;
   }
   
   /**
    * Izvršava sql skriptu na zadanoj bazi.
    *
    * @param connection --
    *            konekcija na bazu podataka
    * @param scriptName --
    *            sql skripta
    * @throws SQLException --
    *             ukoliko dođe do pogreške tijekom izvršavanja skripte
    * @throws IOException --
    *             ukoliko dođe do pogreške pri čitanju datoteke koja sadrži
    *             skriptu
    */
   protected void executeScript(Connection connection, String filename) throws SQLException, IOException {
      executeScript(connection, filename, new String[0]);
   }

   protected void executeScript(String filename, String splitter, Connection connection, String... substitutes) throws SQLException, IOException {
      // filename is a classpath resource path, not a file-system path.
      InputStream inputStream = AbstractDbCreatorProcessor.class.getClassLoader().getResourceAsStream(filename);
      try {
         String fileContent = IOUtils.toString(inputStream, "UTF-8"); // NOSONAR
         // Replaces &1 with substitutes[0], &2 with the second, and so on; a null substitute
         // becomes empty text. Lower numbers go first, so with ten or more substitutes, "&10" is
         // hit by the &1 pass: with &1 = "POS" it turns into "POS0".
         for (int i = 0; i < substitutes.length; i++) {
            String substitute = substitutes[i];
            fileContent = fileContent.replace("&" + (i + 1), null == substitute ? "" : substitute);
         }
         // Script errors are appended rather than thrown, so one script run can report several
         // failures.
         scriptErrors.append(SCRIPT_EXECUTOR.executeScript(connection, fileContent, false, splitter));
      } finally {
         IOUtils.closeQuietly(inputStream);
      }
   }

   /**
    * Keeps the connection-first argument order while letting the caller choose the statement
    * splitter.
    */
   protected void executeScript(Connection connection, String filename, String[] substitutes, String splitter) throws SQLException, IOException {
      executeScript(filename, splitter, connection, substitutes);
   }

   /**
    * Izvršava sql skriptu na zadanoj bazi. U sql skripti u odnosu na zadane
    * parametre ({@code params}) obavlja zamjenu nizova oblika
    * {@code &<i_parametra>} sa vrijednošću parametra.
    *
    * @param connection --
    *            konekcija na bazu podataka
    * @param scriptName --
    *            sql skripta
    * @param params --
    *            parametri za zamjenu unutar sql skripte
    * @throws SQLException --
    *             ukoliko dođe do pogreške tijekom izvršavanja skripte
    * @throws IOException --
    *             ukoliko dođe do pogreške pri čitanju datoteke koja sadrži
    *             skriptu
    */
   protected void executeScript(Connection connection, String filename, String... substitutes) throws SQLException, IOException {
      // Statements are split on ";". Scripts with other separators must use the variant that takes
      // a splitter.
      executeScript(filename, ";", connection, substitutes);
   }

   protected static void showExceptionDialog(String errors) {
      // A scrolling 40x100 area keeps long error output readable inside the message dialog.
      JTextArea area = new JTextArea(40, 100);
      area.setEditable(true);
      area.setText(errors);
      JOptionPane.showMessageDialog(null, new JScrollPane(area), BUNDLE.getString("message.greskaKodAzuriranjaBaze"), JOptionPane.ERROR_MESSAGE);
   }
}
