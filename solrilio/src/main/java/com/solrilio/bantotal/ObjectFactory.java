/*
 * Registers every request wrapper, response wrapper and nested result holder of the package with
 * JAXB. APISoap names this class in @XmlSeeAlso, so building a JAXB context from it binds the
 * whole set. Each create method simply returns a new empty instance.
 */
package com.solrilio.bantotal;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    public GetUsuarioRoles createGetUsuarioRoles() {
        return new GetUsuarioRoles();
    }

    public GetMenuPaginasResponse createGetMenuPaginasResponse() {
        return new GetMenuPaginasResponse();
    }

    /**
     * Nested result holders get their own factory methods, so they are bound even though no
     * property of their own type is declared elsewhere.
     */
    public AuthenticateTokenResponse.AuthenticateTokenResult createAuthenticateTokenResponseAuthenticateTokenResult() {
        return new AuthenticateTokenResponse.AuthenticateTokenResult();
    }

    /**
     * Test has no fields, yet it still needs registering so the empty Test request element can be
     * marshalled.
     */
    public Test createTest() {
        return new Test();
    }

    public GetUsuarioRolesResponse createGetUsuarioRolesResponse() {
        return new GetUsuarioRolesResponse();
    }

    public GetUsuariosBaseDatos createGetUsuariosBaseDatos() {
        return new GetUsuariosBaseDatos();
    }

    public GetUsuariosBaseDatosResponse.GetUsuariosBaseDatosResult createGetUsuariosBaseDatosResponseGetUsuariosBaseDatosResult() {
        return new GetUsuariosBaseDatosResponse.GetUsuariosBaseDatosResult();
    }

    public AuthenticateToken createAuthenticateToken() {
        return new AuthenticateToken();
    }

    public GetMenuResponse.GetMenuResult createGetMenuResponseGetMenuResult() {
        return new GetMenuResponse.GetMenuResult();
    }

    public GetMenu createGetMenu() {
        return new GetMenu();
    }

    public GetUsuariosBaseDatosResponse createGetUsuariosBaseDatosResponse() {
        return new GetUsuariosBaseDatosResponse();
    }

    public GenerateToken createGenerateToken() {
        return new GenerateToken();
    }

    public GetMenuPaginasResponse.GetMenuPaginasResult createGetMenuPaginasResponseGetMenuPaginasResult() {
        return new GetMenuPaginasResponse.GetMenuPaginasResult();
    }

    public GenerateTokenResponse createGenerateTokenResponse() {
        return new GenerateTokenResponse();
    }

    public GetUsuarioRolesResponse.GetUsuarioRolesResult createGetUsuarioRolesResponseGetUsuarioRolesResult() {
        return new GetUsuarioRolesResponse.GetUsuarioRolesResult();
    }

    public TestResponse createTestResponse() {
        return new TestResponse();
    }

    public AuthenticateTokenResponse createAuthenticateTokenResponse() {
        return new AuthenticateTokenResponse();
    }

    public GetMenuPaginas createGetMenuPaginas() {
        return new GetMenuPaginas();
    }

    public GetMenuResponse createGetMenuResponse() {
        return new GetMenuResponse();
    }

}
