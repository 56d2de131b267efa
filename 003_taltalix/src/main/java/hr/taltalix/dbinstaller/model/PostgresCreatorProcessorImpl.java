package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Kreira PostgreSQL bazu.
 * 
 *
 */
public class PostgresCreatorProcessorImpl extends AbstractOracleDbCreatorProcessor implements PostgresCreatorProcessor {

	private static final Log LOGGER = LogFactory.getLog(PostgresCreatorProcessorImpl.class);
	
	private static final String POS_DBA_VERSION = "select value from M_POS_PARAMETAR WHERE KEY = 'version'";
	
	private final DatabaseUser sysUser;
	private final String databaseFSSeparator;
	private String mishUsername;
	private DatabaseUser posUser;
	private DatabaseUser posmanagerUser;
	private boolean createUser;
	private boolean createDatabase;
	private boolean linkMishUser;
	private String multitenantKorisnickoIme;
	private String multitenantLozinka;
	private boolean multitenant;
	private String multitenantServer;
	private final DatabaseConnectionString databaseConnectionString;
	private DatabaseUser databaseUser;
	private String nazivScheme = "";
	
	
	/**
	 * Konstruktor.
	 * 
	 * @param sysUser superuser za administraciju PostgreSQL sustava
	 * @param databaseFSSeparator
	 */
	public PostgresCreatorProcessorImpl(final DatabaseConnectionString databaseConnectionString, final DatabaseUser sysUser, final String databaseFSSeparator) {
		this.databaseConnectionString = databaseConnectionString;
		this.sysUser = sysUser;
		this.databaseFSSeparator = databaseFSSeparator;
		this.createUser = true;
		this.createDatabase = true;
	}
	
	@Override
	protected void doProcessorStuff() throws ProcessorException {

		Connection connection = null;

		try {

			connection = getConnectionByDriver(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword(),
					Database.POSTGRES.getDriver());

			LOGGER.info("Connected as dba!");

			//kreiranje dba korisnika
			connection.setAutoCommit(true);

			if (null != databaseUser) {
				executeScript(connection, "scripts/postgres/create_database.sql", databaseUser.getPassword());
			} else {

				executeScript(connection, "scripts/postgres/create_user.sql", posUser.getUsername(), posUser.getPassword(), nazivScheme);

				executeScript(connection, "scripts/postgres/create_user.sql", posmanagerUser.getUsername(), posmanagerUser.getPassword(), nazivScheme);

				executeScript(connection, "scripts/postgres/grant_role_to_users.sql", posUser.getUsername(), posmanagerUser.getUsername());

				LOGGER.info("Committed dba!");

				DbUtil.closeSafely(connection, null, null);

				//spajanje kao POS korisnik
				databaseConnectionString.setConnectionString("pos");

				connection = getConnectionByDriver(databaseConnectionString, "pos", "pos", Database.POSTGRES.getDriver());

				LOGGER.info("Connected as Database POS user!");

				connection.setAutoCommit(true);

				//kreiranje scheme
				executeScript(connection, "scripts/postgres/create_schema.sql", nazivScheme, posUser.getUsername(), posmanagerUser.getUsername());

				//dodavanje sequenca i tablica, te poslovne logike u Postgres bazu podataka
				executeScript(connection, "scripts/postgres/dbinit.sql");
				

				//dodavanje role grantova					
				executeScript(connection, "scripts/postgres/role_grants.sql", nazivScheme);

				if (this.multitenant) {
					executeScript(connection, "scripts/multitenant/multitenant_user.sql", this.multitenantKorisnickoIme, this.multitenantLozinka,
							this.multitenantServer, "select HIBERNATE_SEQUENCE.NEXTVAL");
				}

				LOGGER.info("Committed POS user!");
			}

			DbUtil.closeSafely(connection, null, null);

			LOGGER.info("Finished!");
		} catch (SQLException e) {
			LOGGER.info("Failed!");
			
			closeOrRollback(connection);
			throw new ProcessorException(BUNDLE.getString("error.upisUBazuIliBazaPostoji"), e);
		} catch (IOException e) {
			throw new ProcessorException(BUNDLE.getString("error.citanjeDatoteke"), e);
		} finally {
			DbUtil.closeSafely(connection, null, null); 

			if (!scriptErrors.toString().equals("")) {
				showExceptionDialog(scriptErrors.toString());	
			}
		}

		//prikaz dijalog-kutije o uspjesno kreiranoj pos bazi podataka
		if (scriptErrors.toString().equals("")) {
			JOptionPane.showMessageDialog(null, BUNDLE.getString("message.bazaKreirana"));
		}
	}

	private void closeOrRollback(Connection connection) {
		try {
			if (null != connection && !connection.isClosed()) {
				connection.rollback();
			}
		} catch (SQLException e1) {
			throw new RuntimeException(e1);
		}
	}
	
	/**
	 * @see PostgresCreatorProcessor#isCreateDatabase()
	 */
	public boolean isCreateDatabase() throws ProcessorException {
		checkProcessorState();
		return createDatabase;
	}
	
	/**
	 * @see DbCreatorProcessor#getAllMishUsers()
	 */
	public String[] getAllMishUsers() throws ProcessorException {
		checkProcessorState();
		return getAllMishUsers(databaseConnectionString, sysUser);

	}

	public DatabaseUser getPosUser() {
		return posUser;

	}
	
	public void setCreateDatabase(boolean createDatabase) throws ProcessorException {
		checkProcessorState();
		this.createDatabase = createDatabase;
	}
	
	public boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException {
		checkProcessorState();
		return testConnection(databaseConnectionString, posUsername, posPassword);
	}
	
	/**
	 * @see DbCreatorProcessor#setMultitenantKorisnickoIme(String)
	 */
	public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
		checkProcessorState();
		this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername() + "#" + multitenantKorisnickoIme);
	}

	/**
	 * @see DbCreatorProcessor#setMultitenantLozinka(String)
	 */
	public void setMultitenantLozinka(String multitenantLozinka) {
		checkProcessorState();
		this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername() + "#" + multitenantLozinka);
	}

	/**
	 * @see DbCreatorProcessor#setMultitenant(boolean)
	 */
	public void setMultitenant(boolean multitenant) {
		checkProcessorState();
		this.multitenant = multitenant;
	}
	
	/**
	 * @see DbCreatorProcessor#setMultitenantServer(String)
	 */
	public void setMultitenantServer(String server) {
		checkProcessorState();
		this.multitenantServer = server;
	}

	/**
	 * @see DbCreatorProcessor#isLinkMishUser()
	 */
	public boolean isLinkMishUser() throws ProcessorException {
		checkProcessorState();
		return linkMishUser;
	}

	/**
	 * @see DbCreatorProcessor#setLinkMishUser(boolean)
	 */
	public void setLinkMishUser(boolean linkMishUser) throws ProcessorException {
		checkProcessorState();
		this.linkMishUser = linkMishUser;
	}

	/**
	 * @see PostgresCreatorProcessor#isCreateUser()
	 */
	public boolean isCreateUser() throws ProcessorException {
		checkProcessorState();
		return createUser;
	}

	/**
	 * @see PostgresCreatorProcessor#setCreateUser(boolean)
	 */
	public void setCreateUser(boolean createUser) throws ProcessorException {
		checkProcessorState();
		this.createUser = createUser;

	}

	/**
	 * @see DbCreatorProcessor#setMishUsername(String)
	 */
	public void setMishUsername(String mishUsername) {
		checkProcessorState();
		this.mishUsername = mishUsername;
	}
	
	
	/**
	 * @param posUser the posUser to set
	 */
	public void setPosUser(DatabaseUser posUser) {
		checkProcessorState();
		this.posUser = posUser;
	}
	
	/**
	 * @see PostgresCreatorProcessor#setDatabaseUser(DatabaseUser)
	 */
	public void setDatabaseUser(DatabaseUser databaseUser) {
		this.databaseUser = databaseUser;
	}
	
	/**
	 * @see PostgresCreatorProcessor#getDatabaseUser()
	 */
	public DatabaseUser getDatabaseUser() {
		return databaseUser;
	}

	/**
	 * @see PostgresCreatorProcessor#getNazivScheme()
	 */
	public String getNazivScheme() {
		return nazivScheme;
	}
	
	/**
	 * @see PostgresCreatorProcessor#setNazivScheme(String)
	 */
	public void setNazivScheme(String nazivScheme) {
		this.nazivScheme = nazivScheme;
	}

	public DatabaseUser getPosmanagerUser() {
		return posmanagerUser;
	}

	public void setPosmanagerUser(DatabaseUser posmanagerUser) {
		this.posmanagerUser = posmanagerUser;
	}
	
}
