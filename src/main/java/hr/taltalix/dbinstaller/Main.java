/*
 * Drives the installer's Swing flow. One path opens an administrator data panel directly for a
 * single database type. The other shows a chooser whose selection disposes it and then opens a
 * wizard for Oracle, Oracle XE or HSQLDB, or the administrator panel for the remaining Oracle
 * jobs. Each wizard is paired with a processor: finishing the wizard calls the processor's finish,
 * and cancelling calls its cancel. The static shutdown flag, set by whichever run variant started
 * the flow, later decides whether the JVM exits or the chooser is shown again. Any exception
 * caught on these paths ends the program through showExceptionDialog.
 */
package hr.taltalix.dbinstaller;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;
import hr.taltalix.common.ui.ExceptionDialog;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.DbLink;
import hr.taltalix.dbinstaller.model.HsqlDbCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessor;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleXeCreatorProcessorImpl;
import hr.taltalix.dbinstaller.ui.AdminDataStep;
import hr.taltalix.dbinstaller.ui.DatabaseChooser;
import hr.taltalix.dbinstaller.ui.HsqlDbAdminDataStep;
import hr.taltalix.dbinstaller.ui.OracleAdminDataStep;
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

import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * 
 * Glavna klasa za instalaciju POS baze u posebni tablespace i stvaranje korisnika tj. sheme.
 */
public class Main { // NOSONAR
   
   /**
    * Text bundle named Utils; supplies the chooser title, the success message and the
    * invalid-selection message by key.
    */
   private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
   /**
    * Holds the wizard most recently shown by showWizard, so the success message can use it as its
    * parent; Wizard is assignable to JDialog. Inside the chooser listener, a local variable of the
    * same name hides this field.
    */
   public static JDialog dialog;
   /**
    * Owner frame shared by the chooser and the wizards. Each chooser run replaces it with a new
    * frame, and the wizard methods retitle and show again the same instance the listener has just
    * disposed.
    */
   private static JFrame jFrame;
   /**
    * When true, finishing or cancelling a wizard, or closing the admin panel opened from the
    * chooser, exits the JVM with status 0; when false, control returns to the chooser through
    * run(null). Only the two run variants that take a shutdown argument write it, and listeners
    * read it when their event fires, so the value in force at that moment is the one used.
    */
   private static boolean shutdown;

   /**
    * Command-line entry: skips the chooser and opens the Oracle admin data panel with shutdown
    * false. An exception while building or showing it goes to showExceptionDialog, which ends the
    * process with status -1.
    */
   public static void main(String[] args) {
      try {
         run(args, false, Database.ORACLE);
      } catch (Exception e) {
         showExceptionDialog(e);
      }
   }

   /**
    * Opens the Oracle XE admin data panel directly, with Main.shutdown set to true, through the
    * same path main uses for Oracle.
    */
   public static void runOracleXE(boolean shutdown) {
      run(null, true, Database.ORACLEXE); // NOSONAR
   }

   /**
    * Starts the chooser flow with shutdown false. The listeners also call run(null) to come back
    * here after a wizard or admin panel is done, so each pass builds a fresh chooser and owner
    * frame.
    */
   public static void run(String[] args) {
      run(args, false);
   }

   /**
    * Records the shutdown mode, creates the owner frame and the chooser dialog, wires commit and
    * cancel handling, and only then shows the chooser.
    */
   private static void run(String[] args, boolean shutdown) {
      Main.shutdown = shutdown;

      final DatabaseChooser databaseChooser = new DatabaseChooser();
      // The same bundle title is used for the owner frame, the chooser dialog and the admin panel
      // dialog.
      final String title = BUNDLE.getString("label.odabirBaze");
      jFrame = new JFrame(title);
      // Owner frame for the dialogs, placed off-screen
      jFrame.setLocation(-100, -100);
      jFrame.setVisible(true);

      // Chooser dialog owned by jFrame; it is final so the anonymous listener below can dispose
      // it.
      final JDialog dialog = databaseChooser.getDialog(jFrame, title, true);

      // The listener tests the chooser's options in a fixed order: Oracle, Oracle XE, HSQLDB, then
      // the admin jobs. The first check that reports true wins, so this order decides precedence
      // if more than one option reports true.
      databaseChooser.addCommitCancelListener(new CommitCancelListener() {
         public void onCommit(CommitEvent event) {
            if (databaseChooser.isOracle()) {
               // Frame and chooser are disposed before the wizard is built; showOracleWizard then
               // makes the same frame visible again as the wizard owner.
               jFrame.dispose();
               dialog.dispose();
               try {
                  // The multitenant choice made in the chooser is handed on to the wizard. A
                  // failure while building or showing the wizard ends the program via
                  // showExceptionDialog with status -1.
                  showOracleWizard(databaseChooser.isMultitenant());
               } catch (Exception e) {
                  showExceptionDialog(e);
               }
            } else if (databaseChooser.isOracleXe()) {
               // Same sequence as the Oracle branch, but with the XE wizard.
               jFrame.dispose();
               dialog.dispose();
               try {
                  showOracleXEWizard(databaseChooser.isMultitenant());
               } catch (Exception e) {
                  showExceptionDialog(e);
               }
            } else if (databaseChooser.isHsqldb()) {
               jFrame.dispose();
               dialog.dispose();
               try {
                  // HSQLDB has no multitenant option; showHsqldbWizard declares Exception, which
                  // is caught here like the other branches.
                  showHsqldbWizard();
               } catch (Exception e) {
                  showExceptionDialog(e);
               }
            } else if (databaseChooser.isKorisniciIRole() || databaseChooser.isPrebacivanjeShemeNaMT() || databaseChooser.isImportBackupa()) {
               jFrame.dispose();
               dialog.dispose();
               // Main.shutdown is passed so the panel works in the same exit-or-return mode as
               // this class.
               final AdminDataStep adminDataStep = new AdminDataStep(Main.shutdown, Database.ORACLE);
               // The import-backup flag itself is not passed; when it alone is set, selectJob
               // receives false for both job flags.
               adminDataStep.selectJob(databaseChooser.isKorisniciIRole(), databaseChooser.isPrebacivanjeShemeNaMT(), databaseChooser.isMultitenant());
               // The admin dialog is modal, so this call returns only after the user closes it,
               // and only then is the shutdown mode checked.
               showCreateDatabaseDialog(adminDataStep);

               // The flag is read here rather than captured earlier; with shutdown false,
               // run(null) rebuilds the chooser and a new owner frame.
               if (Main.shutdown)
                  System.exit(0);
               else
                  run(null);
            } else {
               // No recognised option: the chooser stays open and only a message is shown, so the
               // user can pick again.
               JOptionPane.showMessageDialog(dialog, BUNDLE.getString("message.pogresanUnos"));
            }
         }

         // Cancelling the chooser always exits with status 0, whatever the shutdown flag holds.
         public void onCancel(CancelEvent event) {
            jFrame.dispose();
            dialog.dispose();
            System.exit(0);
         }
      });

      // Sized and centred before being shown, and shown only after the listener is registered.
      dialog.setSize(300, 300);
      UtilitiesSwing.centerOnScreen(dialog);
      dialog.setVisible(true);
   }

   /**
    * Direct path used by main and runOracleXE: stores the shutdown mode and opens the admin data
    * panel for the given database, without the chooser or a wizard.
    */
   private static void run(String args[], boolean shutdown, Database database) {
      Main.shutdown = shutdown;
      showCreateDatabaseDialog(shutdown, database);
   }

   /**
    * Overload that builds a fresh AdminDataStep for the given shutdown mode and database.
    */
   private static void showCreateDatabaseDialog(boolean shutdown, Database database) {
      showCreateDatabaseDialog(new AdminDataStep(shutdown, database));
   }

   /**
    * Hosts the panel's main component in a new, ownerless, modal dialog of 500 by 600 titled like
    * the chooser. Because it is modal, setVisible blocks until the dialog is closed, and
    * DISPOSE_ON_CLOSE releases it so the caller continues afterwards.
    */
   private static void showCreateDatabaseDialog(AdminDataStep adminDataStep) {
      String title = BUNDLE.getString("label.odabirBaze");
      JDialog createDatabaseDialog = new JDialog();
      createDatabaseDialog.setTitle(title);
      createDatabaseDialog.setModal(true);
      createDatabaseDialog.add(adminDataStep.getMainPanel());
      createDatabaseDialog.setSize(500, 600);
      UtilitiesSwing.centerOnScreen(createDatabaseDialog);
      createDatabaseDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      createDatabaseDialog.setVisible(true);
   }

   /**
    * Final error handler. It shows the message and the exception at SEVERE level in a centred
    * dialog without an owner, then prints the message to standard output (the text null if the
    * exception has none). It then exits with status -1, so the call never returns to its caller.
    */
   private static void showExceptionDialog(Exception e) {
      ExceptionDialog d = new ExceptionDialog(null, e.getMessage(), e, Level.SEVERE);
      d.pack();
      UtilitiesSwing.centerOnScreen(d);
      d.setVisible(true);
      System.out.println(e.getMessage());
      System.exit(-1);
   }

   /**
    * Builds the Oracle wizard on the shared frame, which is retitled ORACLE and shown again. The
    * processor gets the same title and the multitenant flag. The steps are nested so each receives
    * the one created inside it; the innermost step gets null and also receives the multitenant
    * flag.
    */
   private static void showOracleWizard(boolean isMultitenant) {
      final String title = "ORACLE";
      jFrame.setTitle(title);
      jFrame.setVisible(true);
      OracleCreatorProcessorImpl processor = new OracleCreatorProcessorImpl(title);
      processor.setMultitenant(isMultitenant);
      Wizard wizard = new Wizard(jFrame,
            new OracleAdminDataStep(
                  new OracleTablespaceDataStep(
                        new OracleUserDataStep(
                              new OracleMishUserDataStep(null, isMultitenant)))), processor);

      // From here on, the processor's finish or cancel is driven by the wizard events registered
      // in showWizard.
      showWizard(wizard, title, processor);
   }

   /**
    * Same construction as the Oracle wizard with the XE step classes; the XE processor is created
    * without a title.
    */
   private static void showOracleXEWizard(boolean isMultitenant) {
      final String title = "ORACLE XE";
      jFrame.setTitle(title);
      jFrame.setVisible(true);
      OracleXeCreatorProcessorImpl processor = new OracleXeCreatorProcessorImpl();
      processor.setMultitenant(isMultitenant);
      Wizard wizard = new Wizard(jFrame,
            new OracleXeAdminDataStep(
                  new OracleXeTablespaceDataStep(
                        new OracleXeUserDataStep(
                              new OracleXEMishUserDataStep(null, isMultitenant)))), processor);

      showWizard(wizard, title, processor);
   }

   /**
    * Single-step wizard: only the HSQLDB admin data step, whose constructor receives null.
    */
   private static void showHsqldbWizard() throws Exception {
      String frameTitle = "HSQLDB";
      jFrame.setTitle(frameTitle);
      jFrame.setVisible(true);
      HsqlDbCreatorProcessorImpl hsqlDbCreatorProcessorImpl = new HsqlDbCreatorProcessorImpl();
      Wizard wizard = new Wizard(jFrame, new HsqlDbAdminDataStep(null), hsqlDbCreatorProcessorImpl);
      showWizard(wizard, frameTitle, hsqlDbCreatorProcessorImpl);
   }

   /**
    * Stores the wizard in the static dialog field, registers the listener that drives the
    * processor, then sizes, centres and shows the wizard.
    */
   private static void showWizard(final Wizard wizard, final String title, final Processor processor) {
      dialog = wizard;
      wizard.setTitle(title);
      wizard.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      wizard.addWizardListener(new WizardAdapter() {
         public void wizardFinished(WizardEvent wizardEvent) {
            // The wizard is disposed before processor.finish() runs, so it is already closed while
            // the work executes.
            wizard.dispose();

            try {
               // An exception here skips the success message and the exit-or-return step and goes
               // straight to the exception dialog and status -1.
               processor.finish();
               // dialog is the static field, i.e. the wizard just disposed, used only as the
               // message parent.
               JOptionPane.showMessageDialog(dialog, BUNDLE.getString("message.uspjesnoIzvrseno"));

               // shutdown true exits with status 0; otherwise run(null) shows a new chooser on a
               // new owner frame.
               if (shutdown)
                  System.exit(0);
               else
                  run(null);
            } catch (Exception e) {
               showExceptionDialog(e);
            }
         }

         public void wizardCanceled(WizardEvent wizardEvent) {
            wizard.dispose();

            try {
               // A failing cancel also ends the process with status -1 instead of returning to the
               // chooser.
               processor.cancel();

               if (shutdown)
                  System.exit(0);
               else
                  run(null);
            } catch (Exception e) {
               showExceptionDialog(e);
            }
         }
      });

      // Wizard is shown at 800 by 600, centred, only after the listener is in place.
      wizard.setSize(800, 600);
      UtilitiesSwing.centerOnScreen(wizard);
      wizard.setVisible(true);
   }

   private static void createOracleDbLenovo() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("127.0.0.1");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("pos");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site1");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("pos");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site1", "site1", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbNpbCentar() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site2.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("pos");
         processor.setTablespacePath("/u01/oracle/oradata/oracle/");
         processor.setDbaUsername("site2");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("pos");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site2", "site2", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbElMozartObuka() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("192.168.1.10");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("posobuka");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site3");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("posobuka");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site3", "obuka1", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbElMozart() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("192.168.1.10");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("pos");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site3");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("pos");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site3", "site3", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbBkPresident() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site4.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("pos");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site4");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("pos");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site4", "site4", "<password>"));
         processor.addDbLink(new DbLink("site5", "site5", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbBkPresidentObuka() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site4.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("posobuka");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("obuka");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("posobuka");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site4", "obuka", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbHnZagoriObuka() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site6.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("posobuka");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site6");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("posobuka");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site6", "obuka1", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbHnZagori() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site6.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespaceName("pos");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site6");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("pos");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site7", "site7", "<password>"));
         processor.addDbLink(new DbLink("site6", "site6", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbRabacObuka1() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site8.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site8");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("posobuka1");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("obuka1", "obuka1", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbRabacObuka2() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site8.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site8");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("posobuka2");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("obuka2", "obuka2", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbRabacObuka3() {
      try {
         OracleCreatorProcessor processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site8.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site8");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("posobuka3");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("obuka3", "obuka3", "<password>"));
         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }

   private static void createOracleDbRabac() {
      try {
         OracleCreatorProcessor processor;
         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site9.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site9");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite9");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site9", "site9", "<password>"));
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));

         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site9.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site9");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite10");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site9", "site10", "<password>"));
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));

         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site9.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site9");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite11");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site9", "site11", "<password>"));
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));

         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site9.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site9");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite12");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site9", "site12", "<password>"));
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));
         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site13.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site13");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite13");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));
         processor.addDbLink(new DbLink("site13", "site13", "<password>"));

         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site13.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site13");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite14");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));
         processor.addDbLink(new DbLink("site13", "site14", "<password>"));

         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site13.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site13");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite15");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));
         processor.addDbLink(new DbLink("site13", "site15", "<password>"));

         processor.finish();

         processor = new OracleCreatorProcessorImpl();
         processor.setDatabaseServerName("site13.example");
         processor.setDatabasePort("1521");
         processor.setDatabaseSID("ORCL");
         processor.setTablespacePath("C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\");
         processor.setDbaUsername("site13");
         processor.setDbaPassword("<password>".toCharArray());
         processor.setPosUsername("possite16");
         processor.setPosPassword("<password>".toCharArray());
         processor.addDbLink(new DbLink("site8", "site8", "<password>"));
         processor.addDbLink(new DbLink("site13", "site16", "<password>"));

         processor.finish();
      } catch (ProcessorException e) {
         throw new RuntimeException(e);
      }
   }
}
