package com.genexus.db;

/** Stand-in for the com.genexus runtime's DataStoreHelperBase (not the real runtime): only its type is used. */
public class DataStoreHelperBase {
}
