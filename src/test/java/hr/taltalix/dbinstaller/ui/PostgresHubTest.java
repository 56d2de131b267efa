/*
 * Runs the hub's PostgreSQL jobs against a live server whose address and admin login come from the
 * PG environment variables, each with a fallback. The class first drops the shared database pos
 * and its fixed roles, which the hub's creation job makes again. Each test works on a schema, a
 * POS user and a manager named with a per-instance suffix, which the After method drops again.
 * Checks connect as the admin, as the pos owner or as the created users, and read the schema's
 * m_pos_parametar table.
 */
package hr.taltalix.dbinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.taltalix.SwingDriver;
import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.utilities.PostgresHashEncrypterDecrypter;
import hr.taltalix.wizard.Wizard;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hub's PostgreSQL jobs against the real server (PGHOST, PGPORT, PGUSER, PGPASSWORD).
 */
public class PostgresHubTest {

    /**
     * An unset or empty variable falls back to the default given here.
     */
    private static final String HOST = env("PGHOST", "localhost");
    private static final String PORT = env("PGPORT", "5432");
    private static final String ADMIN = env("PGUSER", "postgres");
    private static final String ADMIN_PASSWORD = env("PGPASSWORD", "postgres");
    /**
     * This password is given to the driver to answer with during creation. The tests then use it
     * to log in as the owner pos and to authorize schema switches.
     */
    private static final String OWNER_PASSWORD = "vlasnik1";
    /**
     * Starts with a letter, so names like shemat2n9c are plain identifiers. Base 36 digits are
     * already lower case, which matches PostgreSQL's folding of unquoted names; for example 123456
     * gives "t2n9c".
     */
    private final String suffix = "t" + Long.toString(System.nanoTime() % 1000000L, 36);
    private final String schema = "shema" + suffix;
    private final String posUser = "pos" + suffix;
    private final String managerUser = "mgr" + suffix;

    private static String env(String name, String fallback) {
        final String value = System.getenv(name);
        return null == value || value.isEmpty() ? fallback : value;
    }

    private static Connection connect(String database, String user, String password) throws SQLException {
        return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PORT + "/" + database, user, password);
    }

    /**
     * Connections use JDBC's default autocommit, which lets DROP DATABASE run, since PostgreSQL
     * refuses it inside a transaction block.
     */
    private static void admin(String database, String... statements) throws SQLException {
        try (Connection connection = connect(database, ADMIN, ADMIN_PASSWORD); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** Drops the database pos and its roles, whatever an earlier run or test left; the hub creates them again. */
    @BeforeClass
    public static void dropPosDatabase() throws SQLException {
        // WITH (FORCE) ends sessions still connected to pos. The roles are dropped only after the
        // database is gone, so objects they own there no longer block DROP ROLE.
        admin("postgres", "DROP DATABASE IF EXISTS pos WITH (FORCE)", "DROP ROLE IF EXISTS pos", "DROP ROLE IF EXISTS pos_user_role",
                "DROP ROLE IF EXISTS posmanager_role");
    }

    @After
    public void dropSchemaAndUsers() throws SQLException {
        try {
            admin("pos", "DROP SCHEMA IF EXISTS " + schema + " CASCADE");
        } catch (SQLException e) {
            // baza pos ne postoji
        }
        for (String user : new String[] {posUser, managerUser}) {
            try {
                // DROP OWNED BY removes the user's objects and privileges in pos, which would
                // otherwise make the following DROP ROLE fail.
                admin("pos", "DROP OWNED BY " + user);
            } catch (SQLException e) {
                // korisnik nije kreiran
            }
            admin("postgres", "DROP ROLE IF EXISTS " + user);
        }
    }

    /**
     * Fields are set by position: 0 host, 1 port, 2 database, 4 admin user, 5 admin password;
     * field 3 is left as the panel set it. JPasswordField extends JTextField, so the password
     * field is counted in this list.
     */
    private static AdminDataStep hub(String database, String job) throws Exception {
        final AdminDataStep hub = SwingDriver.onEdt(() -> new AdminDataStep(false, Database.POSTGRES));
        SwingDriver.onEdt(() -> {
            final List<JTextField> fields = SwingDriver.find(hub.getMainPanel(), JTextField.class);
            fields.get(0).setText(HOST);
            fields.get(1).setText(PORT);
            fields.get(2).setText(database);
            fields.get(4).setText(ADMIN);
            fields.get(5).setText(ADMIN_PASSWORD);
            return null;
        });
        SwingDriver.click(hub.getMainPanel(), job);
        return hub;
    }

    private Map<String, String> parameters() throws SQLException {
        final Map<String, String> parameters = new HashMap<>();
        try (Connection connection = connect("pos", ADMIN, ADMIN_PASSWORD);
             ResultSet rs = connection.createStatement().executeQuery("select key, value from " + schema + ".m_pos_parametar")) {
            while (rs.next()) {
                parameters.put(rs.getString(1), rs.getString(2));
            }
        }
        return parameters;
    }

    /**
     * The driver is told to answer prompts with OWNER_PASSWORD before the job starts; the later
     * login as pos with that password shows it became the owner's password. The wizard gets the
     * POS user and the manager, each with a password typed twice, and the schema name, then the
     * multitenant fields if asked.
     */
    private void createSchema(boolean multitenant) throws Exception {
        try (SwingDriver driver = new SwingDriver()) {
            driver.answerPasswords(OWNER_PASSWORD);
            final AdminDataStep hub = hub("postgres", "Kreiranje baze");
            if (multitenant) {
                SwingDriver.click(hub.getMainPanel(), "Multitenant");
            }
            SwingDriver.clickLater(hub.getMainPanel(), "Pokreni");
            final Wizard wizard = SwingDriver.awaitWindow(Wizard.class);
            SwingDriver.type(wizard, posUser, "posLozinka", "posLozinka", managerUser, "mgrLozinka", "mgrLozinka", schema);
            SwingDriver.click(wizard, "Dalje >");
            if (multitenant) {
                SwingDriver.type(wizard, "mtKorisnik", "mt.server", "mtLozinka", "mtLozinka");
            }
            driver.clear();
            SwingDriver.click(wizard, "Kraj");
            driver.awaitMessage("Baza je uspješno kreirana.");
        }
    }

    @Test
    public void createsPosDatabaseThenSchemaWithUsersTablesAndGrants() throws Exception {
        // pos is dropped again, so this test always sees the hub create the database, even when
        // another test created it first.
        dropPosDatabase();
        createSchema(false);

        try (Connection owner = connect("pos", "pos", OWNER_PASSWORD);
             ResultSet rs = owner.createStatement().executeQuery("select p1()")) {
            rs.next();
            assertEquals(OWNER_PASSWORD, PostgresHashEncrypterDecrypter.decrypt(rs.getString(1)));
        }
        try (Connection pos = connect("pos", posUser, "posLozinka");
             ResultSet tables = pos.createStatement().executeQuery("select count(*) from t_pos_racuni, m_pos_kase");
             ResultSet grants = pos.createStatement().executeQuery("select has_table_privilege('" + managerUser + "', '" + schema
                     + ".t_pos_stavke', 'INSERT'), count(*) from information_schema.tables where table_schema = '" + schema + "'")) {
            assertTrue(tables.next());
            grants.next();
            assertTrue(grants.getBoolean(1));
            // The manager needs INSERT on t_pos_stavke, and the schema must hold 44 tables, as in
            // the Oracle test.
            assertEquals(44, grants.getInt(2));
        }
        final Map<String, String> parameters = parameters();
        assertEquals("26", parameters.get("version"));
        assertEquals("Y", parameters.get("schema.offline"));
        assertFalse(parameters.containsKey("multitenant.server"));
    }

    @Test
    public void multitenantSchemaGetsTheLinkInsteadOfSchemaType() throws Exception {
        createSchema(true);
        final Map<String, String> parameters = parameters();
        assertEquals("mt.server", parameters.get("multitenant.server"));
        assertEquals("N", parameters.get("multitenant.filter"));
        // mtKorisnik has 10 characters, so a stored value longer than 10 shows that the user is
        // not stored as typed.
        assertTrue(parameters.get("multitenant.korisnik").length() > 10);
        assertFalse(parameters.containsKey("schema.offline"));
    }

    /**
     * Unlike the Oracle helper, the schema is set with setSelectedItem and the owner's password is
     * used. A null message waits for no dialog, as in the filter-only switch.
     */
    private void switchSchema(String radio, boolean filter, String message, String... texts) throws Exception {
        try (SwingDriver driver = new SwingDriver()) {
            final AdminDataStep hub = hub("pos", "Prebacivanje sheme na MT");
            SwingDriver.clickLater(hub.getMainPanel(), "Pokreni");
            final Wizard wizard = SwingDriver.awaitWindow(Wizard.class);
            SwingDriver.click(wizard, radio);
            SwingDriver.onEdt(() -> {
                SwingDriver.find(wizard, JComboBox.class).get(0).setSelectedItem(schema);
                SwingDriver.find(wizard, JPasswordField.class).get(0).setText(OWNER_PASSWORD);
                final List<JCheckBox> boxes = SwingDriver.find(wizard, JCheckBox.class);
                boxes.get(boxes.size() - 1).setSelected(filter);
                return null;
            });
            SwingDriver.type(wizard, texts);
            SwingDriver.click(wizard, "Kraj");
            if (null != message) {
                driver.awaitMessage(message);
            }
            assertFalse(wizard.isShowing());
        }
    }

    @Test
    public void switchSetsFilterOnlyAlternativeLinkOrMultitenant() throws Exception {
        createSchema(false);
        switchSchema("multitenant", true, null);
        assertEquals("Y", parameters().get("multitenant.filter"));
        assertFalse(parameters().containsKey("multitenant.server"));

        // Here a null skips a text field of the alternative link. The stored password must differ
        // from altLozinka, and the unchecked filter box resets multitenant.filter to N.
        switchSchema("alternativna", false, "Uspješno izvršeno.", "altKorisnik", "mt.server", "ORCL", "altLozinka", null, null, "1521");
        Map<String, String> parameters = parameters();
        assertEquals("altKorisnik", parameters.get("alternativna.korisnik"));
        assertEquals("1521", parameters.get("alternativna.port"));
        assertFalse("altLozinka".equals(parameters.get("alternativna.lozinka")));
        assertEquals("N", parameters.get("multitenant.filter"));

        // With the box checked, the full multitenant switch keeps filter Y and stores the server.
        switchSchema("multitenant", true, "Uspješno izvršeno.", "mtKorisnik", "mt.server", "mtLozinka");
        parameters = parameters();
        assertEquals("mt.server", parameters.get("multitenant.server"));
        assertEquals("Y", parameters.get("multitenant.filter"));
    }

    @Test
    public void testRefusesWrongPassword() throws Exception {
        // Only the first password field is changed: kriva must be refused, and the admin password
        // must pass.
        try (SwingDriver driver = new SwingDriver()) {
            final AdminDataStep hub = hub("postgres", "Kreiranje baze");
            SwingDriver.onEdt(() -> {
                SwingDriver.find(hub.getMainPanel(), JPasswordField.class).get(0).setText("kriva");
                return null;
            });
            SwingDriver.clickLater(hub.getMainPanel(), "Test");
            driver.awaitMessage("Neispravni podaci!");
            SwingDriver.onEdt(() -> {
                SwingDriver.find(hub.getMainPanel(), JPasswordField.class).get(0).setText(ADMIN_PASSWORD);
                return null;
            });
            SwingDriver.clickLater(hub.getMainPanel(), "Test");
            driver.awaitMessage("Uspjeh");
        }
    }
}
