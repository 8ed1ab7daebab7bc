/*
 * Request wrapper for GenerateToken, carrying the user, password and app id fields that JAXB
 * writes in the order listed in propOrder.
 */
package com.solrilio.bantotal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "parSUsuario",
    "parSPassword",
    "parIAppID"
})
@XmlRootElement(name = "GenerateToken")
public class GenerateToken {

    // The XmlElement names supply the underscored element names the operation expects, which
    // differ from the Java field names.
    @XmlElement(name = "par_sUsuario")
    protected String parSUsuario;
    @XmlElement(name = "par_sPassword")
    protected String parSPassword;
    // Being a primitive int, this is always written and is 0 when never set.
    @XmlElement(name = "par_iAppID")
    protected int parIAppID;

    public String getParSUsuario() {
        return parSUsuario;
    }

    public void setParSUsuario(String value) {
        this.parSUsuario = value;
    }

    public String getParSPassword() {
        return parSPassword;
    }

    public void setParSPassword(String value) {
        this.parSPassword = value;
    }

    public int getParIAppID() {
        return parIAppID;
    }

    public void setParIAppID(int value) {
        this.parIAppID = value;
    }

}
