/*
 * Restores an Oracle schema from a Data Pump dump file. doProcessorStuff checks the collected
 * settings, can map the database directory backup_dir to the configured folder, copies the dump
 * there, runs a tablespace script and then launches impdp as a child process. Each database step
 * opens its own connection as system with the configured password and closes it in a finally
 * block. The setters have to be called before doProcessorStuff because the fields are read
 * directly. Failures surface as ProcessorException, which is unchecked since createTablespace
 * throws it without declaring it.
 */
package hr.taltalix.dbinstaller.model;

import com.javaunderground.jdbc.JdbcConnectionProvider;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.io.FileUtils;

public class ImportOfflineBazeProcessorImpl extends AbstractDbCreatorProcessor implements ImportOfflineBazeProcessor
{
	/**
	 * Candidate datafile folders returned by getDefaultTablespacePaths; in each Windows literal
	 * every separator becomes two backslash characters in the resulting string.
	 */
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH = "C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\";
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE = "C:\\\\oraclexe\\\\oradata\\\\XE";
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE11 = "C:\\\\oraclexe\\\\app\\\\oracle\\\\oradata\\\\XE\\\\" ;
	private static final String DEFAULT_LINUX_TABLESPACE_PATH = "/u01/oracle/oradata/oracle/";
		
	/**
	 * The first entry is also the initial value of tablespacePath.
	 */
	private static final String[] DEFAULT_TABLESPACE_PATHS = new String[] { DEFAULT_WINDWS_TABLESPACE_PATH_XE11, DEFAULT_WINDWS_TABLESPACE_PATH_XE, DEFAULT_LINUX_TABLESPACE_PATH, DEFAULT_WINDWS_TABLESPACE_PATH };

	private JPanel owner;
	
	private File selectedBackupFile;
	
	/**
	 * Names the schema passed to impdp as SCHEMAS= and is the first argument of the tablespace
	 * script, while the connections themselves log in as system.
	 */
	private String username;
	
	/**
	 * Used as the system account password for every connection and for impdp, and masked in the
	 * printed command.
	 */
	private String password;
	
	private boolean createDatabaseBackupDir = false;
	
	private String connectionString = "";
	
	/**
	 * Folder that backup_dir is mapped to when createDatabaseBackupDir is set; an empty string
	 * skips the copy of the dump file.
	 */
	private String databaseBackupDir;
	
	private String tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH_XE11;
	
	/**
	 * Passed to the tablespace script as its third argument.
	 */
	private String tablespaceExtension;
	
	
	
	public void doProcessorStuff() throws ProcessorException
	{
		// Empty credentials are rejected before any directory, file or database step runs.
		if( username.equals("") )
			throw new IllegalStateException("username == null");
		if ( password.equals("") )
			throw new IllegalStateException("password == null");
		if ( null == selectedBackupFile )
			throw new IllegalStateException( "selectedBackupFile == null" );
		if ( null == owner )
			throw new IllegalStateException( "owner == null" );

		try
		{
			// The order matters: backup_dir must exist and the dump must sit in its folder before
			// impdp reads DUMPFILE through DIRECTORY=backup_dir, and the tablespace script runs
			// before the import.
			if ( createDatabaseBackupDir )
				createDatabaseBackupDir();
			copyIfNeeded();
			createTablespace();
			doImport();
		}
		catch (IOException e)
		{
			// Only an IOException from doImport is translated here; a ProcessorException from any
			// step passes through unchanged.
			throw new ProcessorException( BUNDLE.getString("error.import") );
		}

	}
	
	private void createTablespace()
	{
		Connection connection = null;
		try
		{
			DriverManager.registerDriver( new OracleDriver() );

			connection = JdbcConnectionProvider.getConnection( connectionString, "system", password );
			connection.setAutoCommit( false );
			
			// The script receives username, tablespacePath and tablespaceExtension as its three
			// arguments, in that order.
			super.executeScript( connection, "scripts/oraclexe/create_tablespace.sql", new String[] { username, tablespacePath, tablespaceExtension});
			
		}
		catch ( SQLException e )
		{
			throw new ProcessorException( BUNDLE.getString("error.backupDir"), e );
		}
		catch ( IOException e )
		{
			throw new ProcessorException(  BUNDLE.getString("error.tablespace"), e );
		}
		finally
		{
			DbUtil.closeSafely( connection, null, null );
		}

	}

	private void copyIfNeeded()
	{
		// The dump is copied only when a backup dir is set and the file is not already there; the
		// folders are compared as exact strings, so the same folder spelled differently still
		// causes a copy.
		if ( !databaseBackupDir.equals("") && !selectedBackupFile.getParent().equals( databaseBackupDir ) )
		{
			// The target is the directory, a backslash and the file's own name, the same name
			// later passed as DUMPFILE.
			File file = new File( this.databaseBackupDir.concat( "\\" ).concat( selectedBackupFile.getName() ) );
			try
			{
				FileUtils.copyFile( selectedBackupFile, file );
			}
			catch (IOException ex)
			{
				throw new ProcessorException( BUNDLE.getString("error.backupCopy"), ex );
			}
		}
	}

	private void doImport() throws IOException
	{
		final List<String> command = createCommand();
		// the command carries the system password, so it is masked before printing
		System.out.println( String.join( " ", command ).replace( "system/" + password + "@", "system/****@" ) );
		
		BufferedReader reader = null;
		BufferedWriter writer = null;
		Process process = null;
		try
		{
			final ProcessBuilder builder = new ProcessBuilder( command );
			// Merging the error stream into standard output lets the single reader below see
			// messages and errors in order, and no second pipe is left unread to fill up.
			builder.redirectErrorStream( true );
			process = builder.start();

			OutputStream stdin = process.getOutputStream();
			InputStream stderr = process.getInputStream();

			reader = new BufferedReader( new InputStreamReader( stderr ) );
			writer = new BufferedWriter( new OutputStreamWriter( stdin ) );
			// impdp gets its arguments, not a shell line; with its input closed a prompt ends it instead of waiting
			writer.close();

			String line;
			while ( ( line = reader.readLine() ) != null )
			{
				System.out.println( line );
				// Success is a line containing "completed" after its first character. This check
				// runs before the ORA- check, so a line with both counts as success.
				if( line.indexOf( "completed" ) > 0 )
					break;
				
				// Any ORA- line aborts with a message naming the dump file and its log; the
				// finally block then destroys the process.
				if( line.contains( "ORA-" ))
					throw new ProcessorException( BUNDLE.getString("error.dosloDoGreske") + ": " + selectedBackupFile.getName() + ".log file." );
			}
			// line is null here only when the output ended without a completed line, for example
			// when impdp exits early.
			if ( line == null )
				throw new ProcessorException( BUNDLE.getString("error.import") );
			reader.close();
			writer.close();
			// Destroying the process after success stops impdp if it is still running after it
			// printed the completed line.
			process.destroy();
			stdin.close();
			stderr.close();
			
		}
		catch (IOException e)
		{
			throw new ProcessorException( e );
		}
		finally
		{
			if ( reader != null )
			{
				reader.close();
			}

			if ( writer != null )
			{
				writer.close();
			}

			if ( process != null )
			{
				process.destroy();
			}
		}
	}

	private List<String> createCommand()
	{
		// the database of the connection string as impdp's easy connect names it: host:port/service (an XE SID is its service)
		String database = connectionString.substring( connectionString.indexOf( '@' ) + 1 );
		// Rewrites a thin-style host:port:SID. For example, ...@localhost:1521:XE gives
		// localhost:1521:XE, which matches and becomes localhost:1521/XE. Forms that already use a
		// slash or a parenthesised descriptor are kept, and without '@' indexOf gives -1, so the
		// whole string is kept.
		if ( database.matches( "[^:/()]+:\\d+:[^:/()]+" ) )
			database = database.replaceFirst( ":([^:]+)$", "/$1" );
		// DUMPFILE is only a file name, so impdp looks for the dump in backup_dir's folder and
		// writes its log file there as well.
		return Arrays.asList( "impdp", "system/" + password + "@" + database, "DUMPFILE=" + selectedBackupFile.getName(),
						"LOGFILE=importLogFile.log", "DIRECTORY=backup_dir", "SCHEMAS=" + username );
	}

	private void createDatabaseBackupDir()
	{
		Connection connection = null;
		CallableStatement callableStatement = null;
		try
		{
			DriverManager.registerDriver( new OracleDriver() );

			connection = JdbcConnectionProvider.getConnection( connectionString, "system", password );
			connection.setAutoCommit( false );
			
			// DDL takes no bind parameters, so quotes in the path are escaped
			callableStatement = connection.prepareCall( "CREATE OR REPLACE DIRECTORY backup_dir AS '" + String.valueOf( databaseBackupDir ).replace( "'", "''" ) + "'");
			callableStatement.executeUpdate();
		}
		catch ( SQLException e )
		{
			throw new ProcessorException( BUNDLE.getString("error.backupDir"), e );
		}
		finally
		{
			DbUtil.closeSafely( connection, callableStatement, null );
		}
	}
	
	public String getDatabaseBackupDir() throws SQLException
	{
		Connection connection = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try
		{
			DriverManager.registerDriver( new OracleDriver() );

			connection = JdbcConnectionProvider.getConnection( connectionString, "system", password );
			connection.setAutoCommit( false );
			
			// Unquoted Oracle identifiers are stored in upper case, so backup_dir created earlier
			// is looked up as BACKUP_DIR.
			callableStatement = connection.prepareCall( "select DIRECTORY_PATH from DBA_DIRECTORIES WHERE DIRECTORY_NAME = 'BACKUP_DIR'");
			resultSet = callableStatement.executeQuery(); 
			resultSet.next();
			// The path comes from the first matching row.
			return resultSet.getString( 1 );
		}
		catch ( SQLException e )
		{
			throw new SQLException( e );
		}
		finally
		{
			DbUtil.closeSafely( connection, callableStatement, resultSet );
		}
	}
	
	//---------------------------------------- SETTERS ----------------------------------------
	
	public void setOwner(JPanel parent)
	{
		this.owner = parent;
	}
	
	public void setSelectedBackupFile(File selectedBackupFile)
	{
		this.selectedBackupFile = selectedBackupFile;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setConnectionString(String connectionString)
	{
		this.connectionString = connectionString;
	}

	public void setDatabaseBackupDir(String dir)
	{
		this.databaseBackupDir = dir;
	}

	public void setCreateDatabaseBackupDir(boolean createDir)
	{
		this.createDatabaseBackupDir = createDir;
	}

	public void setTablespacePath(String path)
	{
		this.tablespacePath = path;
	}

	public void setTablespaceExtension(String extension)
	{
		this.tablespaceExtension = extension;
	}
	
	// ---------------------------------------- GETTERS ----------------------------------------
	

	public String[] getDefaultTablespacePaths()
	{
		// checkProcessorState runs first, as in getTablespacePath, and then the static array
		// itself is returned rather than a copy.
		checkProcessorState();
		return DEFAULT_TABLESPACE_PATHS;
	}

	public String getTablespacePath() throws ProcessorException
	{
 		checkProcessorState();
		// Holds the first default path until setTablespacePath is called.
		return tablespacePath;
	}
}
