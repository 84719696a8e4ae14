/*
 * Handles a tap on an album cell by reading that row's "albumPath" from the fragment's albumList
 * and passing it to the host activity's openAlbum.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.AdapterView;

class AlbumsFragment$2 implements AdapterView.OnItemClickListener {
   final AlbumsFragment fragment;

   AlbumsFragment$2(AlbumsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      String albumPath = this.fragment.albumList.get(position).get("albumPath");
      // activity stays null when the cast in onAttach failed, and the tap is then ignored.
      if(this.fragment.activity != null) {
         this.fragment.activity.openAlbum(albumPath);
      }

   }
}
