/*
 * Installs an Oracle database schema in up to two JDBC phases, using settings held in this
 * processor. Callers set the server, port, SID, credentials, tablespace and multitenant values
 * through the accessors. Every accessor except the tablespace extension pair first calls
 * checkProcessorState from the base class. doProcessorStuff then reads those fields. When
 * tablespace or user creation is enabled, it connects as the DBA account and runs the matching
 * scripts; after that it always connects as the application user to run the init script and the
 * optional multitenant script. Each phase commits on its own connection, so a failure in the
 * second phase cannot roll back the first.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OracleXeCreatorProcessorImpl extends AbstractDbCreatorProcessor implements OracleXeCreatorProcessor {
	private static final Log LOGGER = LogFactory.getLog(OracleXeCreatorProcessorImpl.class);

	private static final String DEFAULT_WINDWS_TABLESPACE_PATH = "C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\";
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE = "C:\\\\oraclexe\\\\oradata\\\\XE\\\\";
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE11g = "C:\\\\oraclexe\\\\app\\\\oracle\\\\oradata\\\\XE\\\\";
	private static final String DEFAULT_LINUX_TABLESPACE_PATH = "/u01/oracle/oradata/oracle/";

	/**
	 * These are the choices returned by getDefaultTablespacePaths. Each non-empty entry ends with
	 * a path separator, and the constructor preselects the XE entry.
	 */
	private static final String[] DEFAULT_TABLESPACE_PATHS = new String[] {
			"",
			DEFAULT_WINDWS_TABLESPACE_PATH,
			DEFAULT_WINDWS_TABLESPACE_PATH_XE,
			DEFAULT_WINDWS_TABLESPACE_PATH_XE11g,
			DEFAULT_LINUX_TABLESPACE_PATH};

	private String databaseServerName;
	private String databasePort;
	private String databaseSID;

	private String username;
	/**
	 * Both passwords are held as char arrays and turned into strings only when connecting or
	 * filling scripts. If either is null at that point, String.valueOf(char[]) throws
	 * NullPointerException.
	 */
	private char[] password;
	private String dbaUsername;
	private char[] dbaPassword;

	private String tablespacePath;
	/**
	 * The same list instance is kept for the object's whole life; setDbLinks and clearDbLinks
	 * empty it in place rather than replacing it.
	 */
	private LinkedList<DbLink> dbLinks;

	private boolean createTablespace;
	private boolean createUser;
	private String tablespaceName;
	private String tablespaceExtension;
	private boolean createDatabase;

	private boolean multitenant;

	/**
	 * Holds the encrypted form built by its setter, not the raw value passed in.
	 */
	private String multitenantKorisnickoIme;

	private String multitenantLozinka;

	private String multitenantServer;

	public OracleXeCreatorProcessorImpl() {
		super();

		databaseServerName = "localhost";
		dbLinks = new LinkedList<DbLink>();

		databasePort = "1521";
		databaseSID = "XE";
		tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH_XE;

		createTablespace = true;
		createUser = true;
		createDatabase = true;
	}

	public String getDatabaseServerName() throws ProcessorException {
		checkProcessorState();
		return databaseServerName;
	}

	public void setDatabaseServerName(String databaseServerName) throws ProcessorException {
		checkProcessorState();
		this.databaseServerName = databaseServerName;
	}

	public String getDatabasePort() throws ProcessorException {
		checkProcessorState();
		return databasePort;
	}

	public void setDatabasePort(String databasePort) throws ProcessorException {
		checkProcessorState();
		this.databasePort = databasePort;
	}

	public String getDatabaseSID() throws ProcessorException {
		checkProcessorState();
		return databaseSID;
	}

	public void setDatabaseSID(String databaseSID) throws ProcessorException {
		checkProcessorState();
		this.databaseSID = databaseSID;
	}

	public String getDbaUsername() throws ProcessorException {
		checkProcessorState();
		return dbaUsername;
	}

	public void setDbaUsername(String dbaUsername) throws ProcessorException {
		checkProcessorState();
		this.dbaUsername = dbaUsername;
	}

	public char[] getDbaPassword() throws ProcessorException {
		checkProcessorState();
		return dbaPassword;
	}

	public void setDbaPassword(char[] dbaPassword) throws ProcessorException {
		checkProcessorState();
		this.dbaPassword = dbaPassword;
	}

	public String getTablespaceName() throws ProcessorException {
		checkProcessorState();
		return tablespaceName;
	}

	public void setTablespaceName(String tablespaceName) throws ProcessorException {
		checkProcessorState();
		this.tablespaceName = tablespaceName;
	}

	public String getTablespaceExtension() {
		return tablespaceExtension;
	}

	public void setTablespaceExtension(String tablespaceExtension) {
		this.tablespaceExtension = tablespaceExtension;
	}

	public String getTablespacePath() throws ProcessorException {
		checkProcessorState();
		return tablespacePath;
	}

	public void setTablespacePath(String tablespacePath) throws ProcessorException {
		checkProcessorState();
		this.tablespacePath = tablespacePath;
	}

	public boolean isCreateTablespace() throws ProcessorException {
		checkProcessorState();
		return createTablespace;
	}

	public void setCreateTablespace(boolean createTablespace) throws ProcessorException {
		checkProcessorState();
		this.createTablespace = createTablespace;
	}

	public boolean isCreateDatabase() throws ProcessorException {
		checkProcessorState();
		return createDatabase;
	}

	public void setCreateDatabase(boolean createDatabase) throws ProcessorException {
		checkProcessorState();
		this.createDatabase = createDatabase;
	}

	public String getUsername() throws ProcessorException {
		checkProcessorState();
		return username;
	}

	public void setUsername(String username) throws ProcessorException {
		checkProcessorState();
		this.username = username;
	}

	public char[] getPassword() throws ProcessorException {
		checkProcessorState();
		return password;
	}

	public void setPassword(char[] password) throws ProcessorException {
		checkProcessorState();
		this.password = password;
	}

	public boolean isCreateUser() throws ProcessorException {
		checkProcessorState();
		return createUser;
	}

	public void setCreateUser(boolean createUser) throws ProcessorException {
		checkProcessorState();
		this.createUser = createUser;
	}

	/**
	 * Returns the internal list itself, so changes the caller makes go straight into this
	 * processor's state without passing through the null check in addDbLink.
	 */
	public Collection<DbLink> getDbLinks() throws ProcessorException {
		checkProcessorState();
		return dbLinks;
	}

	/**
	 * Empties the list first, then adds each element through addDbLink. A null element throws
	 * IllegalArgumentException after the earlier elements have already been added.
	 */
	public void setDbLinks(Collection<DbLink> links) {
		checkProcessorState();
		dbLinks.clear();

		for (DbLink link : links) {
			addDbLink(link);
		}
	}

	public void addDbLink(DbLink link) {
		checkProcessorState();
		if (null == link) {
			throw new IllegalArgumentException("dbLink == null");
		}
		dbLinks.add(link);
	}

	public void clearDbLinks() throws ProcessorException {
		checkProcessorState();
		dbLinks.clear();
	}

	public void setMultitenant(boolean multitenant) {
		checkProcessorState();
		this.multitenant = multitenant;
	}

	/**
	 * The value is combined with the username current at the time of this call, so setUsername
	 * must run first. With username "pos" and argument "admin" the stored value is
	 * encrypt("pos#admin"); with no username set it becomes encrypt("null#admin").
	 */
	public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
		checkProcessorState();
		this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(username + "#" + multitenantKorisnickoIme);
	}

	/**
	 * Uses the same scheme as the user name setter, encrypting username + "#" + value, so it also
	 * depends on setUsername having been called earlier.
	 */
	public void setMultitenantLozinka(String multitenantLozinka) {
		checkProcessorState();
		this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(username + "#" + multitenantLozinka);
	}

	public void setMultitenantServer(String multitenantServer) {
		checkProcessorState();
		this.multitenantServer = multitenantServer;
	}

	/**
	 * Returns the shared static array, not a copy.
	 */
	public String[] getDefaultTablespacePaths() {
		checkProcessorState();
		return DEFAULT_TABLESPACE_PATHS;
	}

	/**
	 * Runs an optional DBA phase, then a required application-user phase, each on its own
	 * connection and committed separately. SQL failures roll back only the connection currently
	 * open and are rethrown as ProcessorException, as are script read failures.
	 */
	protected void doProcessorStuff() throws ProcessorException {
		Connection connection = null;

		try {
			DriverManager.registerDriver(new OracleDriver());

			// The DBA connection is opened only when one of its two scripts will run, so
			// dbaUsername and dbaPassword may stay unset when both flags are false.
			if (createTablespace || createUser) {
				connection = getNewConnection(
						"jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + databaseSID,
						dbaUsername,
						String.valueOf(dbaPassword));
				LOGGER.info("Connected as dba!");

				if (createTablespace) {
					// executeScript receives the values in this array order: name, then path, then
					// extension. Reordering the array changes which value fills each script
					// parameter.
					executeScript(connection, "scripts/oraclexe/create_tablespace.sql",
							new String[] {tablespaceName, tablespacePath, tablespaceExtension});
				}

				if (createUser) {
					executeScript(connection, "scripts/oraclexe/create_user.sql",
							new String[] {username, String.valueOf(password), tablespaceName});
				}

				connection.commit();
				LOGGER.info("Committed dba!");
				// The closed connection stays in the variable. If the next getNewConnection fails,
				// the catch block sees it closed and skips the rollback, and the finally block
				// closes it again.
				DbUtil.closeSafely(connection, null, null);
			}

			// This connection is always made, so username and password must be set even when every
			// creation flag is off.
			connection = getNewConnection(
					"jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + databaseSID,
					username,
					String.valueOf(password));
			LOGGER.info("Connected as POS user!");

			if (createDatabase) {
				executeScript(connection, "scripts/oraclexe/dbinit.sql");
			}

			if (multitenant) {
				// The last two arguments are fixed literals passed alongside the encrypted
				// credentials and the server name.
				executeScript(connection, "scripts/multitenant/multitenant_user.sql",
						new String[] {multitenantKorisnickoIme, multitenantLozinka, multitenantServer, "HIBERNATE_SEQUENCE.NEXTVAL", "N"});
			}

			// Commits the init and multitenant scripts together, so a failure in either rolls back
			// both, while an already committed DBA phase stays in place.
			connection.commit();
			LOGGER.info("Committed POS user!");
			DbUtil.closeSafely(connection, null, null);

			LOGGER.info("Finished!");
		}
		catch (SQLException e) {
			LOGGER.info("Failed!");
			if (null != connection) {
				try {
					if (!connection.isClosed()) {
						connection.rollback();
					}
				}
				catch (SQLException e1) {
					// A failed rollback surfaces as RuntimeException, and the original
					// SQLException is not passed on with it.
					throw new RuntimeException(e1);
				}
			}
			throw new ProcessorException("Greška pri upisu u bazu ili baza podataka već postoji!", e);
		}
		catch (IOException e) {
			throw new ProcessorException("Greška pri čitanju datoteke!", e);
		}
		finally {
			// Closes whichever connection is current on every exit path, including runtime
			// exceptions that the catch blocks above do not handle.
			DbUtil.closeSafely(connection, null, null);
		}
	}
}
