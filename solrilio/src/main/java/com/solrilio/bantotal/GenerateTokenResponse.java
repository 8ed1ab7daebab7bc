/*
 * Response wrapper for GenerateToken. JAXB reads the GenerateTokenResult element into one string,
 * which the proxy returns as the result of generateToken.
 */
package com.solrilio.bantotal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "generateTokenResult"
})
@XmlRootElement(name = "GenerateTokenResponse")
public class GenerateTokenResponse {

    // Stays null when the response lacks this element.
    @XmlElement(name = "GenerateTokenResult")
    protected String generateTokenResult;

    public String getGenerateTokenResult() {
        return generateTokenResult;
    }

    public void setGenerateTokenResult(String value) {
        this.generateTokenResult = value;
    }

}
