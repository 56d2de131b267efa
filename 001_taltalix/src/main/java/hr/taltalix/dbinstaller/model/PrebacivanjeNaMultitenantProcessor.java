package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.ProcessorException;

public interface PrebacivanjeNaMultitenantProcessor extends DbCreatorProcessor {
    void setDatabaseServerName(String baseServerName) throws ProcessorException;

    void setDatabasePort(String databasePort) throws ProcessorException;

    void setDatabaseSID(String databaseSID) throws ProcessorException;

    void setUsername(String username) throws ProcessorException;

    void setPassword(char[] password) throws ProcessorException;

    void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) throws ProcessorException;

    void setMultitenantLozinka(String multitenantLozinka) throws ProcessorException;

    void setMultitenantServer(String multitenantServer) throws ProcessorException;

    String[] getAllPosUsers() throws ProcessorException;

    void setPosUsername(String posUsername);

    void setPosPassword(char[] posPassword);
}
