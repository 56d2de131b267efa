/*
 * Sets up a file-based HSQLDB database and, when asked, creates it by running an init script. The
 * constructor picks a default path from the OS name and replaces a leading ~ with the user's home
 * directory; setDatabasePath applies the same replacement. The setters, and every getter except
 * getDatabasePath, call the inherited checkProcessorState first. doProcessorStuff runs createNew
 * only when createNewDatabase is true. createNew connects, runs the script, commits, rolls back on
 * SQL failure and always closes the connection.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hsqldb.jdbcDriver;

/**
 * Procesor za podesavanje HSQLDB baze
 *
 *
 */
public class HsqlDbCreatorProcessorImpl extends AbstractDbCreatorProcessor
		implements HsqlDbCreatorProcessor {

	public static final String DEFAULT_DATABASE_PATH_LINUX = "~/programs/i3/pos-data/hsqldb";
	public static final String DEFAULT_DATABASE_PATH_WINDOWS = "c:\\Program Files\\i3\\pos-data\\hsqldb";
	public static final String DEFAULT_DATABASE_NAME = "pos";

	private static final String USER_HOME = System.getProperty("user.home", "");

	private static final Log LOGGER = LogFactory
			.getLog(HsqlDbCreatorProcessorImpl.class);

	private String databasePath;
	private String databaseName = DEFAULT_DATABASE_NAME;
	private boolean createNewDatabase = true;

	public HsqlDbCreatorProcessorImpl() {
		// Provjeri koji OS je u pitanju pa postavi default path
		String os = System.getProperty("os.name", "windows");
		// If os.name is unset, the fallback "windows" selects the Windows path.
		if (os.toLowerCase().contains("windows")) {
			databasePath = DEFAULT_DATABASE_PATH_WINDOWS;
		} else {
			databasePath = DEFAULT_DATABASE_PATH_LINUX;
		}
		databasePath = replaceHomeDir(databasePath);
	}

	/**
	 * Zamjeni ~ sa os user.home putanjom
	 *
	 * @param path
	 *            Path za podesavanje
	 * @return Path podesen za OS
	 */
	private String replaceHomeDir(String path) {
		// Only a leading ~ is replaced, so the Windows default passes through unchanged; with
		// user.home "/home/a", "~/programs/i3/pos-data/hsqldb" becomes
		// "/home/a/programs/i3/pos-data/hsqldb".
		return path.startsWith("~") ? USER_HOME + path.substring(1) : path;
	}

	/**
	 * @return Putanja do baze
	 */
	public String getDatabasePath() {
		return databasePath;
	}

	/**
	 * Setter putanje do baze
	 */
	public void setDatabasePath(String databasePath) throws ProcessorException {
		checkProcessorState();
		this.databasePath = replaceHomeDir(databasePath);
	}

	/**
	 * @return Naziv baze
	 */
	public String getDatabaseName() throws ProcessorException {
		checkProcessorState();
		return databaseName;
	}

	/**
	 * Setter naziva baze
	 */
	public void setDatabaseName(String databaseName) throws ProcessorException {
		checkProcessorState();
		this.databaseName = databaseName;
	}

	/**
	 *
	 * @return Kreirati novu bazu
	 */
	public boolean isCreateNewDatabase() throws ProcessorException {
		checkProcessorState();

		return createNewDatabase;
	}

	/**
	 * Setter za opciju pri pokretanju (kreirati novu bazu)
	 */
	public void setCreateNewDatabase(boolean createNewDatabase)
			throws ProcessorException {

		checkProcessorState();

		this.createNewDatabase = createNewDatabase;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void doProcessorStuff() throws ProcessorException {

		if (createNewDatabase) {
			createNew();
		}
	}

	/**
	 * Kreiranje nove baze
	 */
	private void createNew() {

		Connection connection = null;

		try {
			DriverManager.registerDriver(new jdbcDriver());

			File f = new File(databasePath);
			// Creates the database directory and any missing parents before HSQLDB opens files in
			// it.
			if (!f.exists() || !f.isDirectory()) {
				f.mkdirs();
			}

			// With the Linux default and name "pos", the URL is
			// "jdbc:hsqldb:file:/home/a/programs/i3/pos-data/hsqldb/pos".
			connection = getNewConnection("jdbc:hsqldb:file:" + databasePath
					+ "/" + databaseName, "sa", "");

			LOGGER.info("Connected!");
			executeScript(connection, "scripts/hsqldb/dbinit.sql");
			// Reached only after the whole script has run; an SQLException from the script or the
			// commit jumps to the rollback below.
			connection.commit();

			LOGGER.info("Finished!");

		} catch (final SQLException exception) {

			LOGGER.info("Failed!");

			if (null != connection) {

				try {

					connection.rollback();

				} catch (final SQLException rollbackException) {

					// A failed rollback is only logged, so the exception thrown below still
					// carries the original SQL error.
					LOGGER.warn("Rollback failed!", rollbackException);
				}
			}

			throw new ProcessorException(
					"Pogreška pri upisu u bazu ili baza podataka već postoji!", exception);

		} catch (final IOException exception) {

			throw new ProcessorException("Pogreška pri čitanju datoteke!", exception);

		} finally {

			// Runs on success and on failure; connection is still null if opening it threw.
			DbUtil.closeSafely(connection, null, null);
		}

	}
}
