package com.genexus.ui;

/** Stand-in for the com.genexus runtime's GXMenuBar (not the real runtime): only its type is used. */
public class GXMenuBar {
}
