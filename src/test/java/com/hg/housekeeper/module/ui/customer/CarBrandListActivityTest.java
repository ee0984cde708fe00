/*
 * Drives the new-customer screen's car page through the model pickers twice in one run: first down
 * the brand, series and model lists, then through the search screen and its result pager. After
 * each pick, the same model TextView on the page is checked for the chosen text. Robolectric only
 * records a started intent, so each next screen is built from the intent its predecessor started.
 * The helpers at the end find rows by their exact visible text and click them.
 */
package com.hg.housekeeper.module.ui.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * From the new customer's car page a model is picked by brand, series and model, or by
 * searching; the pick comes back into the car page. An empty keyword is refused.
 */
public class CarBrandListActivityTest extends MainScreenTest {

    @Test
    public void pickedModelsComeBackIntoTheCarPage() throws Exception {
        CustomerQueryActivity query = CustomerQueryActivityTest.openQuery(openMain(MANAGER, MANAGER_PASSWORD));
        query.findViewById(R.id.tvRight).performClick();
        CustomerCreateActivity create = Robolectric.buildActivity(CustomerCreateActivity.class,
                waitForStarted(query, CustomerCreateActivity.class)).setup().get();
        ((ViewPager) create.findViewById(R.id.vpContent)).setCurrentItem(1);
        // The car fields sit on the pager's second page, and findViewById returns null until that
        // page's views exist, so the test waits before reading the field.
        assertTrue(waitFor(() -> create.findViewById(R.id.tvSelectCardType) != null));
        TextView model = (TextView) create.findViewById(R.id.tvSelectCardType);

        // brand, series, model
        model.performClick();
        CarBrandListActivity brands = Robolectric.buildActivity(CarBrandListActivity.class,
                waitForStarted(create, CarBrandListActivity.class)).setup().get();
        RecyclerView brandRows = (RecyclerView) brands.findViewById(R.id.rvCar);
        // The check is a prefix of the list's text in row order, so it pins the order of the first
        // five brands as well as their presence.
        assertTrue(waitFor(() -> textOf(brandRows).startsWith("本田\n别克\n宝马\n大众\n丰田")));
        // The click goes to the row's title view, not to the row itself.
        rowHolding(brandRows, "大众").findViewById(R.id.tvTitle).performClick();
        CarSeriesListActivity series = Robolectric.buildActivity(CarSeriesListActivity.class,
                waitForStarted(brands, CarSeriesListActivity.class)).setup().get();
        assertTrue(waitFor(() -> textOf(series.getRecyclerView()).contains("帕萨特")));
        rowHolding(series.getRecyclerView(), "朗逸").performClick();
        CarModeListActivity models = Robolectric.buildActivity(CarModeListActivity.class,
                waitForStarted(series, CarModeListActivity.class)).setup().get();
        assertTrue(waitFor(() -> textOf(models.getRecyclerView()).contains("2015款 1.6L 手动风尚版")));
        rowHolding(models.getRecyclerView(), "2015款 1.6L 自动舒适版").performClick();
        // Picking a model finishes the model list. The pick reaches the create screen as brand,
        // series and model joined without separators, as the next line expects.
        assertTrue(models.isFinishing());
        assertTrue(waitFor(() -> "大众朗逸2015款 1.6L 自动舒适版".contentEquals(model.getText())));

        // searching
        model.performClick();
        CarBrandListActivity again = Robolectric.buildActivity(CarBrandListActivity.class,
                waitForStarted(create, CarBrandListActivity.class)).setup().get();
        again.findViewById(R.id.ivRight).performClick();
        Intent searchIntent = waitForStarted(again, CustomerCarSearchActivity.class);
        assertNotNull("the search icon opened nothing", searchIntent);
        CustomerCarSearchActivity search = Robolectric.buildActivity(CustomerCarSearchActivity.class, searchIntent).setup().get();
        // The keyword field is still empty here, so this click must only show the toast; the real
        // search follows once text is set.
        search.findViewById(R.id.tvSearch).performClick();
        assertTrue(waitForToast("请输入关键字搜索"));
        ((EditText) search.findViewById(R.id.edtSearch)).setText("雅阁");
        search.findViewById(R.id.tvSearch).performClick();
        CustomerCarResultActivity result = Robolectric.buildActivity(CustomerCarResultActivity.class,
                waitForStarted(search, CustomerCarResultActivity.class)).setup().get();
        // The result is read from the whole window because the results sit inside pager pages
        // rather than in a single list.
        assertTrue(waitFor(() -> textOf(result.getWindow().getDecorView()).contains("2016款 2.0L LX 舒适版")));
        ((ViewPager) result.findViewById(R.id.vpContent)).setCurrentItem(2);
        // rowHolding searches the whole pager, but it only matches views that are shown, so the
        // third page must be selected first.
        View row = rowHolding(result.findViewById(R.id.vpContent), "2016款 2.0L LX 舒适版");
        row.performClick();
        assertTrue(waitFor(() -> "本田雅阁2016款 2.0L LX 舒适版".contentEquals(model.getText())));
    }

    /** The row (a child of a list) under the view that shows the text. */
    private static View rowHolding(View root, String text) throws InterruptedException {
        // A one-element array lets the lambda store the view it found, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        assertTrue("no row " + text, waitFor(() -> (found[0] = find(root, text)) != null));
        View row = found[0];
        // Climbs from the matching text view until its parent is a RecyclerView, so the click
        // lands on the list item. The text must therefore sit inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View view, String text) {
        // A depth-first search in child order. It matches only the exact full text via
        // contentEquals, not a substring, and only a shown view, so copies on hidden pages are
        // skipped; the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing under this view matched. rowHolding keeps polling until waitFor gives
        // up.
        return null;
    }
}
