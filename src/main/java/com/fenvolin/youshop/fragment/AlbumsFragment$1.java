/*
 * Sorts album maps newest first by comparing their "takenTime" strings in reverse; compare only
 * casts both arguments and delegates to compareTakenTime.
 */
package com.fenvolin.youshop.fragment;

import java.util.Comparator;
import java.util.HashMap;

class AlbumsFragment$1 implements Comparator {
   final AlbumsFragment fragment;

   AlbumsFragment$1(AlbumsFragment fragment) {
      this.fragment = fragment;
   }

   // newest first
   public int compareTakenTime(HashMap<String, String> object1, HashMap<String, String> object2) {
      // String.compareTo compares characters, so this matches time order only when every takenTime
      // has the same length and format; a map without the key throws NullPointerException.
      return object2.get("takenTime").compareTo(object1.get("takenTime"));
   }

   @Override
   public int compare(Object object1, Object object2) {
      return this.compareTakenTime((HashMap) object1, (HashMap) object2);
   }
}
