package com.solrilio.stubs.sso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.Endpoint;

/**
 * Stand-in for the single-sign-on server (not the real service): publishes the APISoap service at
 * http://127.0.0.1:PORT/Service1.asmx on the JDK's HTTP server. Arguments: the port (8089 when
 * absent) and a tab-separated data file whose first line names the columns, the first of them
 * "token" (the shipped sso-data.tsv when absent).
 */
public class SSOStubServer {

    public static Endpoint start(int port, String dataFile) throws IOException {
        InputStream in = dataFile == null ? SSOStubServer.class.getResourceAsStream("/sso-data.tsv")
                : Files.newInputStream(Paths.get(dataFile));
        List<String> columns = null;
        Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                String[] cells = line.split("\t", -1);
                if (columns == null) {
                    columns = Arrays.asList(cells).subList(1, cells.length);
                } else {
                    rows.computeIfAbsent(cells[0], k -> new ArrayList<String[]>()).add(Arrays.copyOfRange(cells, 1, cells.length));
                }
            }
        }
        return Endpoint.publish("http://127.0.0.1:" + port + "/Service1.asmx", new SSOService(columns, rows));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : null);
        System.out.println("SSO stand-in listening on http://127.0.0.1:" + port + "/Service1.asmx");
        Thread.currentThread().join();
    }
}
