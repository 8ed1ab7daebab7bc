/*
 * Request wrapper for AuthenticateToken: JAXB marshals the single token field directly, as a child
 * element qualified in the package namespace.
 */
package com.solrilio.bantotal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "token"
})
@XmlRootElement(name = "AuthenticateToken")
public class AuthenticateToken {

    // Left null, the element is omitted from the request.
    protected String token;

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }

}
