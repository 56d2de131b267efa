package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.ScriptExecutor;
import hr.taltalix.common.processor.AbstractProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;

/**
 * Zajednička osnova procesora za kreiranje baze podataka.
 */
public abstract class AbstractDbCreatorProcessor extends AbstractProcessor {

	private static final ScriptExecutor SCRIPT_EXECUTOR;

	static {

		SCRIPT_EXECUTOR = new ScriptExecutor();
	}

	/**
	 * Vraca novu konekciju ({@link Connection}) na zadanu bazu.
	 *
	 * @param url --
	 *            url prema bazi podataka
	 * @param user --
	 *            korisnicko ime
	 * @param password --
	 *            zaporka
	 * @return novu konekciju na zadanu bazu
	 * @throws SQLException --
	 *             ukoliko dođe do pogreške tijekom spajanja na bazu podataka
	 */
	protected Connection getNewConnection(final String url, final String user,
			final String password) throws SQLException {

		Connection c;

		c = DriverManager.getConnection(url, user, password);
		c.setAutoCommit(false);

		return c;
	}

	/**
	 * Izvršava sql skriptu na zadanoj bazi.
	 *
	 * @param connection --
	 *            konekcija na bazu podataka
	 * @param scriptName --
	 *            sql skripta
	 * @throws SQLException --
	 *             ukoliko dođe do pogreške tijekom izvršavanja skripte
	 * @throws IOException --
	 *             ukoliko dođe do pogreške pri čitanju datoteke koja sadrži
	 *             skriptu
	 */
	protected void executeScript(final Connection connection,
			final String scriptName) throws SQLException, IOException {

		executeScript(connection, scriptName, new String[0]);
	}

	/**
	 * Izvršava sql skriptu na zadanoj bazi. U sql skripti u odnosu na zadani
	 * parametar ({@code param1}) obavlja zamjenu nizova oblika {@code &1} sa
	 * vrijednošću parametra ({@code param1}).
	 *
	 * @param connection --
	 *            konekcija na bazu podataka
	 * @param scriptName --
	 *            sql skripta
	 * @param param1 --
	 *            {@code String} vrijednost
	 * @throws SQLException --
	 *             ukoliko dođe do pogreške tijekom izvršavanja skripte
	 * @throws IOException --
	 *             ukoliko dođe do pogreške pri čitanju datoteke koja sadrži
	 *             skriptu
	 */
	protected void executeScript(final Connection connection,
			final String scriptName, final String param1) throws SQLException,
			IOException {

		executeScript(connection, scriptName, new String[] {
			param1
		});
	}

	/**
	 * Izvršava sql skriptu na zadanoj bazi. U sql skripti u odnosu na zadane
	 * parametre ({@code params}) obavlja zamjenu nizova oblika
	 * {@code &<i_parametra>} sa vrijednošću parametra.
	 *
	 * @param connection --
	 *            konekcija na bazu podataka
	 * @param scriptName --
	 *            sql skripta
	 * @param params --
	 *            parametri za zamjenu unutar sql skripte
	 * @throws SQLException --
	 *             ukoliko dođe do pogreške tijekom izvršavanja skripte
	 * @throws IOException --
	 *             ukoliko dođe do pogreške pri čitanju datoteke koja sadrži
	 *             skriptu
	 */
	protected void executeScript(final Connection connection,
			final String scriptName, final String[] params)
			throws SQLException, IOException {

		InputStream input;

		input = AbstractDbCreatorProcessor.class.getClassLoader()
				.getResourceAsStream(scriptName);

		try {
			String command;

			command = IOUtils.toString(input, "UTF-8");

			for (int i = 0; i < params.length; i++) {

				final String val = params[i];

				command = command.replace("&" + (i + 1), null == val ? ""
						: val);
			}

			SCRIPT_EXECUTOR.execute(connection, command);

		} finally {

			IOUtils.closeQuietly(input);
		}
	}
}
