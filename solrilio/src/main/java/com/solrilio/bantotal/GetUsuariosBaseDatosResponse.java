/*
 * Response wrapper for GetUsuariosBaseDatos. JAXB reads GetUsuariosBaseDatosResult into the nested
 * holder, and the proxy returns that holder to callers of getUsuariosBaseDatos.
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
    "getUsuariosBaseDatosResult"
})
@XmlRootElement(name = "GetUsuariosBaseDatosResponse")
public class GetUsuariosBaseDatosResponse {

    @XmlElement(name = "GetUsuariosBaseDatosResult")
    protected GetUsuariosBaseDatosResult getUsuariosBaseDatosResult;

    public GetUsuariosBaseDatosResult getGetUsuariosBaseDatosResult() {
        return getUsuariosBaseDatosResult;
    }

    public void setGetUsuariosBaseDatosResult(GetUsuariosBaseDatosResult value) {
        this.getUsuariosBaseDatosResult = value;
    }

    // Wraps the result's content as a single untyped element, since no typed class describes its
    // structure.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class GetUsuariosBaseDatosResult {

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
