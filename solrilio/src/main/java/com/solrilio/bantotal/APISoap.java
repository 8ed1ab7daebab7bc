package com.solrilio.bantotal;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The port type name and namespace here must agree with the WSDL and with the root element names
 * on the wrapper classes. Every operation's localName and className must also match a real wrapper
 * class in this package. A mismatch in any of these breaks marshalling at runtime, not at compile
 * time.
 */
@WebService(name = "APISoap", targetNamespace = "http://tempuri.org/")
@XmlSeeAlso({
    // Adds ObjectFactory to the JAXB context, which brings in every wrapper and nested result
    // class it creates. This lets the nested result holders bind even though only their outer
    // classes appear in the method signatures. The int app id of GenerateToken is a primitive, so
    // it is always sent and is 0 when not given.
    ObjectFactory.class
})
public interface APISoap {


    /**
     * 
     * @param token
     * @return
     *     returns com.solrilio.bantotal.GetUsuariosBaseDatosResponse.GetUsuariosBaseDatosResult
     */
    @WebMethod(operationName = "GetUsuariosBaseDatos", action = "http://tempuri.org/GetUsuariosBaseDatos")
    @WebResult(name = "GetUsuariosBaseDatosResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetUsuariosBaseDatos", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetUsuariosBaseDatos")
    @ResponseWrapper(localName = "GetUsuariosBaseDatosResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetUsuariosBaseDatosResponse")
    public GetUsuariosBaseDatosResponse.GetUsuariosBaseDatosResult getUsuariosBaseDatos(
        @WebParam(name = "token", targetNamespace = "http://tempuri.org/")
        String token);

    /**
     * 
     * @param token
     * @return
     *     returns com.solrilio.bantotal.GetUsuarioRolesResponse.GetUsuarioRolesResult
     */
    @WebMethod(operationName = "GetUsuarioRoles", action = "http://tempuri.org/GetUsuarioRoles")
    @WebResult(name = "GetUsuarioRolesResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetUsuarioRoles", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetUsuarioRoles")
    @ResponseWrapper(localName = "GetUsuarioRolesResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetUsuarioRolesResponse")
    public GetUsuarioRolesResponse.GetUsuarioRolesResult getUsuarioRoles(
        @WebParam(name = "token", targetNamespace = "http://tempuri.org/")
        String token);

    /**
     * 
     * @param token
     * @return
     *     returns com.solrilio.bantotal.AuthenticateTokenResponse.AuthenticateTokenResult
     */
    @WebMethod(operationName = "AuthenticateToken", action = "http://tempuri.org/AuthenticateToken")
    @WebResult(name = "AuthenticateTokenResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "AuthenticateToken", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.AuthenticateToken")
    @ResponseWrapper(localName = "AuthenticateTokenResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.AuthenticateTokenResponse")
    public AuthenticateTokenResponse.AuthenticateTokenResult authenticateToken(
        @WebParam(name = "token", targetNamespace = "http://tempuri.org/")
        String token);

    /**
     * 
     * @param token
     * @return
     *     returns com.solrilio.bantotal.GetMenuResponse.GetMenuResult
     */
    @WebMethod(operationName = "GetMenu", action = "http://tempuri.org/GetMenu")
    @WebResult(name = "GetMenuResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetMenu", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetMenu")
    @ResponseWrapper(localName = "GetMenuResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetMenuResponse")
    public GetMenuResponse.GetMenuResult getMenu(
        @WebParam(name = "token", targetNamespace = "http://tempuri.org/")
        String token);

    /**
     * 
     * @param parSUsuario
     * @param parSPassword
     * @param parIAppID
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GenerateToken", action = "http://tempuri.org/GenerateToken")
    @WebResult(name = "GenerateTokenResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GenerateToken", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GenerateToken")
    @ResponseWrapper(localName = "GenerateTokenResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GenerateTokenResponse")
    public String generateToken(
        @WebParam(name = "par_sUsuario", targetNamespace = "http://tempuri.org/")
        String parSUsuario,
        @WebParam(name = "par_sPassword", targetNamespace = "http://tempuri.org/")
        String parSPassword,
        @WebParam(name = "par_iAppID", targetNamespace = "http://tempuri.org/")
        int parIAppID);

    /**
     * 
     * @param token
     * @return
     *     returns com.solrilio.bantotal.GetMenuPaginasResponse.GetMenuPaginasResult
     */
    @WebMethod(operationName = "GetMenuPaginas", action = "http://tempuri.org/GetMenuPaginas")
    @WebResult(name = "GetMenuPaginasResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetMenuPaginas", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetMenuPaginas")
    @ResponseWrapper(localName = "GetMenuPaginasResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.GetMenuPaginasResponse")
    public GetMenuPaginasResponse.GetMenuPaginasResult getMenuPaginas(
        @WebParam(name = "token", targetNamespace = "http://tempuri.org/")
        String token);

    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "Test", action = "http://tempuri.org/Test")
    @WebResult(name = "TestResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "Test", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.Test")
    @ResponseWrapper(localName = "TestResponse", targetNamespace = "http://tempuri.org/", className = "com.solrilio.bantotal.TestResponse")
    public String test();

}
