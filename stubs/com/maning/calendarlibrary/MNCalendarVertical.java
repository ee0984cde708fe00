// Stand-in for MNCalendar (com.maning.calendarlibrary): a vertically scrolling list of months on
// which a date range is picked with two taps.
package com.maning.calendarlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the {@value #MONTHS} months up to the current one, newest at the bottom. The first tap
 * picks the start day, the second the end day (on or after the start; an earlier day starts
 * again), and then the listener gets both days at 00:00. Days after today cannot be picked.
 */
public class MNCalendarVertical extends LinearLayout {

    /** Receives each completed range. */
    public interface OnCalendarRangeChooseListener {
        void onRangeDate(Date startDate, Date endDate);
    }

    private static final int MONTHS = 24;
    private static final int COLOR_SELECTED = Color.parseColor("#3F88F5");
    private static final int COLOR_IN_RANGE = Color.parseColor("#DCE8FC");
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#C8C8C8");
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final float mDensity;
    private final Calendar mFirstMonth;
    private final long mToday;
    private final RecyclerView mList;
    private long mStart = -1;
    private long mEnd = -1;
    private OnCalendarRangeChooseListener mListener;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mDensity = context.getResources().getDisplayMetrics().density;

        Calendar today = dayStart(Calendar.getInstance());
        mToday = today.getTimeInMillis();
        mFirstMonth = (Calendar) today.clone();
        mFirstMonth.set(Calendar.DAY_OF_MONTH, 1);
        mFirstMonth.add(Calendar.MONTH, -(MONTHS - 1));

        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        week.setBackgroundColor(Color.WHITE);
        for (String day : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            week.addView(tv, new LayoutParams(0, (int) (36 * mDensity), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mList = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        mList.setLayoutManager(manager);
        mList.setAdapter(new MonthAdapter());
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        mListener = listener;
    }

    private void onDayTapped(long day) {
        if (day > mToday) {
            return;
        }
        if (mStart < 0 || mEnd >= 0 || day < mStart) {
            mStart = day;
            mEnd = -1;
        } else {
            mEnd = day;
            if (mListener != null) {
                mListener.onRangeDate(new Date(mStart), new Date(mEnd));
            }
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    private static Calendar dayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MonthView view = new MonthView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Calendar month = (Calendar) mFirstMonth.clone();
            month.add(Calendar.MONTH, position);
            ((MonthView) holder.itemView).setMonth(month);
        }

        @Override
        public int getItemCount() {
            return MONTHS;
        }
    }

    /** One month: a title line and a grid of weeks, Sunday first. */
    private class MonthView extends View {

        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mTitleHeight = 40 * mDensity;
        private final float mRowHeight = 48 * mDensity;
        private Calendar mMonth;
        private int mOffset;
        private int mDays;

        MonthView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setMonth(Calendar month) {
            mMonth = month;
            mOffset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            mDays = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private int rows() {
            return (mOffset + mDays + 6) / 7;
        }

        private long dayMillis(int day) {
            Calendar c = (Calendar) mMonth.clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            return c.getTimeInMillis();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = mMonth == null ? 6 : rows();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    (int) (mTitleHeight + rows * mRowHeight));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMonth == null) {
                return;
            }
            float cell = getWidth() / 7f;
            mTextPaint.setColor(COLOR_TEXT);
            mTextPaint.setTextSize(15 * mDensity);
            canvas.drawText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月",
                    getWidth() / 2f, mTitleHeight * 0.65f, mTextPaint);
            mTextPaint.setTextSize(14 * mDensity);
            for (int day = 1; day <= mDays; day++) {
                int index = mOffset + day - 1;
                float cx = (index % 7 + 0.5f) * cell;
                float top = mTitleHeight + (index / 7) * mRowHeight;
                float cy = top + mRowHeight / 2;
                long millis = dayMillis(day);
                boolean edge = millis == mStart || millis == mEnd;
                boolean inside = mStart >= 0 && mEnd >= 0 && millis > mStart && millis < mEnd;
                if (inside) {
                    mFillPaint.setColor(COLOR_IN_RANGE);
                    canvas.drawRect(index % 7 * cell, top + 4 * mDensity, (index % 7 + 1) * cell,
                            top + mRowHeight - 4 * mDensity, mFillPaint);
                }
                if (edge) {
                    mFillPaint.setColor(COLOR_SELECTED);
                    canvas.drawCircle(cx, cy, Math.min(cell, mRowHeight) / 2 - 4 * mDensity, mFillPaint);
                }
                mTextPaint.setColor(edge ? Color.WHITE
                        : millis > mToday ? COLOR_DISABLED
                        : millis == mToday ? COLOR_SELECTED : COLOR_TEXT);
                canvas.drawText(String.valueOf(day), cx,
                        cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mMonth == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > mTitleHeight) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) ((event.getY() - mTitleHeight) / mRowHeight);
                int day = row * 7 + Math.min(column, 6) - mOffset + 1;
                if (day >= 1 && day <= mDays) {
                    onDayTapped(dayMillis(day));
                }
                return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
