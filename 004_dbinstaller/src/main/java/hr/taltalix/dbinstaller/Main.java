package hr.taltalix.dbinstaller;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.ui.ExceptionDialog;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.ui.AdminDataStep;

import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * 
 * Glavna klasa za instalaciju POS baze u posebni tablespace i stvaranje korisnika tj. sheme.
 */
public class Main { // NOSONAR
   
   private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
   public static JDialog dialog;
   private static boolean shutdown;

   public static void main(String[] args) {
      try {
         run(args, false, Database.ORACLE);
      } catch (Exception e) {
         showExceptionDialog(e);
      }
   }

   public static void runOracleXE(boolean shutdown) {
      run(null, true, Database.ORACLEXE); // NOSONAR
   }

   private static void run(String args[], boolean shutdown, Database database) {
      Main.shutdown = shutdown;
      showCreateDatabaseDialog(shutdown, database);
   }

   private static void showCreateDatabaseDialog(boolean shutdown, Database database) {
      String title = BUNDLE.getString("label.odabirBaze");
      JDialog createDatabaseDialog = new JDialog();
      createDatabaseDialog.setTitle(title);
      createDatabaseDialog.setModal(true);
      createDatabaseDialog.add(new AdminDataStep(shutdown, database).getMainPanel());
      createDatabaseDialog.setSize(500, 600);
      UtilitiesSwing.centerOnScreen(createDatabaseDialog);
      createDatabaseDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      createDatabaseDialog.setVisible(true);
   }

   private static void showExceptionDialog(Exception e) {
      ExceptionDialog d = new ExceptionDialog(null, e.getMessage(), e, Level.SEVERE);
      d.pack();
      UtilitiesSwing.centerOnScreen(d);
      d.setVisible(true);
      System.out.println(e.getMessage());
      System.exit(-1);
   }
}
