/*
 * Response wrapper for AuthenticateToken. JAXB reads the AuthenticateTokenResult element into the
 * nested holder, and the proxy returns that holder rather than this outer object.
 */
package com.solrilio.bantotal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "authenticateTokenResult"
})
@XmlRootElement(name = "AuthenticateTokenResponse")
public class AuthenticateTokenResponse {

    @XmlElement(name = "AuthenticateTokenResult")
    protected AuthenticateTokenResponse.AuthenticateTokenResult authenticateTokenResult;

    public AuthenticateTokenResponse.AuthenticateTokenResult getAuthenticateTokenResult() {
        return authenticateTokenResult;
    }

    public void setAuthenticateTokenResult(AuthenticateTokenResponse.AuthenticateTokenResult value) {
        this.authenticateTokenResult = value;
    }

    // Holds the result's content as a single untyped element, because its structure is not
    // described by typed classes here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class AuthenticateTokenResult {

        // With lax set, a child whose name is bound in the JAXB context becomes that class, and
        // any other becomes a DOM Element; callers must check the type.
        @XmlAnyElement(lax = true)
        protected Object any;

        public Object getAny() {
            return any;
        }

        public void setAny(Object value) {
            this.any = value;
        }

    }

}
