/*
 * Drives the installer's Oracle and Oracle XE wizards step by step, the DB-link step and the
 * chooser-to-hub round trip through Main, with SwingDriver answering dialogs. Database tests
 * connect as SYSTEM to URL, then check the statements logged in STANDIN_LOG and the rows of each
 * new schema's M_POS_PARAMETAR. Wizards are shown through show, whose finish listener disposes the
 * wizard and then runs the processor.
 */
package hr.taltalix.dbinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.oracle.OracleStandInDriver.SYSTEM_PASSWORD;

import hr.taltalix.SwingDriver;
import hr.taltalix.dbinstaller.model.DbLink;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleXeCreatorProcessorImpl;
import hr.taltalix.dbinstaller.ui.OracleAdminDataStep;
import hr.taltalix.dbinstaller.ui.OracleDbLinkDataStep;
import hr.taltalix.dbinstaller.ui.OracleMishUserDataStep;
import hr.taltalix.dbinstaller.ui.OracleTablespaceDataStep;
import hr.taltalix.dbinstaller.ui.OracleUserDataStep;
import hr.taltalix.dbinstaller.ui.OracleXEMishUserDataStep;
import hr.taltalix.dbinstaller.ui.OracleXeAdminDataStep;
import hr.taltalix.dbinstaller.ui.OracleXeTablespaceDataStep;
import hr.taltalix.dbinstaller.ui.OracleXeUserDataStep;
import hr.taltalix.wizard.Wizard;
import hr.taltalix.wizard.WizardAdapter;
import hr.taltalix.wizard.WizardEvent;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The chooser's Oracle and Oracle XE wizards as Main chains them, against the Oracle stand-in, the chooser's way into
 * the hub and the DB-link step.
 */
public class ChooserJobsTest {

    private static final String URL = "jdbc:oracle:thin:@localhost:1521:XE";
    /**
     * nanoTime modulo 1,000,000 in base 36, upper-cased, is at most four characters, e.g. 123456
     * gives 2N9C; appended to user names so runs create distinct users.
     */
    private final String suffix = Long.toString(System.nanoTime() % 1000000L, 36).toUpperCase();

    private static Connection system() throws SQLException {
        return DriverManager.getConnection(URL, "SYSTEM", SYSTEM_PASSWORD);
    }

    /**
     * One line per logged statement, "USERNAME: STATEMENT" with the statement trimmed, in ID
     * order, for contains checks.
     */
    private static String log() throws SQLException {
        final StringBuilder log = new StringBuilder();
        try (Connection connection = system();
             ResultSet rs = connection.createStatement().executeQuery("select USERNAME, STATEMENT from STANDIN_LOG order by ID")) {
            while (rs.next()) {
                log.append(rs.getString(1)).append(": ").append(rs.getString(2).trim()).append('\n');
            }
        }
        return log.toString();
    }

    /**
     * The schema name is concatenated into the query; a repeated KEY keeps the last row read.
     */
    private static Map<String, String> parameters(String schema) throws SQLException {
        final Map<String, String> parameters = new HashMap<>();
        try (Connection connection = system();
             ResultSet rs = connection.createStatement().executeQuery("select KEY, VALUE from " + schema + ".M_POS_PARAMETAR")) {
            while (rs.next()) {
                parameters.put(rs.getString(1), rs.getString(2));
            }
        }
        return parameters;
    }

    /** Shows the wizard as Main does, finishing runs the processor. */
    private static Wizard show(Wizard wizard, Runnable onFinish) throws Exception {
        // Disposing before onFinish closes the wizard before the processor runs.
        wizard.addWizardListener(new WizardAdapter() {
            public void wizardFinished(WizardEvent wizardEvent) {
                wizard.dispose();
                onFinish.run();
            }
        });
        // Shown later on the event dispatch thread so this thread is not held if setVisible
        // blocks, then awaited as the first showing Wizard.
        SwingUtilities.invokeLater(() -> {
            wizard.setSize(800, 600);
            wizard.setVisible(true);
        });
        return SwingDriver.awaitWindow(Wizard.class);
    }

    private void oracleJob(boolean multitenant, String user, String mish) throws Exception {
        final OracleCreatorProcessorImpl processor = new OracleCreatorProcessorImpl("ORACLE");
        processor.setMultitenant(multitenant);
        try (SwingDriver driver = new SwingDriver()) {
            final Wizard wizard = show(SwingDriver.onEdt(() -> new Wizard(null,
                    new OracleAdminDataStep(new OracleTablespaceDataStep(new OracleUserDataStep(new OracleMishUserDataStep(null, multitenant)))),
                    processor)), processor::finish);
            // Admin step: the first three showing fields take host, user and password; Test must
            // produce a dialog containing Uspjeh before moving on.
            SwingDriver.type(wizard, "localhost", "system", SYSTEM_PASSWORD);
            SwingDriver.click(wizard, "Test");
            driver.awaitMessage("Uspjeh");
            SwingDriver.click(wizard, "Dalje >");
            SwingDriver.type(wizard, "ts" + user.toLowerCase());
            // The tablespace step takes its datafile directory from a combo box.
            SwingDriver.select(wizard, 0, "/u01/oracle/oradata/oracle/");
            SwingDriver.click(wizard, "Dalje >");
            SwingDriver.type(wizard, user, "lozinka", "lozinka");
            SwingDriver.click(wizard, "Dalje >");
            // Multitenant replaces the mish combo with four text fields, the last two a password
            // pair.
            if (multitenant) {
                SwingDriver.type(wizard, "mtKorisnik", "mt.server", "mtLozinka", "mtLozinka");
            } else {
                SwingDriver.select(wizard, 0, mish);
            }
            SwingDriver.click(wizard, "Kraj");
            // Waits until a closed dialog said Baza je uspješno kreirana.; leaving the try closes
            // the driver and stops its thread.
            driver.awaitMessage("Baza je uspješno kreirana.");
        }
    }

    @Test
    public void oracleCreatesTablespaceUserTablesAndMishGrantsOrMultitenantLink() throws Exception {
        // A fresh mish user with two package specifications is created first and then chosen by
        // name in the last step of the non-multitenant run.
        final String mish = "MISHC" + suffix;
        try (Connection connection = system()) {
            connection.createStatement().execute("CREATE USER " + mish + " IDENTIFIED BY \"mish\"");
        }
        try (Connection connection = DriverManager.getConnection(URL, mish, "mish")) {
            connection.createStatement().execute("CREATE OR REPLACE PACKAGE PRA_POS_GAS AS FUNCTION KASE RETURN NUMBER; END;");
            connection.createStatement().execute("CREATE OR REPLACE PACKAGE PRA_POS_PKA AS FUNCTION KASE RETURN NUMBER; END;");
        }
        final String user = "POSO" + suffix;
        oracleJob(false, user, mish);
        String log = log();
        // Example: user POSO2N9C gives tablespace tsposo2n9c and datafile
        // '/u01/oracle/oradata/oracle/tsposo2n9c.ora'.
        assertTrue(log, log.contains("SYSTEM: CREATE TABLESPACE ts" + user.toLowerCase() + " DATAFILE '/u01/oracle/oradata/oracle/ts"
                + user.toLowerCase() + ".ora'"));
        assertTrue(log.contains("SYSTEM: CREATE USER " + user + " IDENTIFIED BY \"lozinka\""));
        assertTrue(log.contains("SYSTEM: GRANT EXECUTE ON " + mish + ".PRA_POS_IP TO " + user));
        assertEquals("26", parameters(user).get("version"));

        final String mtUser = "POSMT" + suffix;
        // The multitenant run gets no mish, must receive no grant on PRA_POS_IP, and must store
        // the typed server and multitenant.filter N.
        oracleJob(true, mtUser, null);
        log = log();
        assertFalse(log.contains("PRA_POS_IP TO " + mtUser));
        assertEquals("mt.server", parameters(mtUser).get("multitenant.server"));
        assertEquals("N", parameters(mtUser).get("multitenant.filter"));
    }

    private void xeJob(boolean multitenant, String user, String... multitenantData) throws Exception {
        final OracleXeCreatorProcessorImpl processor = new OracleXeCreatorProcessorImpl();
        processor.setMultitenant(multitenant);
        try (SwingDriver driver = new SwingDriver()) {
            final Wizard wizard = show(SwingDriver.onEdt(() -> new Wizard(null,
                    new OracleXeAdminDataStep(new OracleXeTablespaceDataStep(new OracleXeUserDataStep(new OracleXEMishUserDataStep(null, multitenant)))),
                    processor)), processor::finish);
            // The null keeps whatever the XE admin step's first field already holds; only user and
            // password are typed.
            SwingDriver.type(wizard, null, "system", SYSTEM_PASSWORD);
            SwingDriver.click(wizard, "Test");
            driver.awaitMessage("Uspjeh");
            SwingDriver.click(wizard, "Dalje >");
            // Unlike the Oracle wizard, the XE tablespace step takes its directory in a text
            // field, and the user step asks for the password once.
            SwingDriver.type(wizard, "ts" + user.toLowerCase(), "/u01/oradata/");
            SwingDriver.click(wizard, "Dalje >");
            SwingDriver.type(wizard, user, "lozinka");
            SwingDriver.click(wizard, "Dalje >");
            SwingDriver.type(wizard, multitenantData);
            SwingDriver.click(wizard, "Kraj");
            // Example: mtKorisnik, mtLozinka, kriva, mt.server differ in the second and third
            // entries, so Kraj must show Lozinke nisu jednake! and leave the wizard open; retyping
            // only the third showing field with the second entry lets Kraj go through.
            if (multitenant && !multitenantData[1].equals(multitenantData[2])) {
                driver.awaitMessage("Lozinke nisu jednake!");
                assertTrue(wizard.isShowing());
                SwingDriver.type(wizard, null, null, multitenantData[1]);
                SwingDriver.click(wizard, "Kraj");
            }
            assertFalse(wizard.isShowing());
        }
    }

    @Test
    public void oracleXeCreatesDatabaseAndWithMultitenantTheLinkAfterDbinit() throws Exception {
        final String user = "POSXE" + suffix;
        xeJob(false, user);
        final String log = log();
        assertTrue(log, log.contains("SYSTEM: CREATE TABLESPACE ts" + user.toLowerCase() + " DATAFILE '/u01/oradata/ts" + user.toLowerCase() + ".ora'"));
        assertEquals("26", parameters(user).get("version"));
        assertFalse(parameters(user).containsKey("multitenant.server"));

        final String mtUser = "POSXM" + suffix;
        xeJob(true, mtUser, "mtKorisnik", "mtLozinka", "kriva", "mt.server");
        final Map<String, String> parameters = parameters(mtUser);
        assertEquals("mt.server", parameters.get("multitenant.server"));
        // Only the length of the stored multitenant.lozinka is checked: more than 10 characters,
        // while the typed mtLozinka has 9.
        assertTrue(parameters.get("multitenant.lozinka").length() > 10);
        assertEquals("26", parameters.get("version"));
    }

    @Test
    public void dbLinkStepAddsEditsAndRemovesTheProcessorsLinks() throws Exception {
        // No SwingDriver here, and onFinish does nothing, so only the processor's link list is
        // checked after Kraj.
        final OracleCreatorProcessorImpl processor = new OracleCreatorProcessorImpl();
        processor.addDbLink(new DbLink("STARI", "stari", "lozinka"));
        final Wizard wizard = show(SwingDriver.onEdt(() -> new Wizard(null, new OracleDbLinkDataStep(null), processor)), () -> { });
        SwingDriver.click(wizard, "+");
        // The three showing fields take user name, password and database, as the expected
        // CENTAR/centar/tajna shows.
        SwingDriver.type(wizard, "centar", "tajna", "CENTAR");
        SwingDriver.onEdt(() -> {
            // Selecting index 0 and pressing - must remove STARI, the link added before the wizard
            // opened, leaving only CENTAR.
            SwingDriver.find(wizard, JList.class).get(0).setSelectedIndex(0);
            return null;
        });
        SwingDriver.click(wizard, "-");
        SwingDriver.click(wizard, "Kraj");
        final List<String> links = new ArrayList<>();
        for (DbLink link : processor.getDbLinks()) {
            links.add(link.getDatabase() + "/" + link.getUsername() + "/" + link.getPassword());
        }
        assertEquals("[CENTAR/centar/tajna]", links.toString());
    }

    /** Waits for a showing dialog that holds a button with the given text. */
    private static JDialog awaitDialog(String button) throws InterruptedException {
        // Polls about 30 seconds; the chooser and hub are told apart by a button they hold, not by
        // type.
        for (int i = 0; i < 600; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && SwingDriver.find(window, AbstractButton.class).stream().anyMatch(b -> button.equals(b.getText()))) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + button);
    }

    private static boolean selected(JDialog dialog, String button) {
        return SwingDriver.find(dialog, AbstractButton.class).stream().anyMatch(b -> button.equals(b.getText()) && b.isSelected());
    }

    @Test
    public void chooserOpensTheHubOnItsJobWithMultitenantThenComesBack() throws Exception {
        // Main.run goes to the event dispatch thread later, so a modal chooser cannot block the
        // test thread.
        SwingUtilities.invokeLater(() -> Main.run(null));
        final JDialog chooser = awaitDialog("Hypersonic SQL");
        SwingDriver.click(chooser, "Kreiranje korisnika i rola");
        SwingDriver.click(chooser, "Multitenant");
        // clickLater, because U redu opens the hub and may stay inside doClick while it shows.
        SwingDriver.clickLater(chooser, "U redu");
        final JDialog hub = awaitDialog("Pokreni");
        // The hub must start with the same job and Multitenant the chooser had selected; button
        // state is read on the event dispatch thread.
        assertTrue(SwingDriver.onEdt(() -> selected(hub, "Kreiranje korisnika i rola") && selected(hub, "Multitenant")));
        // A WINDOW_CLOSING event acts as the user closing the hub, sent later so a blocking
        // handler cannot hold this thread; the chooser must then show again.
        SwingUtilities.invokeLater(() -> hub.dispatchEvent(new WindowEvent(hub, WindowEvent.WINDOW_CLOSING)));
        final JDialog again = awaitDialog("Hypersonic SQL");
        SwingDriver.onEdt(() -> {
            // Disposing the chooser's owner also disposes the windows it owns, which ends the
            // chooser.
            again.getOwner().dispose();
            return null;
        });
    }
}
