package hr.taltalix.dbinstaller.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ScriptGenerator {

    public static void main(String[] args) throws IOException {
        String kupac = args[0];
        String uloga = args[1];

        String PRAVA_SCRIPT = "scripts/oracle/enable_package_execute.sql";

        generateScript(PRAVA_SCRIPT, new String[] {"PRA_POS_PKA", kupac, uloga});
        generateScript(PRAVA_SCRIPT, new String[] {"PRA_POS_PKAKAR", kupac, uloga});
        generateScript(PRAVA_SCRIPT, new String[] {"PRA_POS_GAS", kupac, uloga});
        generateScript(PRAVA_SCRIPT, new String[] {"PRA_TPKA_KARTICE", kupac, uloga});
        generateScript(PRAVA_SCRIPT, new String[] {"PRA_PKA_IUD", kupac, uloga});
    }

    private static void generateScript(String scriptPath, String[] parameters) throws IOException {
        BufferedReader scanner = null;

        try {
            scanner = new BufferedReader(
                    new InputStreamReader(
                            AbstractDbCreatorProcessor.class.getClassLoader().getResourceAsStream(scriptPath),
                            "UTF-8"));

            StringBuilder scriptBuilder = new StringBuilder();
            String line;

            while ((line = scanner.readLine()) != null) {
                scriptBuilder.append(line);
                scriptBuilder.append("\n");
            }

            String script = scriptBuilder.toString();

            // replace the &1, &2, ... placeholders with the given parameters
            for (int i = 0; i < parameters.length; i++) {
                String parameter = parameters[i];
                script = script.replaceAll("&" + (i + 1), null == parameter ? "" : parameter);
            }

            System.out.println(script);
        }
        finally {
            if (null != scanner) {
                scanner.close();
            }
        }
    }
}
