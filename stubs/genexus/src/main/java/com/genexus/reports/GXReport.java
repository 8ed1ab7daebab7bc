package com.genexus.reports;

/** Stand-in for the com.genexus runtime's GXReport (not the real runtime): only its type is used. */
public class GXReport {
}
