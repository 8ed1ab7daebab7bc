package com.solrilio.stubs.sso;

import com.solrilio.bantotal.APISoap;
import com.solrilio.bantotal.AuthenticateTokenResponse;
import com.solrilio.bantotal.GetMenuPaginasResponse;
import com.solrilio.bantotal.GetMenuResponse;
import com.solrilio.bantotal.GetUsuarioRolesResponse;
import com.solrilio.bantotal.GetUsuariosBaseDatosResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the single-sign-on SOAP service (not the real service): answers AuthenticateToken
 * from a table of tokens and their rows. The rows come back the way a .NET DataSet does, as
 * NewDataSet/Table1 inside a diffgram element. The other operations answer with a SOAP fault.
 */
@WebService(serviceName = "API", portName = "APISoap", targetNamespace = "http://tempuri.org/",
        endpointInterface = "com.solrilio.bantotal.APISoap", wsdlLocation = "com/solrilio/bantotal/ssoba.wsdl")
public class SSOService implements APISoap {

    private final List<String> columns;
    private final Map<String, List<String[]>> rowsByToken;

    public SSOService(List<String> columns, Map<String, List<String[]>> rowsByToken) {
        this.columns = columns;
        this.rowsByToken = rowsByToken;
    }

    public AuthenticateTokenResponse.AuthenticateTokenResult authenticateToken(String token) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Element diffgram = doc.createElementNS("urn:schemas-microsoft-com:xml-diffgram-v1", "diffgr:diffgram");
        Element dataSet = doc.createElementNS(null, "NewDataSet");
        diffgram.appendChild(dataSet);
        for (String[] row : rowsByToken.getOrDefault(token, new ArrayList<String[]>())) {
            Element table = doc.createElementNS(null, "Table1");
            for (int i = 0; i < columns.size(); i++) {
                Element field = doc.createElementNS(null, columns.get(i));
                field.setTextContent(row[i]);
                table.appendChild(field);
            }
            dataSet.appendChild(table);
        }
        AuthenticateTokenResponse.AuthenticateTokenResult result = new AuthenticateTokenResponse.AuthenticateTokenResult();
        result.setAny(diffgram);
        return result;
    }

    public GetUsuariosBaseDatosResponse.GetUsuariosBaseDatosResult getUsuariosBaseDatos(String token) {
        throw notServed("GetUsuariosBaseDatos");
    }

    public GetUsuarioRolesResponse.GetUsuarioRolesResult getUsuarioRoles(String token) {
        throw notServed("GetUsuarioRoles");
    }

    public GetMenuResponse.GetMenuResult getMenu(String token) {
        throw notServed("GetMenu");
    }

    public String generateToken(String parSUsuario, String parSPassword, int parIAppID) {
        throw notServed("GenerateToken");
    }

    public GetMenuPaginasResponse.GetMenuPaginasResult getMenuPaginas(String token) {
        throw notServed("GetMenuPaginas");
    }

    public String test() {
        throw notServed("Test");
    }

    private static UnsupportedOperationException notServed(String operation) {
        return new UnsupportedOperationException(operation + " is not served by the stand-in");
    }
}
