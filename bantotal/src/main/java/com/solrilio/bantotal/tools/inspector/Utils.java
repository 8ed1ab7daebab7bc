/*
 * Logs indented debug lines for the inspector's print methods. It builds a tab prefix for each
 * indent level and caches it, so repeated levels reuse the same string.
 */
package com.solrilio.bantotal.tools.inspector;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Hashtable;

public class Utils {

  /**
   * Keyed by level; each entry is a string holding that many tabs.
   */
  private static Hashtable<Integer, String> indents = new Hashtable<Integer, String>();

  /**
   * Level 3 gives three tabs; zero or a negative level gives an empty string, because the loop
   * never runs.
   */
  public static String getIndent(int level) {
    if (!indents.containsKey(level)) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < level; i++) {
        sb.append("\t");
      }
      indents.put(level, sb.toString());
    }
    return indents.get(level);
  }

  public static void printIndent(int level, String message) {
    Log.logDebug(Utils.class, getIndent(level) + message);
  }

  /**
   * Writes "message=value"; the int and boolean overloads format their values the same way.
   */
  public static void printIndent(int level, String message, String value) {
    Log.logDebug(Utils.class, getIndent(level) + message + "=" + value);
  }

  public static void printIndent(int level, String message, int value) {
    Log.logDebug(Utils.class, getIndent(level) + message + "=" + value);
  }

  public static void printIndent(int level, String message, boolean value) {
    Log.logDebug(Utils.class, getIndent(level) + message + "=" + value);
  }
}
