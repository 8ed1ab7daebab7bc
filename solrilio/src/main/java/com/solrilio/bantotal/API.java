/*
 * Provides a JAX-WS service client that hands out proxies implementing APISoap. A static
 * initializer resolves the WSDL location once, next to this class file. If that fails, the error
 * is stored and thrown later by the constructors that take no URL, so loading the class itself
 * never fails. Callers construct the service, then call getAPISoap to get a port whose methods
 * send SOAP requests.
 */
package com.solrilio.bantotal;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "API", targetNamespace = "http://tempuri.org/", wsdlLocation = "ssoba.wsdl")
public class API
    extends Service
{

    /**
     * Set once during class initialization, and null when building the URL failed.
     */
    private final static URL API_WSDL_LOCATION;
    /**
     * Holds the URL-building failure, or null on success; __getWsdlLocation rethrows it.
     */
    private final static WebServiceException API_EXCEPTION;
    private final static QName API_QNAME = new QName("http://tempuri.org/", "API");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            // Resolves "ssoba.wsdl" against the URL of API.class, so the WSDL must sit in the same
            // classpath directory as this class. If getResource returns null, the relative spec
            // has no protocol and a MalformedURLException is raised.
            url = new URL(API.class.getResource("API.class"), "ssoba.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        API_WSDL_LOCATION = url;
        API_EXCEPTION = e;
    }

    public API() {
        // Uses the built-in location, so it throws the stored exception when resolution failed.
        super(__getWsdlLocation(), API_QNAME);
    }

    public API(WebServiceFeature... features) {
        super(__getWsdlLocation(), API_QNAME, features);
    }

    /**
     * An explicit location never consults the stored failure.
     */
    public API(URL wsdlLocation) {
        super(wsdlLocation, API_QNAME);
    }

    public API(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, API_QNAME, features);
    }

    public API(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public API(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns APISoap
     */
    @WebEndpoint(name = "APISoap")
    public APISoap getAPISoap() {
        // The port QName must match a port named in the WSDL, or getPort fails.
        return super.getPort(new QName("http://tempuri.org/", "APISoap"), APISoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns APISoap
     */
    @WebEndpoint(name = "APISoap")
    public APISoap getAPISoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://tempuri.org/", "APISoap"), APISoap.class, features);
    }

    /**
     * Defers the static-initializer failure to the first constructor that needs the default
     * location.
     */
    private static URL __getWsdlLocation() {
        if (API_EXCEPTION != null) {
            throw API_EXCEPTION;
        }
        return API_WSDL_LOCATION;
    }

}
