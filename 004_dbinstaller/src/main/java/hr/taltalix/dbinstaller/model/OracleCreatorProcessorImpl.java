package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OracleCreatorProcessorImpl extends AbstractOracleDbCreatorProcessor implements OracleCreatorProcessor {

	private static final Log LOGGER = LogFactory.getLog(OracleCreatorProcessorImpl.class);

	private final Database database;
	private final DatabaseUser sysUser;
	private final String databaseFSSeparator;
	private String mishUsername;
	private DatabaseUser posUser;
	private String tablespacePath;
	private boolean createTablespace;
	private String tablespaceName;
	private String tablespaceExtension = "ora";
	private boolean linkMishUser;
	private final DatabaseConnectionString databaseConnectionString;

	public OracleCreatorProcessorImpl(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser, String databaseFSSeparator, Database database) {
		this.databaseConnectionString = databaseConnectionString;
		this.sysUser = sysUser;
		this.databaseFSSeparator = databaseFSSeparator;
		this.createTablespace = true;
		this.database = database;
	}

	@Override
	protected void doProcessorStuff() throws ProcessorException {
		Connection connection = null;
		try {
			try {
				DriverManager.registerDriver(new OracleDriver());

				if (this.createTablespace || this.linkMishUser) {

					connection = getOracleConnection(this.databaseConnectionString, this.sysUser.getUsername(), this.sysUser.getPassword());
					LOGGER.info("Connected as dba!");

					/*
					 * Kreiranje tablespace-a
					 */
					final String tmpTablespacePath = replaceTablespace();

					if (this.createTablespace) {
						executeScript(connection, "scripts/oracle/create_tablespace.sql", this.tablespaceName, tmpTablespacePath);
					}

					/*
					 * Kreiranje POS korisnika
					 */
					executeScript(connection, getScriptPath(), this.posUser.getUsername(), this.posUser.getPassword(), this.tablespaceName);

					if (this.linkMishUser) {
						/*
						 * grantaj Mishu da moze koristiti one PKG koji su potrebni u PRA
						 */
						executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_PKA", this.mishUsername, this.posUser.getUsername());
						executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_PKAKAR", this.mishUsername, this.posUser.getUsername());
						executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_GAS", this.mishUsername, this.posUser.getUsername());
						executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_IP", this.mishUsername, this.posUser.getUsername());
						executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_WELLNESS", this.mishUsername, this.posUser.getUsername());
					}

					connection.commit();
					LOGGER.info("Committed dba!");

					DbUtil.closeSafely(connection, null, null);

				}

				connection = getOracleConnection(this.databaseConnectionString, this.posUser.getUsername(), this.posUser.getPassword());
				LOGGER.info("Connected as POS user!");

				executeScript(connection, "scripts/oracle/dbinit.sql");
				if (this.linkMishUser) {
					executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_PKA", this.mishUsername);
					executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_PKAKAR", this.mishUsername);
					executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_GAS", this.mishUsername);
					executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_IP", this.mishUsername);
					executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_WELLNESS", this.mishUsername);
				}

				if (trajnaLozinka) {
					executeScript(connection, "scripts/oracle/xe/password_unlimited.sql");
				}

				if (this.linkMishUser) {
					executeScript(connection, "scripts/schema_type.sql", "N", "HIBERNATE_SEQUENCE.NEXTVAL");
				} else {
					executeScript(connection, "scripts/schema_type.sql", "Y", "HIBERNATE_SEQUENCE.NEXTVAL");
				}

				connection.commit();
				LOGGER.info("Committed POS user!");

				DbUtil.closeSafely(connection, null, null);
				LOGGER.info("Finished!");
			} catch (final SQLException e) {
				LOGGER.info("Failed!");
				if (null != connection) {
					try {
						if (!connection.isClosed()) {
							connection.rollback();
						}
					} catch (final SQLException e1) {
						throw new RuntimeException(e1);
					}
				}
				throw new ProcessorException(BUNDLE, "error.upisUBazuIliBazaPostoji", e);
			} catch (final IOException e) {
				throw new ProcessorException(BUNDLE, "error.citanjeDatoteke", e);
			}
		} finally {
			DbUtil.closeSafely(connection, null, null);
		}
		JOptionPane.showMessageDialog(null, BUNDLE.getString("message.bazaKreirana"));
	}

	private String replaceTablespace() {
		final Path tmpTablespacePath = Paths.get(this.tablespacePath);
		final String separator = tmpTablespacePath.getFileSystem().getSeparator();

		final File file = new File(tmpTablespacePath + separator + this.tablespaceName + "." + this.tablespaceExtension);

		// separator lokalnog sustava zamjenjuje se separatorom datotecnog sustava baze, ako je zadan
		return file.toString().replace(separator, StringUtilities.isEmpty(this.databaseFSSeparator) ? separator : this.databaseFSSeparator);
	}

	private String getScriptPath() {
		return this.database.equals(Database.ORACLE) ? "scripts/oracle/orcl/create_user.sql" : "scripts/oracle/xe/create_user.sql";
	}

	@Override
	public String getTablespaceName() throws ProcessorException {
		checkProcessorState();
		return this.tablespaceName;
	}

	@Override
	public void setTablespaceName(String tablespaceName) throws ProcessorException {
		checkProcessorState();
		this.tablespaceName = tablespaceName;
	}

	@Override
	public String getTablespaceExtension() {
		return this.tablespaceExtension;
	}

	@Override
	public void setTablespaceExtension(String tablespaceExtension) {
		this.tablespaceExtension = tablespaceExtension;
	}

	@Override
	public String getTablespacePath() throws ProcessorException {
		checkProcessorState();
		return this.tablespacePath;
	}

	@Override
	public void setTablespacePath(String tablespacePath) throws ProcessorException {
		checkProcessorState();
		this.tablespacePath = tablespacePath;
	}

	@Override
	public boolean isCreateTablespace() throws ProcessorException {
		checkProcessorState();
		return this.createTablespace;
	}

	@Override
	public void setCreateTablespace(boolean createTablespace) throws ProcessorException {
		checkProcessorState();
		this.createTablespace = createTablespace;
	}

	@Override
	public String[] getAllMishUsers() throws ProcessorException {
		checkProcessorState();
		return getAllMishUsers(this.databaseConnectionString, this.sysUser);
	}

	@Override
	public DatabaseUser getPosUser() {
		return this.posUser;
	}

	@Override
	public void setPosUser(DatabaseUser posUser) {
		checkProcessorState();
		this.posUser = posUser;
	}

	@Override
	public boolean isLinkMishUser() throws ProcessorException {
		checkProcessorState();
		return this.linkMishUser;
	}

	@Override
	public void setLinkMishUser(boolean linkMishUser) throws ProcessorException {
		checkProcessorState();
		this.linkMishUser = linkMishUser;
	}

	@Override
	public void setMishUsername(String mishUsername) {
		checkProcessorState();
		this.mishUsername = mishUsername;
	}

	private boolean trajnaLozinka;

	@Override
	public void setTrajnaLozinka(boolean trajnaLozinka) {
		checkProcessorState();
		this.trajnaLozinka = trajnaLozinka;
	}

}
