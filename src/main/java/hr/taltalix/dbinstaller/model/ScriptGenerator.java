/*
 * Prints one SQL script per package name to standard output, built from a classpath template whose
 * numbered placeholders are filled from the package name and two command-line user names.
 */
package hr.taltalix.dbinstaller.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ScriptGenerator {
    public static void main(String[] args) throws IOException {
        String mishUser = args[0];
        String posUser = args[1];
        // Array position picks the placeholder: the package fills &1, the first user &2, the
        // second &3.
        generateScript("scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_PKA", mishUser, posUser});
        generateScript("scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_PKAKAR", mishUser, posUser});
        generateScript("scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_GAS", mishUser, posUser});
        generateScript("scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_IP", mishUser, posUser});
        generateScript("scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_WELLNESS", mishUser, posUser});
    }

    private static void generateScript(String scriptUrl, String[] substitutes) throws IOException {
        BufferedReader in = null;
        try {
            ClassLoader loader = AbstractDbCreatorProcessor.class.getClassLoader();
            InputStream is = loader.getResourceAsStream(scriptUrl);
            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line endings, so each line is rejoined with a plain newline.
            while ((line = in.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            String fileContent = sb.toString();
            for (int i = 0; i < substitutes.length; i++) {
                String substitute = substitutes[i];
                // Replacement is literal text; a null substitute at index 1 would blank every &2.
                fileContent = fileContent.replace("&" + (i + 1), null == substitute ? "" : substitute);
            }
            System.out.println(fileContent);

        } finally {
            // The reader is still null if setup failed before it was built, so close is skipped
            // then.
            if (null != in) {
                in.close();
            }
        }
    }
}
