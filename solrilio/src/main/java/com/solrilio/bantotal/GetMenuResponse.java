/*
 * Response wrapper for GetMenu. JAXB reads GetMenuResult into the nested holder, and the proxy
 * returns that holder to callers of getMenu.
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
    "getMenuResult"
})
@XmlRootElement(name = "GetMenuResponse")
public class GetMenuResponse {

    @XmlElement(name = "GetMenuResult")
    protected GetMenuResult getMenuResult;

    public GetMenuResult getGetMenuResult() {
        return getMenuResult;
    }

    public void setGetMenuResult(GetMenuResult value) {
        this.getMenuResult = value;
    }

    // Wraps the menu content as a single untyped element, since no typed class describes its
    // structure.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class GetMenuResult {

        // Lax mode yields a bound class for known element names and a DOM Element otherwise.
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
