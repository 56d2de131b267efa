/*
 * Contract for a processor that creates roles for POS accounts. It covers connection tests, lists
 * of POS and Mish users, flags choosing whether operator and manager users are created, and
 * setters for the connection string and each account involved.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

public interface RoleCreatorProcessor extends Processor {
    
    public boolean testPOSConnection(String posUsername, String posPassword)
            throws ProcessorException;

    public String[] getAllPosUsers() throws ProcessorException;

    public String[] getAllMishUsers() throws ProcessorException;
    
    void setMultitenant(boolean multitenant);
    
    void setKreirajPosOperaterUser(boolean kreirajPosOperaterUser);
    
    void setKreirajPosManagerUser(boolean kreirajPosManagerUser);
    
    void setDatabaseConnectionString(DatabaseConnectionString databaseConnectionString);
    
    void setSysUser(DatabaseUser sysUser);
    
    void setMishUser(DatabaseUser mishUser);
    
    void setPosUser(DatabaseUser posUser);
    
    void setPosOperaterUser(DatabaseUser posOperaterUser);
    
    void setPosManagerUser(DatabaseUser posManagerUser);
    
}
