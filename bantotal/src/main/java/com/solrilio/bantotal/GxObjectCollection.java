package com.solrilio.bantotal;

import com.genexus.GXObjectCollectionBase;

/**
 * Collection of the application's SDTs and basic values.
 */
public class GxObjectCollection extends GXObjectCollectionBase {

	public GxObjectCollection() {
	}

	public GxObjectCollection(Class type, String containedName, String containedNamespace) {
		super(type, containedName, containedNamespace);
	}
}
