/*
 * Calls a SOAP token-authentication service at an endpoint the caller supplies. It parses the XML
 * data set that comes back into records keyed by application ID and keeps them in an instance map
 * for later lookups. authenticate must run first. Until it succeeds, and whenever the ID or field
 * is absent, the lookup methods return an empty string.
 */
package com.solrilio.tools;

import com.solrilio.bantotal.API;
import com.solrilio.bantotal.APISoap;

import java.util.HashMap;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SSOBA {
    
    /**
     * Null before authenticate runs and after a failed call. The lookup methods treat null the
     * same as having no data.
     */
    private HashMap<String,SSOBARecord> list;
    
    // Reads every Table1 row of the NewDataSet elements into records keyed by ID_APP
    private static HashMap<String,SSOBARecord> getDataSet(Element root)
    {
        HashMap<String,SSOBARecord> list = new HashMap<String,SSOBARecord>();
        NodeList nl = root.getElementsByTagName("NewDataSet");
        for(int i=0; i < nl.getLength(); i++)
        {
            Element dataSet = (Element)nl.item(i);
            // getElementsByTagName matches descendants at any depth, so Table1 elements nested
            // deeper than direct children are also read.
            NodeList tables = dataSet.getElementsByTagName("Table1");
            for(int k=0; k < tables.getLength(); k++) 
            {
                Node table = tables.item(k);
                SSOBARecord rec = new SSOBARecord();
                // Only the direct children of each row are checked. Nodes with other names, such
                // as whitespace text nodes, match no branch and are skipped.
                NodeList fields = table.getChildNodes();
                for(int j=0; j < fields.getLength(); j++)
                {
                    Node field = fields.item(j);
                    if (field.getNodeName().equals("ID_APP"))
                    {
                        rec.id_app= field.getTextContent();
                    }
                    else if (field.getNodeName().equals("NOMBRE_APP"))
                    {
                        rec.nombre_app = field.getTextContent();
                    }
                    else if (field.getNodeName().equals("DESCRIPCION"))
                    {
                        rec.descripcion = field.getTextContent();
                    }
                    else if (field.getNodeName().equals("ID_USUARIO"))
                    {
                        rec.id_usuario = field.getTextContent();
                    }
                    else if (field.getNodeName().equals("NOMBRE"))
                    {
                        rec.nombre = field.getTextContent();
                    }
                    else if (field.getNodeName().equals("LOGIN"))
                    {
                        rec.login = field.getTextContent();
                    }
                    else if (field.getNodeName().equals("LOGO_URL"))
                    {
                        rec.logo_url = field.getTextContent();
                    }
                    else if (field.getNodeName().equals("DEFAULT_PAGE"))
                    {
                        rec.default_page = field.getTextContent();
                    }
                }
                // A later row with the same ID_APP replaces an earlier one. A row without ID_APP
                // goes under the null key, which HashMap allows.
                list.put(rec.id_app, rec);
            }
        }
        return list;
    }

    public boolean authenticate(String url, String token) {
        
        try
        {
            // A new proxy is built on every call. Its endpoint is replaced with url through the
            // request context, so the request goes to that address.
            API service = new API();
            APISoap api = service.getAPISoap();
            ((BindingProvider) api).getRequestContext().put(
                BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);

            // If the response content is not a DOM Element, the cast throws, and the catch below
            // reports the call as failed.
            Element any = (Element)api.authenticateToken(token).getAny();
            list = getDataSet(any);
            // An empty data set gives false but leaves an empty map rather than null.
            if (list.size() > 0)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
            // Any exception, including network or SOAP faults, discards the records from an
            // earlier successful call.
            list = null;
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the ID_USUARIO text of the record for app_id, or an empty string when there is no
     * record or no such field.
     */
    public String getUserForAppID(String app_id) {
        String idUsr = "";
        if (list != null)
        {
            SSOBARecord rec = list.get(app_id);
            if (rec != null)
            {
                String usr = rec.id_usuario;
                if (usr != null)
                    idUsr = usr;
            }
        }
        return idUsr;
    }

    /**
     * Works the same way as getUserForAppID but reads the NOMBRE field.
     */
    public String getNameForAppID(String app_id) {
        String nombre = "";
        if (list != null)
        {
            SSOBARecord rec = list.get(app_id);
            if (rec != null)
            {
                String nme = rec.nombre;
                if (nme != null)
                    nombre = nme;
            }
        }
        return nombre;
    }
}
