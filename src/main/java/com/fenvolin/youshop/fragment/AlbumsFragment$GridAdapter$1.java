/*
 * Receives a finished thumbnail load and puts the drawable on the grid's ImageView whose tag
 * equals the load key; a null drawable, or no view still tagged with that key because the cell was
 * recycled, leaves the grid unchanged.
 */
package com.fenvolin.youshop.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenvolin.youshop.cache.MediaImageLoader;

class AlbumsFragment$GridAdapter$1 implements MediaImageLoader.ImageDownloadCallBack {
   final AlbumsFragment$GridAdapter adapter;

   AlbumsFragment$GridAdapter$1(AlbumsFragment$GridAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onImageLoaded(Object key, Drawable bitmap) {
      if(bitmap != null) {
         ImageView imageView = (ImageView)this.adapter.fragment.gridView.findViewWithTag(key);
         if(imageView != null) {
            imageView.setImageDrawable(bitmap);
         }
      }

   }
}
