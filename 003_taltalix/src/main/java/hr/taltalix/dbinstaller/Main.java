package hr.taltalix.dbinstaller;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.ui.ExceptionDialog;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.ui.AdminDataStep;

import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class Main {
    private static final ResourceBundle BUNDLE = UtilitiesText
            .getResourceBundleForName("Utils");

    private static JFrame jFrame;
    private static boolean shutdown;

    public static JDialog dialog;

    public static void main(final String[] args) {
        try {
            run(args, false, Database.ORACLE);
        } catch (final Exception e) {
            showExceptionDialog(e);
        }
    }

    public static void runOracleXE(final boolean shutdown) {
        final String[] params = null;
        run(params, true, Database.ORACLEXE);
    }

    private static void run(final String[] args, final boolean shutdown, final Database database) {
        Main.shutdown = shutdown;

        final String title = BUNDLE.getString("label.odabirBaze");

        jFrame = new JFrame(title);
        jFrame.setLocation(-100, -100);
        jFrame.setVisible(true);
        jFrame.add(new AdminDataStep(shutdown, database)
                .getMainPanel());
        jFrame.setSize(500, 600);
        UtilitiesSwing.centerOnScreen(jFrame);
        jFrame.setVisible(true);
        jFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    private static void showExceptionDialog(final Exception e) {
        final ExceptionDialog d = new ExceptionDialog(jFrame, e.getMessage(), e,
                Level.SEVERE);
        d.pack();
        UtilitiesSwing.centerOnScreen(d);
        d.setVisible(true);
        System.out.println(e.getMessage());
        System.exit(-1);
    }
}
