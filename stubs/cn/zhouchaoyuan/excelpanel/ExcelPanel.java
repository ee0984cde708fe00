// Stand-in for ExcelPanel (cn.zhouchaoyuan.excelpanel): a table with a fixed top header row and a
// fixed left header column; the cells scroll both ways and the headers follow them.
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * All views are made at once when the data is set (tables here are small). Every column takes the
 * width of its widest view, every row the height of its tallest view, so headers and cells line
 * up.
 */
public class ExcelPanel extends LinearLayout {

    private final FrameLayout mCorner;
    private final LinearLayout mTopRow;
    private final LinearLayout mLeftColumn;
    private final LinearLayout mRows;
    private BaseExcelPanelAdapter<?, ?, ?> mAdapter;

    public ExcelPanel(Context context) {
        this(context, null);
    }

    public ExcelPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcelPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        mCorner = new FrameLayout(context);
        header.addView(mCorner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        SyncScrollView topScroll = new SyncScrollView(context);
        mTopRow = new LinearLayout(context);
        mTopRow.setOrientation(HORIZONTAL);
        topScroll.addView(mTopRow);
        header.addView(topScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView body = new ScrollView(context);
        body.setFillViewport(true);
        LinearLayout bodyContent = new LinearLayout(context);
        bodyContent.setOrientation(HORIZONTAL);
        mLeftColumn = new LinearLayout(context);
        mLeftColumn.setOrientation(VERTICAL);
        bodyContent.addView(mLeftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        SyncScrollView cellScroll = new SyncScrollView(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(VERTICAL);
        cellScroll.addView(mRows);
        bodyContent.addView(cellScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        body.addView(bodyContent);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        topScroll.mPartner = cellScroll;
        cellScroll.mPartner = topScroll;
    }

    /** Shows the adapter's table now and again whenever its data is replaced. */
    public void setAdapter(BaseExcelPanelAdapter<?, ?, ?> adapter) {
        if (mAdapter != null) {
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        rebuild();
    }

    void rebuild() {
        mCorner.removeAllViews();
        mTopRow.removeAllViews();
        mLeftColumn.removeAllViews();
        mRows.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int columns = mAdapter.getTopItemCount();
        int rows = mAdapter.getLeftItemCount();

        View corner = mAdapter.onCreateTopLeftView();
        View[] tops = new View[columns];
        for (int h = 0; h < columns; h++) {
            // This stub asks every top, left and cell holder for view type 0. The library's
            // adapter also has per-position view-type methods whose results reach these factories,
            // so different cell types are never told apart here.
            RecyclerView.ViewHolder holder = mAdapter.onCreateTopViewHolder(mTopRow, 0);
            mAdapter.onBindTopViewHolder(holder, h);
            tops[h] = holder.itemView;
        }
        View[] lefts = new View[rows];
        View[][] cells = new View[rows][columns];
        LinearLayout[] rowLayouts = new LinearLayout[rows];
        for (int v = 0; v < rows; v++) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateLeftViewHolder(mLeftColumn, 0);
            mAdapter.onBindLeftViewHolder(holder, v);
            lefts[v] = holder.itemView;
            rowLayouts[v] = new LinearLayout(getContext());
            rowLayouts[v].setOrientation(HORIZONTAL);
            for (int h = 0; h < columns; h++) {
                RecyclerView.ViewHolder cell = mAdapter.onCreateCellViewHolder(rowLayouts[v], 0);
                mAdapter.onBindCellViewHolder(cell, v, h);
                cells[v][h] = cell.itemView;
            }
        }

        // Column widths and row heights from the largest view of each.
        int leftWidth = corner == null ? 0 : measuredWidth(corner);
        int headerHeight = corner == null ? 0 : corner.getMeasuredHeight();
        int[] columnWidths = new int[columns];
        for (int h = 0; h < columns; h++) {
            columnWidths[h] = measuredWidth(tops[h]);
            headerHeight = Math.max(headerHeight, tops[h].getMeasuredHeight());
        }
        int[] rowHeights = new int[rows];
        for (int v = 0; v < rows; v++) {
            leftWidth = Math.max(leftWidth, measuredWidth(lefts[v]));
            rowHeights[v] = lefts[v].getMeasuredHeight();
            for (int h = 0; h < columns; h++) {
                columnWidths[h] = Math.max(columnWidths[h], measuredWidth(cells[v][h]));
                rowHeights[v] = Math.max(rowHeights[v], cells[v][h].getMeasuredHeight());
            }
        }

        if (corner != null) {
            mCorner.addView(corner, new FrameLayout.LayoutParams(leftWidth, headerHeight));
        }
        for (int h = 0; h < columns; h++) {
            mTopRow.addView(detached(tops[h]), new LayoutParams(columnWidths[h], headerHeight));
        }
        for (int v = 0; v < rows; v++) {
            mLeftColumn.addView(detached(lefts[v]), new LayoutParams(leftWidth, rowHeights[v]));
            for (int h = 0; h < columns; h++) {
                rowLayouts[v].addView(detached(cells[v][h]), new LayoutParams(columnWidths[h], rowHeights[v]));
            }
            mRows.addView(rowLayouts[v], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Measures the view at its own size (fixed sizes kept, others wrapped); returns its width. */
    private static int measuredWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = getChildMeasureSpec(unspecified, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.width);
        int heightSpec = getChildMeasureSpec(unspecified, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth();
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** A horizontal scroller that moves its partner to the same position. */
    private static class SyncScrollView extends HorizontalScrollView {

        SyncScrollView mPartner;
        private boolean mSyncing;

        SyncScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mPartner != null && !mSyncing) {
                mPartner.mSyncing = true;
                mPartner.scrollTo(l, 0);
                mPartner.mSyncing = false;
            }
        }
    }
}
