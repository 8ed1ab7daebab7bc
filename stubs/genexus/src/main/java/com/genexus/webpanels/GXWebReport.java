package com.genexus.webpanels;

/** Stand-in for the com.genexus runtime's GXWebReport (not the real runtime): only its type is used. */
public class GXWebReport {
}
