/*
 * Fills the Hypersonic SQL wizard step directly, presses Kraj to run the processor, then opens the
 * resulting file database to check its version row and table count.
 */
package hr.taltalix.dbinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.taltalix.SwingDriver;
import hr.taltalix.dbinstaller.model.HsqlDbCreatorProcessorImpl;
import hr.taltalix.dbinstaller.ui.HsqlDbAdminDataStep;
import hr.taltalix.wizard.Wizard;
import hr.taltalix.wizard.WizardAdapter;
import hr.taltalix.wizard.WizardEvent;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The chooser's Hypersonic SQL job: its wizard step fills the processor, Kraj runs it, a file database appears.
 */
public class HsqlDbJobTest {

    @Test
    public void createsFileDatabaseWithTablesAndVersion() throws Exception {
        // A fresh temporary directory keeps each run's database apart.
        final File dir = Files.createTempDirectory("hsqldb").toFile();
        final HsqlDbCreatorProcessorImpl processor = new HsqlDbCreatorProcessorImpl();
        try (SwingDriver driver = new SwingDriver()) {
            // The wizard is never made visible; the listener runs finish on Kraj, while the driver
            // closes any option dialog the job shows.
            final Wizard wizard = SwingDriver.onEdt(() -> new Wizard(null, new HsqlDbAdminDataStep(null), processor));
            wizard.addWizardListener(new WizardAdapter() {
                public void wizardFinished(WizardEvent wizardEvent) {
                    processor.finish();
                }
            });
            SwingDriver.onEdt(() -> {
                // The first two text fields in find order take the directory and the database
                // name; plain setText fires no focus-lost events, unlike SwingDriver.type.
                final java.util.List<JTextField> fields = SwingDriver.find(wizard, JTextField.class);
                fields.get(0).setText(dir.getAbsolutePath());
                fields.get(1).setText("posdb");
                return null;
            });
            SwingDriver.click(wizard, "Kraj");
        }
        // HSQLDB keeps a file database's data in name.script, so posdb.script shows the database
        // was written under dir.
        assertTrue(new File(dir, "posdb.script").exists());
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:file:" + dir.getAbsolutePath() + "/posdb", "sa", "");
             ResultSet version = connection.createStatement().executeQuery("select VALUE from M_POS_PARAMETAR where KEY = 'version'");
             ResultSet tables = connection.createStatement().executeQuery(
                     "select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = 'PUBLIC' and TABLE_NAME like '%POS%'")) {
            assertTrue(version.next());
            assertEquals("26", version.getString(1));
            tables.next();
            // The count covers tables in schema PUBLIC whose names contain POS.
            assertEquals(44, tables.getInt(1));
        }
    }
}
