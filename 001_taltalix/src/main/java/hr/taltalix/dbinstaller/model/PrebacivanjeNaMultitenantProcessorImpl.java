package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrebacivanjeNaMultitenantProcessorImpl extends AbstractDbCreatorProcessor
        implements PrebacivanjeNaMultitenantProcessor {
    private static final Log LOGGER = LogFactory.getLog(PrebacivanjeNaMultitenantProcessorImpl.class);
    private String databaseServerName;
    private String databasePort = "1521";
    private String databaseSID = "ORCL";
    private String username;
    private char[] password;
    private String multitenantKorisnickoIme;
    private String multitenantLozinka;
    private String multitenantServer;
    private String posUsername;
    private static final String MISH_USER_SQL =
        "select distinct table_owner \n" +
        "  from USER_SYNONYMS \n" +
        " where TABLE_NAME = 'PRA_POS_GAS' ";
    private final static String POS_USERS_SQL =
        "select distinct username from dba_users where username like 'POS%'";

    private char[] posPassword;

    @Override
    public void setDatabaseServerName(String databaseServerName) throws ProcessorException {
        checkProcessorState();
        this.databaseServerName = databaseServerName;
    }

    @Override
    public void setDatabasePort(String databasePort) throws ProcessorException {
        checkProcessorState();
        this.databasePort = databasePort;
    }

    @Override
    public void setDatabaseSID(String databaseSID) throws ProcessorException {
        checkProcessorState();
        this.databaseSID = databaseSID;
    }

    @Override
    public void setUsername(String username) throws ProcessorException {
        checkProcessorState();
        this.username = username;
    }

    @Override
    public void setPassword(char[] password) throws ProcessorException {
        checkProcessorState();
        this.password = password;
    }

    @Override
    protected void doProcessorStuff() throws ProcessorException {
        Connection connection = null;
        try {
            //1. Multitenant podaci, spojeno kao POS korisnik
            DriverManager.registerDriver(new OracleDriver());
            connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + databaseSID, posUsername, String.valueOf(posPassword));
            String mishUser = getMishUser(connection);
            LOGGER.info("Connected as POS user!");
            executeScript(connection, "scripts/multitenant/multitenant_user.sql",
                    new String[]{multitenantKorisnickoIme, multitenantLozinka, multitenantServer});
            connection.commit();
            LOGGER.info("Committed POS user!");
            DbUtil.closeSafely(connection, null, null);
            //2. Uklanjanje synonima mish sheme
            connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + databaseSID, username, String.valueOf(password));
            LOGGER.info("Connected as SYS user!");
            executeScript(connection, "scripts/oracle/drop_mish_synonyms.sql", new String[]{mishUser, posUsername});
            connection.commit();
            LOGGER.info("Committed SYS user!");
            DbUtil.closeSafely(connection, null, null);
            DbUtil.closeSafely(connection, null, null);
            LOGGER.info("Finished!");

        } catch (SQLException e) {
            LOGGER.info("Failed!");
            //ako connection izgubi vezu onda nece raditi metoda rollback. Kako to poduprijeti?
            if (null != connection) {
                try {
                    if (!connection.isClosed()) connection.rollback();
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

    private String getMishUser(Connection connection) throws ProcessorException {
        String user = "";
        try {
            LOGGER.info("Fetching users!");
            DriverManager.registerDriver(new OracleDriver());
            PreparedStatement ps = connection.prepareStatement(MISH_USER_SQL);
            ResultSet rs = ps.executeQuery();
            LOGGER.info("Users fetched!");
            while (rs.next()) {
                user = rs.getString(1);
            }
        } catch (Exception e) {
            LOGGER.fatal("Error fetching users users!", e);
        }
        return user;
    }

    @Override
    public String[] getAllPosUsers()  throws ProcessorException {
            checkProcessorState();
            String[] users = new String[]{};
            Connection connection = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                LOGGER.info("Fetching pos users!");
                DriverManager.registerDriver(new OracleDriver());
                connection = getNewConnection(getConnectionString(databaseServerName, databasePort, databaseSID, null),
                        username, String.valueOf(password));
                ps = connection.prepareStatement(POS_USERS_SQL);
                rs = ps.executeQuery();
                LOGGER.info("Pos users fetched!");
                List<String> list = new LinkedList<>();
                while (rs.next()) {
                    list.add(rs.getString(1));
                }
                users = list.toArray(new String[list.size()]);
            } catch (Exception e) {
                LOGGER.fatal("Error fetching users users!", e);
            } finally {
                DbUtil.closeSafely(connection, ps, rs);
            }
            return users;
    }

    private static String getConnectionString(String databaseServerName, String databasePort, String databaseSID, String connectionStringOverride) {
        if (null == connectionStringOverride || connectionStringOverride.equals("")) {
            return "jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + databaseSID;
        } else {
            return connectionStringOverride;
        }
    }

    @Override
    public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
        checkProcessorState();
        this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(posUsername + "#" + multitenantKorisnickoIme);
    }

    @Override
    public void setMultitenantLozinka(String multitenantLozinka) {
        checkProcessorState();
        this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(posUsername + "#" + multitenantLozinka);
    }

    @Override
    public void setMultitenantServer(String server) {
        checkProcessorState();
        this.multitenantServer = server;
    }


    @Override
    public void setPosUsername(String posUsername) {
        this.posUsername = posUsername;
    }

    @Override
    public void setPosPassword(char[] password) {
        this.posPassword = password;
    }
}
