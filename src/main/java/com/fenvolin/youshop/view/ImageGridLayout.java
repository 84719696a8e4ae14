/*
 * A table layout that sizes image cells as squares fitting a set number of columns, with equal
 * margins on every side. Each measure pass recomputes the size into one LayoutParams object shared
 * by all cells, so changing it affects every cell. The defaults are a 3 by 3 grid with a margin of
 * 10.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.util.ArrayList;

public class ImageGridLayout extends TableLayout {
    private int rowCount;
    private int columnCount;
    private ArrayList<ImageView> cells;
    private LinearLayout.LayoutParams cellParams;

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrid();
    }

    private void initGrid() {
        setShrinkAllColumns(false);
        setGridSize(3, 3);
        setCellMargin(10);

        cells = new ArrayList<ImageView>();
    }

    public void setCellMargin(int margin) {
        // Created once and then reused, so later calls change only the margins.
        if (cellParams == null) {
            cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        cellParams.setMargins(margin, margin, margin, margin);
    }

    public void setGridSize(int rows, int columns) {
        rowCount = rows;
        columnCount = columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // E.g. width 330, margin 10 and 3 columns give (330 - 20*3)/3 = 90, so each cell is 90 by
        // 90.
        cellParams.width = (width - (cellParams.leftMargin + cellParams.rightMargin) * columnCount) / columnCount;
        cellParams.height = cellParams.width;

        for (ImageView cell : cells) {
            cell.setLayoutParams(cellParams);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
