package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.content.Intent;

import com.hg.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The guide's last page leads to the login form. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageEntersLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // The jump is made without smooth scrolling, then the looper is idled so the pager creates
        // the last page's fragment.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // Once the page exists, instantiateItem returns the fragment already created for position
        // 2.
        GuideFragment last = (GuideFragment) pager.getAdapter().instantiateItem(pager, 2);
        last.getView().findViewById(R.id.ivEnter).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
