/*
 * Keeps one grid cell's thumbnail and name views, stored as the cell's tag so recycled cells skip
 * findViewById.
 */
package com.fenvolin.youshop.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumsFragment$Holder {
   ImageView thumbnail;
   TextView nameText;
   final AlbumsFragment fragment;

   AlbumsFragment$Holder(AlbumsFragment fragment) {
      this.fragment = fragment;
   }
}
