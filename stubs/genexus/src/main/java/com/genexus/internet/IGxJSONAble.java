package com.genexus.internet;

/** Stand-in for the com.genexus runtime's interface of objects that give their JSON form (not the real runtime). */
public interface IGxJSONAble {

	Object GetJSONObject();
}
