package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.ProcessorException;

/**
 * Interface za pružanje servisa aplikaciji.
 *
 */
public interface OracleCreatorProcessor extends DbCreatorProcessor {

   String getTablespaceName() throws ProcessorException;
   void setTablespaceName(String tablespaceName) throws ProcessorException;

   String getTablespaceExtension() throws ProcessorException;
   void setTablespaceExtension(String tablespaceExtension) throws ProcessorException;

   String getTablespacePath() throws ProcessorException;
   void setTablespacePath(String tablespacePath) throws ProcessorException;

   boolean isCreateTablespace() throws ProcessorException;
   void setCreateTablespace(boolean isCreateTablespace) throws ProcessorException;

   void setTrajnaLozinka(boolean isTrajnaLozinka);
}
