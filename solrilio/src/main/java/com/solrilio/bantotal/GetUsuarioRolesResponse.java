/*
 * Response wrapper for GetUsuarioRoles. JAXB reads GetUsuarioRolesResult into the nested holder,
 * and the proxy returns that holder to callers of getUsuarioRoles.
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
    "getUsuarioRolesResult"
})
@XmlRootElement(name = "GetUsuarioRolesResponse")
public class GetUsuarioRolesResponse {

    @XmlElement(name = "GetUsuarioRolesResult")
    protected GetUsuarioRolesResult getUsuarioRolesResult;

    public GetUsuarioRolesResult getGetUsuarioRolesResult() {
        return getUsuarioRolesResult;
    }

    public void setGetUsuarioRolesResult(GetUsuarioRolesResult value) {
        this.getUsuarioRolesResult = value;
    }

    // Wraps the result's content as a single untyped element, since no typed class describes its
    // structure.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class GetUsuarioRolesResult {

        // Lax mode yields a bound class for known element names and a DOM Element otherwise, so
        // readers must check the runtime type.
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
