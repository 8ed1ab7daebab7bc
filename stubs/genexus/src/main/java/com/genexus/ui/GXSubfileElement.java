package com.genexus.ui;

/** Stand-in for the com.genexus runtime's GXSubfileElement (not the real runtime): only its type is used. */
public class GXSubfileElement {
}
