/*
 * Setters for a processor that changes a POS schema's type: the connection string, the multitenant
 * username, password and server, and a service name.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

public interface PrebacivanjeTipaShemeProcessor extends Processor {
    void setDatabaseConnectionString(DatabaseConnectionString databaseConnectionString);

    void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) throws ProcessorException;

    void setMultitenantLozinka(String multitenantLozinka) throws ProcessorException;

    void setMultitenantServer(String server) throws ProcessorException;

    void setServiceName(String serviceName) throws ProcessorException;

}
