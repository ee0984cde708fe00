// Stand-in for ExcelPanel (cn.zhouchaoyuan.excelpanel): holds a table's top headers, left headers
// and cells, and makes and fills their views for an ExcelPanel.
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> top header (one per column)
 * @param <L> left header (one per row)
 * @param <M> cell value; the cell of row {@code v} and column {@code h} is majorData[v][h]
 */
public abstract class BaseExcelPanelAdapter<T, L, M> {

    protected final Context mContext;
    private List<L> mLeftData = new ArrayList<>();
    private List<T> mTopData = new ArrayList<>();
    private List<List<M>> mMajorData = new ArrayList<>();
    private ExcelPanel mPanel;

    public BaseExcelPanelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole table and redraws the panel: one left header per row of majorData and one
     * top header per entry of each row.
     */
    public void setAllData(List<L> leftData, List<T> topData, List<List<M>> majorData) {
        mLeftData = leftData == null ? new ArrayList<>() : leftData;
        mTopData = topData == null ? new ArrayList<>() : topData;
        mMajorData = majorData == null ? new ArrayList<>() : majorData;
        if (mPanel != null) {
            mPanel.rebuild();
        }
    }

    public int getTopItemCount() {
        return mTopData.size();
    }

    public int getLeftItemCount() {
        return mLeftData.size();
    }

    public T getTopItem(int position) {
        return mTopData.get(position);
    }

    public L getLeftItem(int position) {
        return mLeftData.get(position);
    }

    /** The cell in row {@code verticalPosition}, column {@code horizontalPosition}. */
    public M getMajorItem(int verticalPosition, int horizontalPosition) {
        return mMajorData.get(verticalPosition).get(horizontalPosition);
    }

    void attach(ExcelPanel panel) {
        mPanel = panel;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition);

    public abstract RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position);

    /** The view in the corner above the left headers and left of the top headers. */
    public abstract View onCreateTopLeftView();
}
