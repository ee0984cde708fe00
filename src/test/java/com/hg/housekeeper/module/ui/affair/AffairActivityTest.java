/*
 * Checks the 事务统计 screen: the summary for the user's store, the 历史/本月 switch, the staff rows,
 * another store's figures, and the overdue list that a figure opens. figures joins five text views
 * into one line so one string compare covers the summary. For example, 1 done of 7 gives 14.29%,
 * followed by the waiting, overdue, given-up and done counts. fragment searches the activity's
 * fragments and their children depth first, so it also finds fragments nested in other fragments.
 */
package com.hg.housekeeper.module.ui.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * 事务统计 shows the return visits of the user's store (stubs/standin/coupon-visit.json) and of
 * each of its employees; another store of the group shows its own, and a figure opens its tasks.
 */
public class AffairActivityTest extends MainScreenTest {

    @Test
    public void figuresOfTheStoreItsStaffAndAnotherStore() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.TRANSACTION);
        AffairActivity affairs = open(main, AffairActivity.class);
        // 长安路店 ever: 2 waiting, 3 overdue, 1 given up, 1 done of 7
        assertTrue(waitFor(() -> "14.29% 2 3 1 1".equals(figures(affairs))));
        // it opens on 历史, checked; 本月 leaves out the task given up last year
        assertTrue(((RadioButton) affairs.findViewById(R.id.rbtnHistory)).isChecked());
        // After the switch to 本月, 已失效 must fall to 0. Going back to 历史 must restore the full
        // figures.
        affairs.findViewById(R.id.rbtnMonth).performClick();
        assertTrue(waitFor(() -> "0".contentEquals(((TextView) affairs.findViewById(R.id.tvInvalid)).getText())));
        affairs.findViewById(R.id.rbtnHistory).performClick();
        assertTrue(waitFor(() -> "14.29% 2 3 1 1".equals(figures(affairs))));
        AffairDataFragment staff = fragment(affairs, AffairDataFragment.class);
        // 张三's row shows his own ratio of 20.00%, and 李四 must also have a row.
        assertTrue(textOf(rowWith(staff.getRecyclerView(), "张三")).contains("20.00%"));
        rowWith(staff.getRecyclerView(), "李四");

        // Tapping another store reloads the summary for that store: 0.00% with 1 waiting and 1
        // overdue.
        rowWith((RecyclerView) affairs.findViewById(R.id.rvStore), "华光汽修雁塔店").performClick();
        assertTrue(waitFor(() -> "0.00% 1 1 0 0".equals(figures(affairs))));
        affairs.findViewById(R.id.llOverdue).performClick();
        AffairListActivity overdue = open(affairs, AffairListActivity.class);
        // The detail fragment appears and fills asynchronously, so both its presence and its
        // one-row list are awaited.
        assertTrue(waitFor(() -> fragment(overdue, AffairOverDueDetailFragment.class) != null
                && fragment(overdue, AffairOverDueDetailFragment.class).getPresenter().mDataList.size() == 1));
        assertEquals("吴十", fragment(overdue, AffairOverDueDetailFragment.class).getPresenter().mDataList.get(0).mCustomerName);
    }

    private static String figures(AffairActivity affairs) {
        StringBuilder figures = new StringBuilder();
        for (int id : new int[]{R.id.tvCompletionRatio, R.id.tvUnHandled, R.id.tvOverdue, R.id.tvInvalid, R.id.tvHandled}) {
            TextView figure = (TextView) affairs.findViewById(id);
            // A missing view adds an empty field but keeps its separator, so field positions stay
            // aligned; only the first field gets no leading space.
            figures.append(figures.length() == 0 ? "" : " ").append(figure == null ? "" : figure.getText());
        }
        return figures.toString();
    }

    /** The screen's fragment of this type, however deep; null when there is none. */
    static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        return find(screen.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F find(FragmentManager fragments, Class<F> type) {
        for (Fragment fragment : fragments.getFragments()) {
            // A match is returned as is. Any other fragment has its child manager searched, and a
            // null slot in the list is skipped.
            F found = type.isInstance(fragment) ? type.cast(fragment) : fragment == null ? null : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        // Reached when no fragment at any depth matches.
        return null;
    }
}
