package com.genexus.webpanels;

/** Stand-in for the com.genexus runtime's GXWebObjectStub (not the real runtime): only its type is used. */
public class GXWebObjectStub {
}
