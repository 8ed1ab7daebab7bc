/*
 * Response wrapper for GetMenuPaginas. JAXB reads GetMenuPaginasResult into the nested holder, and
 * the proxy returns that holder to callers of getMenuPaginas.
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
    "getMenuPaginasResult"
})
@XmlRootElement(name = "GetMenuPaginasResponse")
public class GetMenuPaginasResponse {

    @XmlElement(name = "GetMenuPaginasResult")
    protected GetMenuPaginasResult getMenuPaginasResult;

    public GetMenuPaginasResult getGetMenuPaginasResult() {
        return getMenuPaginasResult;
    }

    public void setGetMenuPaginasResult(GetMenuPaginasResult value) {
        this.getMenuPaginasResult = value;
    }

    // Wraps the result's content as a single untyped element, since no typed class describes its
    // structure.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class GetMenuPaginasResult {

        // A child with a name known to the JAXB context becomes that class; any other is kept as a
        // DOM Element.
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
