/*
 * Loads a WSDL document through the javaxt webservices library and either writes its structure to
 * the debug log or performs one SOAP call. main lists the service names, then walks each service's
 * methods and passes every top-level parameter to print, which recurses into child parameters.
 * callMethod builds a request against the first service and fills its parameters by name from a
 * map. It then flattens the leaf elements of the response body into a map from local name to text.
 * The two paths share no state, and each builds its own WSDL object.
 */
package com.solrilio.bantotal.tools.wsdlinspector;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.HashMap;

import javaxt.webservices.Method;
import javaxt.webservices.Option;
import javaxt.webservices.Parameter;
import javaxt.webservices.Parameters;
import javaxt.webservices.Service;
import javaxt.webservices.SoapRequest;
import javaxt.webservices.WSDL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class wsdlinspector {
    
    /**
     * Lists service names first, then walks each service's methods and their parameters. The
     * WSDL's URL may be given as the first argument.
     */
    public static void main(String[] args) {
        
// When a first argument is present, it replaces the built-in endpoint, and the WSDL is fetched and
// parsed from it here.
WSDL wsdl = new WSDL(args.length > 0 ? args[0] : "http://203.0.113.10:8065/uy2r3/servlet/com.solrilio.bantotal.awsbtaltalineas?wsdl");

// This first pass logs only names. The loop below reads the full Service objects again for
// details.
for (String name : wsdl.getListOfServices()) {

Log.logDebug(wsdlinspector.class,"Service " + name);


}

for (Service service : wsdl.getServices()) {
Log.logDebug(wsdlinspector.class,"------------------------");
Log.logDebug(wsdlinspector.class,service.getName() + " Service");
Log.logDebug(wsdlinspector.class," " + service.getDescription() + "Description");
Log.logDebug(wsdlinspector.class," " + service.getNameSpace() + " Namespace");
Log.logDebug(wsdlinspector.class," " + service.getURL() + " URL");
Log.logDebug(wsdlinspector.class,"------------------------");


for (Method method : service.getMethods()) {
Log.logDebug(wsdlinspector.class," + " + method.getName() + " Method");
Log.logDebug(wsdlinspector.class,"    " + method.getDescription() + " Description");
Log.logDebug(wsdlinspector.class,"    " + method.getResultsNodeName() + " Results");
Log.logDebug(wsdlinspector.class,"    " + method.getSoapAction() + " SoapAction");


Parameters parameters = method.getParameters();
// A null Parameters object is skipped, so that method logs only its header lines.
if (parameters!=null){
    Parameter[] params = parameters.getArray();
    for (Parameter param : params){

             print(param);

    }
}

}
}
        
    }
    
    /**
     * Logs one parameter with its occurrence bounds and option names, then recurses depth-first
     * into its children before logging its own value. A nested parameter's lines therefore fall
     * between its parent's options and its parent's value. A null argument returns at once, which
     * also covers null entries in a children array.
     */
    public static void print(Parameter parameter){
        if (parameter==null) return;
            Log.logDebug(wsdlinspector.class,"  - " + parameter.getName() + " (" + parameter.getType() + ") Parameter ");
            Log.logDebug(wsdlinspector.class,"  - " + parameter.getMaxOccurs() + " MaxOccurs");
            Log.logDebug(wsdlinspector.class,"  - " + parameter.getMinOccurs() + " MinOccurs");

            if (parameter.getOptions()!= null){
                for (Option option : parameter.getOptions()) Log.logDebug(wsdlinspector.class," option" + option.getName());
            }

            if  (parameter.getChildren()!= null){
                Parameter[] children = parameter.getChildren();

                for (Parameter child : children) print(child);             
            }
            
            if (parameter.getValue()!=null) Log.logDebug(wsdlinspector.class,parameter.getValue().toString());
    }
    
    
    /**
     * Only the first service of the WSDL is used, so ws must name a method of that service. Each
     * key in vars must match a parameter name of that method. The result maps each leaf element of
     * the response body, by local name, to its text.
     */
    public static HashMap<String, String> callMethod(String wsdlURL, String ws, HashMap<String, String> vars) {
        HashMap<String, String> result= new HashMap<String, String>();

        WSDL wsdl = new WSDL(wsdlURL);
        // Only index 0 is used, so a WSDL with no services throws ArrayIndexOutOfBoundsException
        // here, before any request is built.
        Service service = wsdl.getServices()[0];
        Method method = service.getMethod(ws);
        Parameters parameters = method.getParameters();
        // Values must be set before the SoapRequest is constructed, because the request is built
        // from this Parameters object.
        for (String var : vars.keySet()) {
            parameters.setValue(var, vars.get(var));
        }
        SoapRequest soapRequest = new SoapRequest(service, method, parameters);

        // A failure in the SOAP call is thrown to the caller.
        try {
            // The namespace wildcard "*" finds the Body whatever envelope prefix or SOAP namespace
            // the response uses. item(0) takes the first match.
            Element body = (Element) soapRequest.getResponse().getElementsByTagNameNS("*", "Body").item(0);
            // This returns every descendant element of the Body in document order, not only its
            // direct children.
            NodeList elements = body.getElementsByTagNameNS("*", "*");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                // Only elements without element children are kept. For a response r holding a=1
                // and b=2, the map gets a=1 and b=2, and r is skipped. Two leaves with the same
                // local name leave the later one's text, because put overwrites.
                if (element.getElementsByTagNameNS("*", "*").getLength() == 0) {
                    result.put(element.getLocalName(), element.getTextContent());
                }
            }
            Log.logDebug(wsdlinspector.class,"callMethod - END");
        } catch (Exception e) {
            // Only failures inside this try are wrapped, with the method name and the cause kept.
            // Errors from loading the WSDL or setting parameters above propagate unchanged.
            throw new IllegalStateException("callMethod - " + ws + ": " + e.getMessage(), e);
        }
        return result;
    }
       
    
}
