/*
 * Drives the admin hub (AdminDataStep) and the wizards it launches through SwingDriver, then
 * checks what reached the Oracle database at URL. It reads the STANDIN_LOG table of recorded
 * statements and each POS schema's M_POS_PARAMETAR rows. The helpers run in a fixed order: hub
 * fills the admin fields and picks a job, start clicks Pokreni and waits for the Wizard window,
 * and the job helpers type into the wizard's steps and click Kraj. Schema and user names carry a
 * per-instance suffix, because this class never drops what it creates. Several tests chain jobs,
 * first creating a database and then creating roles on it.
 */
package hr.taltalix.dbinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.oracle.OracleStandInDriver.SYSTEM_PASSWORD;

import hr.taltalix.SwingDriver;
import hr.taltalix.common.persistence.Database;
import hr.taltalix.dbinstaller.model.DatabaseConnectionString;
import hr.taltalix.dbinstaller.model.DatabaseUser;
import hr.taltalix.dbinstaller.model.PrebacivanjeNaMultitenantProcessorImpl;
import hr.taltalix.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The hub's Oracle and Oracle XE jobs against the Oracle stand-in (stubs/oracle).
 */
public class OracleHubTest {

    /**
     * Every direct JDBC check uses this one URL, and the hub is given the same host, localhost, as
     * its admin host.
     */
    private static final String URL = "jdbc:oracle:thin:@localhost:1521:ORCL";
    /**
     * nanoTime modulo 1,000,000 in base 36 has at most four characters, since 36^4 = 1,679,616;
     * for example 123456 gives "2n9c", uppercased to "2N9C". Upper case matches how Oracle stores
     * unquoted names, which the log and dictionary assertions compare against.
     */
    private final String suffix = Long.toString(System.nanoTime() % 1000000L, 36).toUpperCase();

    private static Connection connect(String user, String password) throws SQLException {
        return DriverManager.getConnection(URL, user, password);
    }

    /**
     * Runs the statements in order on one connection opened as the given user; the first failure
     * throws and skips the rest, and try-with-resources closes the statement and connection either
     * way.
     */
    private static void run(String user, String password, String... statements) throws SQLException {
        try (Connection connection = connect(user, password); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** Statements the stand-in recorded, as "USER: statement". */
    private static List<String> log() throws SQLException {
        final List<String> log = new ArrayList<>();
        // Reads as SYSTEM so every user's entries are visible, ordered by ID so the list has a
        // stable order; trim lets assertions compare exact statement text.
        try (Connection connection = connect("SYSTEM", SYSTEM_PASSWORD);
             ResultSet rs = connection.createStatement().executeQuery("select USERNAME, STATEMENT from STANDIN_LOG order by ID")) {
            while (rs.next()) {
                log.add(rs.getString(1) + ": " + rs.getString(2).trim());
            }
        }
        return log;
    }

    /**
     * Rows are read as SYSTEM into a HashMap, so a repeated key keeps the last row read; a schema
     * without M_POS_PARAMETAR makes the query throw SQLException.
     */
    private static Map<String, String> parameters(String schema) throws SQLException {
        final Map<String, String> parameters = new HashMap<>();
        try (Connection connection = connect("SYSTEM", SYSTEM_PASSWORD);
             ResultSet rs = connection.createStatement().executeQuery("select KEY, VALUE from " + schema + ".M_POS_PARAMETAR")) {
            while (rs.next()) {
                parameters.put(rs.getString(1), rs.getString(2));
            }
        }
        return parameters;
    }

    /** A mISH user owning the packages POS links to. */
    private static String mishUser(String name) throws SQLException {
        // The quoted password keeps its lower case, matching the login as name with "mish" on the
        // next line.
        run("SYSTEM", SYSTEM_PASSWORD, "CREATE USER " + name + " IDENTIFIED BY \"mish\"");
        // The package is created while logged in as the new user, so it lands in that user's
        // schema; later tests expect grants, synonyms and revokes for PRA_POS_GAS owned by this
        // user.
        run(name, "mish", "CREATE OR REPLACE PACKAGE PRA_POS_GAS AS FUNCTION KASE RETURN NUMBER; END;");
        return name;
    }

    /** A POS schema as the database creation leaves it. */
    private static void posSchema(String name, String password) throws SQLException {
        // The quoted password keeps its case for the login that follows.
        // switchReportsTheStatementThatFailed builds the same schema but leaves out
        // HIBERNATE_SEQUENCE.
        run("SYSTEM", SYSTEM_PASSWORD, "CREATE USER " + name + " IDENTIFIED BY \"" + password + "\"");
        run(name, password, "CREATE SEQUENCE HIBERNATE_SEQUENCE",
                "CREATE TABLE M_POS_PARAMETAR (ID NUMBER(19) PRIMARY KEY, KEY VARCHAR2(100), VALUE VARCHAR2(1000))");
    }

    /**
     * Builds the AdminDataStep on the EDT for the given database type and shows its panel in a
     * packed, visible frame. It then types localhost, the admin user system, the admin password
     * and the separator into the text fields by position. Last, it clicks the job and, if asked,
     * Multitenant.
     */
    private static AdminDataStep hub(Database database, String job, String separator, boolean multitenant) throws Exception {
        final AdminDataStep hub = SwingDriver.onEdt(() -> new AdminDataStep(false, database));
        SwingDriver.onEdt(() -> {
            final javax.swing.JFrame frame = new javax.swing.JFrame();
            frame.add(hub.getMainPanel());
            frame.pack();
            frame.setVisible(true);
            return null;
        });
        SwingDriver.type(hub.getMainPanel(), "localhost", null, null, null, "system", SYSTEM_PASSWORD, separator);
        SwingDriver.click(hub.getMainPanel(), job);
        if (multitenant) {
            SwingDriver.click(hub.getMainPanel(), "Multitenant");
        }
        return hub;
    }

    /**
     * The click on Pokreni is made with clickLater and not waited on; awaitWindow then returns the
     * Wizard window that appears.
     */
    private static Wizard start(AdminDataStep hub) throws Exception {
        SwingDriver.clickLater(hub.getMainPanel(), "Pokreni");
        return SwingDriver.awaitWindow(Wizard.class);
    }

    /**
     * The lookup runs on the EDT; get() throws NoSuchElementException if the wizard shows no Kraj
     * button.
     */
    private static boolean finishEnabled(Wizard wizard) throws Exception {
        return SwingDriver.onEdt(() -> SwingDriver.find(wizard, AbstractButton.class).stream()
                .filter(b -> "Kraj".equals(b.getText())).findFirst().get().isEnabled());
    }

    /** Creating the database: tablespace, POS user and mISH link or multitenant, as typed in the wizard. */
    private void createDatabase(String user, String tablespacePath, String separator, boolean multitenant, String mish) throws Exception {
        try (SwingDriver driver = new SwingDriver()) {
            final Wizard wizard = start(hub(Database.ORACLE, "Kreiranje baze", separator, multitenant));
            SwingDriver.type(wizard, "TS" + user);
            SwingDriver.select(wizard, 0, tablespacePath);
            SwingDriver.click(wizard, "Dalje >");
            SwingDriver.type(wizard, user, "lozinka", "lozinka");
            SwingDriver.click(wizard, "Dalje >");
            if (multitenant) {
                SwingDriver.type(wizard, "mtKorisnik", "mt.server", "mtLozinka", "mtLozinka");
            } else if (null != mish) {
                SwingDriver.select(wizard, 0, mish);
            }
            SwingDriver.click(wizard, "Kraj");
            driver.awaitMessage("Baza je uspješno kreirana.");
            assertFalse(wizard.isShowing());
        }
    }

    /**
     * Example with user POSA2N9C: the tablespace typed as TSPOSA2N9C appears as tsposa2n9c, and
     * its datafile is '/u01/oracle/oradata/oracle/tsposa2n9c.ora'. Without a mISH user, no execute
     * grant to the POS user may appear; version must be 26 and schema.offline must be Y.
     */
    @Test
    public void createsDatabaseWithoutLinkInTablespaceOfLocalPath() throws Exception {
        final String user = "POSA" + suffix;
        createDatabase(user, "/u01/oracle/oradata/oracle/", "", false, null);
        final List<String> log = log();
        assertTrue(log.toString(), log.contains("SYSTEM: CREATE TABLESPACE ts" + user.toLowerCase()
                + " DATAFILE '/u01/oracle/oradata/oracle/ts" + user.toLowerCase() + ".ora' SIZE 100M AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED"));
        assertTrue(log.contains("SYSTEM: CREATE USER " + user + " IDENTIFIED BY \"lozinka\" DEFAULT TABLESPACE ts" + user.toLowerCase()
                + " QUOTA UNLIMITED ON ts" + user.toLowerCase()));
        assertFalse(log.stream().anyMatch(entry -> entry.startsWith("SYSTEM: GRANT EXECUTE ON ") && entry.endsWith(" TO " + user)));
        final Map<String, String> parameters = parameters(user);
        assertEquals("26", parameters.get("version"));
        assertEquals("Y", parameters.get("schema.offline"));
        // Counted as the POS user itself in ALL_OBJECTS; 44 tables is the same count the
        // PostgreSQL test expects for a created schema.
        try (Connection pos = connect(user, "lozinka");
             ResultSet rs = pos.createStatement().executeQuery("select count(*) from ALL_OBJECTS where OWNER = '" + user + "' and OBJECT_TYPE = 'TABLE'")) {
            rs.next();
            assertEquals(44, rs.getInt(1));
        }
    }

    @Test
    public void linksMishUserWithGrantsAndSynonymsInTablespaceOfServerSeparator() throws Exception {
        final String user = "POSB" + suffix;
        final String mish = mishUser("MISHB" + suffix);
        createDatabase(user, "/u01/oradata", "\\", false, mish);
        final List<String> log = log();
        // The datafile clause is only part of a longer CREATE TABLESPACE entry, so the whole log
        // text is searched, not the exact entries.
        assertTrue(log.toString(), log.toString().contains("DATAFILE '\\u01\\oradata\\ts" + user.toLowerCase() + ".ora'"));
        assertTrue(log.contains("SYSTEM: GRANT EXECUTE ON " + mish + ".PRA_POS_WELLNESS TO " + user));
        // The grant is run by SYSTEM, but the synonym is created while logged in as the POS user,
        // so it lands in the POS schema.
        assertTrue(log.contains(user + ": CREATE OR REPLACE SYNONYM PRA_POS_GAS FOR " + mish + ".PRA_POS_GAS"));
        assertEquals("N", parameters(user).get("schema.offline"));
    }

    /**
     * A multitenant database takes multitenant.server from the mt.server typed in the wizard and
     * gets filter N. It gets no schema.offline key, and no synonym to a mISH package is made.
     */
    @Test
    public void multitenantDatabaseGetsTheLinkInsteadOfSchemaType() throws Exception {
        final String user = "POSC" + suffix;
        createDatabase(user, "/u01/oracle/oradata/oracle/", "", true, null);
        final Map<String, String> parameters = parameters(user);
        assertEquals("mt.server", parameters.get("multitenant.server"));
        assertEquals("N", parameters.get("multitenant.filter"));
        assertFalse(parameters.containsKey("schema.offline"));
        assertFalse(log().stream().anyMatch(entry -> entry.startsWith(user + ": CREATE OR REPLACE SYNONYM PRA_POS_GAS FOR")));
    }

    /** Creating users and roles on a POS schema with the password "lozinka"; returns the texts of the dialogs it showed. */
    private List<String> createRoles(String pos, String mish, boolean multitenant, String operater, String manager) throws Exception {
        try (SwingDriver driver = new SwingDriver()) {
            final Wizard wizard = start(hub(Database.ORACLEXE, "Kreiranje korisnika i rola", "", multitenant));
            SwingDriver.select(wizard, 0, pos);
            if (!multitenant) {
                // The second selection, the mISH user, is only set outside multitenant; in
                // multitenant mode mish is null.
                SwingDriver.select(wizard, 1, mish);
            }
            SwingDriver.type(wizard, "kriva");
            SwingDriver.click(wizard, "Kraj");
            driver.awaitMessage("Neispravni podaci!");
            assertTrue(wizard.isShowing());
            SwingDriver.type(wizard, "lozinka", operater, "operLozinka", manager, "mgrLozinka");
            SwingDriver.click(wizard, "kreiraj");
            SwingDriver.onEdt(() -> {
                // Index 1 depends on the order of the checkboxes in the step. doClick fires the
                // box's action listeners as a user click would, which setSelected does not.
                SwingDriver.find(wizard, javax.swing.JCheckBox.class).get(1).doClick();
                return null;
            });
            SwingDriver.click(wizard, "Kraj");
            driver.awaitMessage("Korisnici i role su uspješno kreirani.");
            return driver.messages();
        }
    }

    @Test
    public void createsOperatorAndManagerWithRolesForMishOrMultitenant() throws Exception {
        final String pos = "POSR" + suffix;
        final String mish = mishUser("MISHR" + suffix);
        createDatabase(pos, "/u01/oracle/oradata/oracle/", "", false, mish);
        final List<String> messages = createRoles(pos, mish, false, "OPER" + suffix, "MGR" + suffix);
        // the operator and the manager see the POS tables; the stand-in runs no mISH package
        final String warning = messages.stream().filter(message -> message.contains("ne vidi objekte")).findFirst().get();
        assertTrue(warning, warning.contains("MGR" + suffix) && warning.contains("PRA_POS_GAS"));
        // Removing PRA_POS_GAS and then finding no _POS_ left shows that the only object named is
        // that package, not any POS table.
        assertFalse(warning, warning.replace("PRA_POS_GAS", "").contains("_POS_"));
        List<String> log = log();
        assertTrue(log.toString(), log.contains("SYSTEM: CREATE ROLE POS_OPERATER_ROLE IDENTIFIED BY themd5encoder"));
        assertTrue(log.contains("SYSTEM: GRANT POS_OPERATER_ROLE TO OPER" + suffix));
        assertTrue(log.contains("SYSTEM: GRANT POS_MANAGER_ROLE TO MGR" + suffix));
        assertTrue(log.contains("SYSTEM: GRANT SELECT, INSERT, UPDATE, DELETE ON " + pos + ".T_POS_RACUNI TO POS_OPERATER_ROLE, POS_MANAGER_ROLE"));
        assertTrue(log.contains("SYSTEM: GRANT EXECUTE ON " + mish + ".PRA_POS_GAS TO POS_OPERATER_ROLE, POS_MANAGER_ROLE"));

        // A second, multitenant database is created in the same test, because role creation needs
        // a database created by the hub.
        final String mtPos = "POSM" + suffix;
        createDatabase(mtPos, "/u01/oracle/oradata/oracle/", "", true, null);
        assertFalse(createRoles(mtPos, null, true, "MTOPER" + suffix, "MTMGR" + suffix).toString().contains("ne vidi objekte"));
        log = log();
        // In multitenant mode, the operator gets a logon trigger on its own schema instead of a
        // mISH warning.
        assertTrue(log.toString(), log.toString().contains("SYSTEM: CREATE OR REPLACE TRIGGER MTOPER" + suffix + "_LOGON AFTER LOGON ON MTOPER"
                + suffix + ".SCHEMA"));
    }

    /**
     * Opens the switch job on an ORACLE hub and picks the mode by radio text. It selects the
     * schema, sets posLozinka in the first password field and the filter in the last checkbox on
     * the EDT, then types the mode's fields and clicks Kraj. The wizard must be closed afterwards,
     * and all dialog texts are returned.
     */
    private List<String> switchSchema(String pos, String radio, boolean filter, String... texts) throws Exception {
        try (SwingDriver driver = new SwingDriver()) {
            final Wizard wizard = start(hub(Database.ORACLE, "Prebacivanje sheme na MT", "", false));
            SwingDriver.click(wizard, radio);
            SwingDriver.select(wizard, 0, pos);
            SwingDriver.onEdt(() -> {
                SwingDriver.find(wizard, javax.swing.JPasswordField.class).get(0).setText("posLozinka");
                final List<javax.swing.JCheckBox> boxes = SwingDriver.find(wizard, javax.swing.JCheckBox.class);
                boxes.get(boxes.size() - 1).setSelected(filter);
                return null;
            });
            SwingDriver.type(wizard, texts);
            SwingDriver.click(wizard, "Kraj");
            assertFalse(wizard.isShowing());
            return driver.messages();
        }
    }

    @Test
    public void switchSetsFilterOnlyAlternativeLinkOrMultitenant() throws Exception {
        final String pos = "POSS" + suffix;
        final String mish = mishUser("MISHS" + suffix);
        posSchema(pos, "posLozinka");

        // A multitenant switch with the filter set and no fields only stores filter Y and adds no
        // server.
        switchSchema(pos, "multitenant", true);
        assertEquals("Y", parameters(pos).get("multitenant.filter"));
        assertFalse(parameters(pos).containsKey("multitenant.server"));

        // In the texts, each null sits in a position that is not typed. Switching to the
        // alternative link stores its server and koristiServiceName false, and resets the filter
        // to N because the box is unchecked.
        assertTrue(switchSchema(pos, "alternativna", false, "altKorisnik", "alt.server", "XE", "altLozinka", null, null, "1521")
                .contains("Uspješno izvršeno."));
        Map<String, String> parameters = parameters(pos);
        assertEquals("alt.server", parameters.get("alternativna.server"));
        assertEquals("false", parameters.get("alternativna.koristiServiceName"));
        assertEquals("N", parameters.get("multitenant.filter"));

        // A full multitenant switch stores the server. It also drops the POS user's synonym and
        // revokes the mISH grant, as the log then shows.
        assertTrue(switchSchema(pos, "multitenant", false, "mtKorisnik", "mt.server", "mtLozinka").contains("Uspješno izvršeno."));
        assertEquals("mt.server", parameters(pos).get("multitenant.server"));
        final List<String> log = log();
        assertTrue(log.toString(), log.contains(pos + ": DROP SYNONYM PRA_POS_GAS"));
        assertTrue(log.contains("SYSTEM: REVOKE EXECUTE ON " + mish + ".PRA_POS_GAS FROM " + pos));
    }

    @Test
    public void switchStepForANewDatabaseLetsTheWizardFinish() throws Exception {
        // The wizard is built directly around the switch step, given null and true, with a
        // processor for localhost, port 1521, SID ORCL and the system user; Kraj must be enabled
        // at once.
        final Wizard wizard = SwingDriver.onEdt(() -> new Wizard(null, new PrebacivanjeShemeNaMTStep(null, true), new PrebacivanjeNaMultitenantProcessorImpl(
                new DatabaseConnectionString("localhost", "1521", "ORCL", "", "SID", Database.ORACLE), new DatabaseUser("system", SYSTEM_PASSWORD), Database.ORACLE)));
        assertTrue(finishEnabled(wizard));
        wizard.dispose();
    }

    @Test
    public void switchReportsTheStatementThatFailed() throws Exception {
        final String pos = "POSF" + suffix;
        // Without HIBERNATE_SEQUENCE, the schema differs from posSchema, and the switch fails.
        run("SYSTEM", SYSTEM_PASSWORD, "CREATE USER " + pos + " IDENTIFIED BY \"posLozinka\"");
        run(pos, "posLozinka", "CREATE TABLE M_POS_PARAMETAR (ID NUMBER(19) PRIMARY KEY, KEY VARCHAR2(100), VALUE VARCHAR2(1000))");
        final List<String> messages = switchSchema(pos, "multitenant", true);
        // The first dialog must name the missing sequence; the switch helper still requires the
        // wizard to have closed.
        assertTrue(messages.toString(), messages.get(0).contains("HIBERNATE_SEQUENCE"));
    }

    @Test
    public void importsXeBackupUpToTheImpdpCommand() throws Exception {
        // An empty pos.dmp is enough, because the test stops at the printed impdp command;
        // backup_dir is pointed at its directory.
        final File dir = Files.createTempDirectory("backup").toFile();
        final File backup = new File(dir, "pos.dmp");
        assertTrue(backup.createNewFile());
        run("SYSTEM", SYSTEM_PASSWORD, "CREATE OR REPLACE DIRECTORY backup_dir AS '" + dir.getAbsolutePath() + "'");
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try (SwingDriver driver = new SwingDriver()) {
            final Wizard wizard = start(hub(Database.ORACLEXE, "Import backup-a XE baze", "", false));
            assertEquals(dir.getAbsolutePath(), SwingDriver.find(wizard, JTextField.class).get(1).getText());
            // Kraj stays disabled until a backup file is chosen.
            assertFalse(finishEnabled(wizard));
            SwingDriver.clickLater(wizard, "Odaberi");
            JFileChooser chooser = null;
            // Odaberi is clicked with clickLater, so the chooser opens later; every showing window
            // is polled every 50 ms until one holds a JFileChooser.
            while (null == chooser) {
                Thread.sleep(50);
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window.isShowing() && !SwingDriver.find(window, JFileChooser.class).isEmpty()) {
                        chooser = SwingDriver.find(window, JFileChooser.class).get(0);
                    }
                }
            }
            // A final copy is needed, because a lambda can only capture effectively final locals
            // and chooser is reassigned in the loop.
            final JFileChooser fileChooser = chooser;
            SwingDriver.onEdt(() -> {
                fileChooser.setSelectedFile(backup);
                fileChooser.approveSelection();
                return null;
            });
            SwingDriver.type(wizard, "POSXE" + suffix);
            // System.out is redirected only around Kraj, so the buffer holds just what the import
            // prints; the finally block restores it even if the wait fails.
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            SwingDriver.click(wizard, "Kraj");
            driver.awaitMessage("impdp");
        } finally {
            System.setOut(out);
        }
        // The printed command masks the admin password as ****, names the chosen file and
        // directory, and imports the typed schema; a tablespace named after that schema must also
        // have been created.
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("impdp system/****@localhost:1521/XE DUMPFILE=pos.dmp LOGFILE=importLogFile.log"
                + " DIRECTORY=backup_dir SCHEMAS=POSXE" + suffix));
        assertTrue(log().toString().contains("SYSTEM: CREATE TABLESPACE POSXE" + suffix + " DATAFILE"));
    }

    @Test
    public void testAndPathCheckUseTheAdminConnection() throws Exception {
        try (SwingDriver driver = new SwingDriver()) {
            final AdminDataStep hub = hub(Database.ORACLE, "Kreiranje baze", "", false);
            // In the sixth text field, the admin password, kriva must make Test report Neispravni
            // podaci!.
            SwingDriver.type(hub.getMainPanel(), null, null, null, null, null, "kriva");
            SwingDriver.clickLater(hub.getMainPanel(), "Test");
            driver.awaitMessage("Neispravni podaci!");
            SwingDriver.type(hub.getMainPanel(), null, null, null, null, null, SYSTEM_PASSWORD);
            SwingDriver.clickLater(hub.getMainPanel(), "Test");
            driver.awaitMessage("Uspjeh");
            // The path check reports a datafile of the database reached through the hub's admin
            // fields.
            SwingDriver.clickLater(hub.getMainPanel(), "Provjeri putanju baze");
            driver.awaitMessage("/u01/oracle/oradata/oracle/system01.dbf");
        }
    }
}
