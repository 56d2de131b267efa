package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrebacivanjeNaMultitenantProcessorImpl extends AbstractOracleDbCreatorProcessor implements PrebacivanjeNaMultitenantProcessor {

	private static final Log LOGGER = LogFactory.getLog(PrebacivanjeNaMultitenantProcessorImpl.class);

    private final DatabaseUser sysUser;

    private DatabaseUser posUser;
	
	private String multitenantKorisnickoIme;
	private String multitenantLozinka;
	private String multitenantServer;
	
	private DatabaseConnectionString databaseConnectionString;
    private final Database database;
	
	public PrebacivanjeNaMultitenantProcessorImpl(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser, Database database) {
        this.databaseConnectionString = databaseConnectionString;
		this.sysUser = sysUser;
        this.database = database;
	}
	
	protected void doProcessorStuff() throws ProcessorException {
		Connection connection = null;
		
		try {
            connection = getConnectionByDriver(databaseConnectionString, posUser.getUsername(), posUser.getPassword(), database.getDriver());
            final String mishUser = getMishUser(connection);
            LOGGER.info("Connected as POS user!");
            executeScript(connection, "scripts/multitenant/multitenant_user.sql", multitenantKorisnickoIme, multitenantLozinka,
                                                                        multitenantServer, getHibernateSequence());
			connection.commit();
			LOGGER.info("Committed POS user!");

			DbUtil.closeSafely(connection, null, null);
            connection = getConnectionByDriver(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword(), database.getDriver());

            LOGGER.info("Connected as SYS user!");
            executeScript(connection, "scripts/oracle/drop_mish_synonyms.sql",
                                                    mishUser, posUser.getUsername());

            connection.commit();
            LOGGER.info("Committed SYS user!");

			DbUtil.closeSafely(connection, null, null);
			
			LOGGER.info("Finished!");
		} catch (SQLException e) {		
			LOGGER.info("Failed!");

			if (null != connection) {
				try {
					// U nekim slučajevima Connection je već zatvoren pa se vraća ova excepcija pa ne treba ništa raditi
					// jer je napravljen automatski rollback, ne smeta ništa ako se javi ova excepcija
					if (!connection.isClosed()) {
						connection.rollback();
					}
				} catch (SQLException e1) {
					throw new RuntimeException(e1);
				}
			}

			throw new ProcessorException(BUNDLE.getString("error.upisUBazuIliBazaPostoji"), e);
		} catch (IOException e) {
			throw new ProcessorException(BUNDLE.getString("error.citanjeDatoteke"), e);
		} finally {
			DbUtil.closeSafely(connection, null, null);

			if (!scriptErrors.toString().equals("")) {
				showExceptionDialog(scriptErrors.toString());
			}
		}
	}
	
	private String getHibernateSequence(){
		return database.equals(Database.POSTGRES) ? "nextval('HIBERNATE_SEQUENCE')" : "select HIBERNATE_SEQUENCE.NEXTVAL";
	}

    private String getMishUser(final Connection connection) throws ProcessorException {
        String user = "";

        try {
            LOGGER.info("Fetching users!");
            DriverManager.registerDriver(new OracleDriver());
            final PreparedStatement ps = connection.prepareStatement("select distinct OWNER \n" +
                    "  from ALL_OBJECTS  where OBJECT_NAME = 'PRA_POS_GAS'\n" +
                    "   and OBJECT_TYPE = 'PACKAGE'\n");

            final ResultSet rs = ps.executeQuery();
            LOGGER.info("Users fetched!");

            while (rs.next()) {
                user = rs.getString(1);
            }
        } catch(Exception e) {
            LOGGER.fatal("Error fetching users users!", e);
        }

        return user;
    }

	private static String getConnectionString(String databaseServerName, String databasePort, String databaseSID, String connectionStringOverride) {
		if (null != connectionStringOverride && !connectionStringOverride.equals("")) {
			return connectionStringOverride;
		}

		return "jdbc:oracle:thin:@"  + databaseServerName + ":" + databasePort + ":" + databaseSID;
	}

	@Override
	public String[] getAllPosUsers() throws ProcessorException {
		checkProcessorState();

        return getAllPosUsers(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword(), database.getDriver());
	}

    @Override
    public void setDatabaseConnectionString(final DatabaseConnectionString databaseConnectionString) {
        this.databaseConnectionString = databaseConnectionString;
    }

    @Override
    public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
		checkProcessorState();
		this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(posUser.getPassword()+"#"+multitenantKorisnickoIme);
	}

	@Override
	public void setMultitenantLozinka(String multitenantLozinka) {
		checkProcessorState();
		this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(posUser.getUsername()+"#"+multitenantLozinka);
	}

	@Override
	public void setMultitenantServer(String multitenantServer) {
		checkProcessorState();
		this.multitenantServer = multitenantServer;
	}

    @Override
    public void setPosUser(final DatabaseUser posUser) {
        this.posUser = posUser;
    }
}
