package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JPanel;

public interface ImportOfflineBazeProcessor extends Processor {

    String getDatabaseBackupDir() throws SQLException;

    void setOwner(JPanel owner);

    void setSelectedBackupFile(File selectedBackupFile);

    void setCreateDatabaseBackupDir(boolean b);

    void setDatabaseBackupDir(String databaseBackupDir);

    void setTablespacePath(String tablespacePath);

    void setTablespaceExtension(String tablespaceExtensionText);

    String getTablespacePath() throws ProcessorException;

}
