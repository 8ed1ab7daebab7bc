package com.solrilio.bantotal.types;

/**
 * One allowed value of an enumerated domain, kept by its id.
 */
public class GXEnumDomainElement {

    String id;
    String description;
    Object value;

    public GXEnumDomainElement(String id, String description, Object value) {
        this.id = id;
        this.description = description;
        this.value = value;
    }
}
