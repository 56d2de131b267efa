package hr.taltalix.dbinstaller;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;
import hr.taltalix.common.ui.ExceptionDialog;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.ImportOfflineBazeProcessor;
import hr.taltalix.dbinstaller.model.ImportOfflineBazeProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleXeCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.PrebacivanjeNaMultitenantProcessor;
import hr.taltalix.dbinstaller.model.PrebacivanjeNaMultitenantProcessorImpl;
import hr.taltalix.dbinstaller.ui.DatabaseChooser;
import hr.taltalix.dbinstaller.ui.ImportBackupaXEStep;
import hr.taltalix.dbinstaller.ui.OracleAdminDataStep;
import hr.taltalix.dbinstaller.ui.OracleMishUserDataStep;
import hr.taltalix.dbinstaller.ui.OracleTablespaceDataStep;
import hr.taltalix.dbinstaller.ui.OracleUserDataStep;
import hr.taltalix.dbinstaller.ui.OracleXEMishUserDataStep;
import hr.taltalix.dbinstaller.ui.OracleXeAdminDataStep;
import hr.taltalix.dbinstaller.ui.OracleXeTablespaceDataStep;
import hr.taltalix.dbinstaller.ui.OracleXeUserDataStep;
import hr.taltalix.dbinstaller.ui.PrebacivanjeShemeNaMTStep;
import hr.taltalix.dbinstaller.ui.RoleUserStep;
import hr.taltalix.wizard.Wizard;
import hr.taltalix.wizard.WizardAdapter;
import hr.taltalix.wizard.WizardEvent;

import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class Main
{
	private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
	public static JDialog dialog;
	private static JFrame jFrame;
	private static boolean shutdown;

	public static void main(String[] args)
	{
		try
		{
			run( args, false );
		}
		catch ( Exception e )
		{
			showExceptionDialog( e );
		}
	}

	public static void run(String[] args)
	{
		run( args, false );
	}

	public static void runOracleXE(boolean shutdown)
	{
		Main.shutdown = shutdown;
		try
		{
			final String title = "ORACLE XE";
			OracleXeCreatorProcessorImpl processor = new OracleXeCreatorProcessorImpl();
			Wizard wizard = new Wizard( null,
																	new OracleXeAdminDataStep(
																			new OracleXeTablespaceDataStep(
																					new OracleXeUserDataStep( null ) ) ), processor );
			
			showWizard( wizard, title, processor );
		}
		catch ( Exception e )
		{
			showExceptionDialog( e );
		}
	}

	private static void run( String[] args, boolean shutdown )
	{
		Main.shutdown = shutdown;

		final DatabaseChooser databaseChooser = new DatabaseChooser();
		final String title = BUNDLE.getString("label.odabirBaze");
		jFrame = new JFrame(title);
		jFrame.setLocation( -100, -100 );
		jFrame.setVisible( true );

		final JDialog dialog = databaseChooser.getDialog( jFrame, title, true );

		databaseChooser.addCommitCancelListener( new CommitCancelListener()
		{
			public void onCommit(CommitEvent event)
			{
				if ( databaseChooser.isOracle() )
				{
					jFrame.dispose();
					dialog.dispose();
					try 
					{
						showOracleWizard( databaseChooser.isMultitenant() );
					}
					catch ( Exception e )
					{
						showExceptionDialog( e );
					}
				}
				else if ( databaseChooser.isOracleXe() )
				{
					jFrame.dispose();
					dialog.dispose();
					try
					{
						showOracleXEWizard( databaseChooser.isMultitenant() );
					}
					catch ( Exception e )
					{
						showExceptionDialog( e );
					}
				}
				else if ( databaseChooser.isKorisniciIRole() )
				{
					jFrame.dispose();
					dialog.dispose();
					try 
					{
						showKorisniciIRoleWizard( databaseChooser.isMultitenant() );
					}
					catch ( Exception e )
					{
						showExceptionDialog( e );
					}
				}
				else if ( databaseChooser.isPrebacivanjeShemeNaMT() )
				{
					jFrame.dispose();
					dialog.dispose();
					try 
					{
						showPrebacivanjeShemeNaMTWizard();
					}
					catch ( Exception e )
					{
						showExceptionDialog( e );
					}
				}				
				else if ( databaseChooser.isImportBackupaRadioButton() )
				{
					jFrame.dispose();
					dialog.dispose();
					try 
					{
						showImportBackupaWizard();
					}
					catch ( Exception e )
					{
						showExceptionDialog( e );
					}
				}
				else
					JOptionPane.showMessageDialog( dialog, BUNDLE.getString("message.pogresanUnos") );
			}

			public void onCancel(CancelEvent event)
			{
				jFrame.dispose();
				dialog.dispose();
				System.exit( 0 );
			}
		} );

		dialog.setSize( 300, 300 );
		UtilitiesSwing.centerOnScreen( dialog );
		dialog.setVisible( true );
	}

	private static void showExceptionDialog(Exception e)
	{
		ExceptionDialog d = new ExceptionDialog( jFrame, e.getMessage(), e, Level.SEVERE );
		d.pack();
		UtilitiesSwing.centerOnScreen( d );
		d.setVisible( true );
		System.out.println( e.getMessage() );
		System.exit( -1 );
	}

	private static void showOracleWizard(boolean isMultitenant)
	{
		final String title = "ORACLE";
		jFrame.setTitle( title );
		jFrame.setVisible( true );
		OracleCreatorProcessorImpl processor = new OracleCreatorProcessorImpl( title );
		processor.setMultitenant( isMultitenant );
		Wizard wizard = new Wizard( jFrame,
				new OracleAdminDataStep(
						new OracleTablespaceDataStep(
								new OracleUserDataStep(
										new OracleMishUserDataStep( null, isMultitenant ) ) ) ), processor);
		
		showWizard( wizard, title, processor);
	}

	private static void showOracleXEWizard(boolean isMultitenant)
	{
		final String title = "ORACLE XE";
		jFrame.setTitle( title );
		jFrame.setVisible( true );
		OracleXeCreatorProcessorImpl processor = new OracleXeCreatorProcessorImpl();
		processor.setMultitenant( isMultitenant );
		Wizard wizard = new Wizard( jFrame,
																new OracleXeAdminDataStep(
																		new OracleXeTablespaceDataStep(
																				new OracleXeUserDataStep(
																						new OracleXEMishUserDataStep( null, isMultitenant ) ) ) ), processor);
		
		showWizard( wizard, title, processor);
	}

	private static void showKorisniciIRoleWizard(boolean isMultitenant)
	{
		final String title = BUNDLE.getString("label.korisniciIRole");
		jFrame.setTitle( title );
		jFrame.setVisible( true );
		OracleCreatorProcessorImpl processor = new OracleCreatorProcessorImpl();
		processor.setMultitenant( isMultitenant );
		Wizard wizard = new Wizard( jFrame,
																new OracleAdminDataStep(
																		new RoleUserStep(
																								null, isMultitenant) ), processor );
		
		showWizard( wizard, title, processor );
	}
	
	private static void showWizard(final Wizard wizard, final String title, final Processor processor)
	{
		dialog = wizard;
		wizard.setTitle( title );
		wizard.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		wizard.addWizardListener( new WizardAdapter()
		{
			public void wizardFinished(WizardEvent wizardEvent)
			{
				wizard.dispose();
				
				try
				{
					processor.finish();
					JOptionPane.showMessageDialog( dialog, BUNDLE.getString("message.uspjesnoIzvrseno") );
					
					if ( shutdown )
						System.exit( 0 );
					else
						run( null );
				}
				catch (Exception e)
				{
					showExceptionDialog( e );
				}
			}

			public void wizardCanceled(WizardEvent wizardEvent)
			{
				wizard.dispose();
				
				try
				{
						processor.cancel();
						
						if ( shutdown )
							System.exit( 0 );
						else
							run( null );
				}
				catch (Exception e)
				{
					showExceptionDialog( e );
				}
			}
		} );

		wizard.setSize( 800, 600 );
		UtilitiesSwing.centerOnScreen( wizard );
		wizard.setVisible( true );
	}

	private static void showPrebacivanjeShemeNaMTWizard()
	{
		final String title = BUNDLE.getString("label.prebacivanjeNaMultitenant");
		jFrame.setTitle( title );
		jFrame.setVisible( true );
		PrebacivanjeNaMultitenantProcessor processor = new PrebacivanjeNaMultitenantProcessorImpl();
		Wizard wizard = new Wizard(jFrame,
				new PrebacivanjeShemeNaMTStep(null), processor);
		
		showWizard( wizard, title, processor );
	}
	
	private static void showImportBackupaWizard()
	{
		shutdown = false;
		final String title = BUNDLE.getString("message.importBackupXEShema");
		jFrame.setTitle( title );
		jFrame.setVisible( true );
		ImportOfflineBazeProcessor processor = new ImportOfflineBazeProcessorImpl();
		Wizard wizard = new Wizard(jFrame,
				new ImportBackupaXEStep(null), processor);
		
		showWizard( wizard, title, processor );
	}
}
