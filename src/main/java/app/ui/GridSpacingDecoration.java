/*
 * Sets the gaps around each child of a grid with spanCount columns. The first row gets no top gap
 * and every later row gets spacing above it. The horizontal offsets are split by column, so every
 * column loses the same width and the gaps between neighbouring columns come to spacing. When
 * orientation is 2, the last adapter item also gets extra bottom space.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DipPixelUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public int orientation;
    /**
     * Rewritten on every getItemOffsets call, so it only reflects the most recently measured item.
     */
    public boolean leftEdge = false;

    /**
     * constructor
     *
     * @param spacing  item between padding
     * @param spanCount span count
     * @param orientation 2 adds bottom space after the last item
     */
    public GridSpacingDecoration(int spacing, int spanCount, int orientation) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // spanCount must be above zero because the integer division below throws on zero; for
        // example, width 1000, spacing 20 and 4 spans give (1000-60)/4=235, and 1000/4=250 gives
        // incrementWidth 15.
        float veriticalSpacingWidth = (parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount;
        int incrementWidth = parent.getWidth() / spanCount - (int) veriticalSpacingWidth;
        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();//取到view position
        if (childPosition < spanCount) {                 //如果是第一行 则不需要绘制top
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // The column index is childPosition % spanCount; with the numbers above the columns get
        // left/right offsets of 0/15, 5/10, 10/5 and 15/0, so each column loses 15 and each inner
        // gap is 20.
        if (childPosition % spanCount == 0) {                 //第一列，不需要绘制left
            outRect.left = 0;
            outRect.right = incrementWidth;
            leftEdge = true;
        } else if ((childPosition + 1) % spanCount == 0) {
            //最后列，不需要绘制right
            leftEdge = false;
            outRect.right = 0;
            outRect.left = incrementWidth;
        } else {  //其余的 左右都绘制一半
            // The second column sits next to the first-column item of the same row.
            if (childPosition % spanCount == 1) {
                leftEdge = false;
                outRect.left = spacing - incrementWidth;
                // With 3 spans, the middle column is both the second and the second-to-last, so
                // both sides get spacing - incrementWidth, and 7+13=20 on each side.
                if ((childPosition + 2) % spanCount == 0) {
                    //当前排倒数第二个
                    outRect.right = spacing - incrementWidth;
                } else {
                    outRect.right = spacing / 2;
                }
            } else if ((childPosition + 2) % spanCount == 0) {
                //当前排倒数第二个
                leftEdge = false;
                outRect.left = spacing / 2;
                outRect.right = spacing - incrementWidth;
            } else {
                leftEdge = false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        // Only the last adapter item gets the extra bottom space; all other items get 0.
        if (orientation == 2
                && state.getItemCount() - 1 == childPosition) {
            outRect.bottom = DipPixelUtil.dipToPx(144.0F);
        } else {
            outRect.bottom = 0;
        }
    }
}
