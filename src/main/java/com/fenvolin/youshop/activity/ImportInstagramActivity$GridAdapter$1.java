/*
 * Handles a click on one grid cell by adding or removing that cell's item id in the activity's
 * selectedIds. The cell's check mark is shown or hidden to match, so the grid always agrees with
 * the list the import reads.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class ImportInstagramActivity$GridAdapter$1 implements View.OnClickListener {
    final ImportInstagramActivity$GridAdapter gridAdapter;
    final  String itemId;
    final ImportInstagramActivity$ViewHolder holder;

     /**
      * The adapter attaches a new listener each time a cell is bound, so itemId and holder always
      * refer to the current item.
      */
     ImportInstagramActivity$GridAdapter$1(ImportInstagramActivity$GridAdapter gridAdapter, String itemId, ImportInstagramActivity$ViewHolder holder) {
        this.gridAdapter = gridAdapter;
        this.itemId = itemId;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Toggle the selection of this feed item
        if(!(this.gridAdapter.activity.selectedIds.contains(this.itemId)))
        {
            this.gridAdapter.activity.selectedIds.add(this.itemId);
            this.holder.select.setVisibility(View.VISIBLE);
        }
        else
        {
            this.gridAdapter.activity.selectedIds.remove(this.itemId);
            this.holder.select.setVisibility(View.GONE);
        }
    }
}
