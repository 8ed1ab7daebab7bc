package com.genexus;

/** Stand-in for the com.genexus runtime's base of generated procedures (not the real runtime). */
public abstract class GXProcedure {
}
