// Stand-in for Nucleus: the presenter life cycle (create, save, take/drop view, destroy).
package nucleus.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A presenter outlives its view: it is created once, gets the view while the view is resumed
 * ({@link #takeView}) and loses it when paused ({@link #dropView}), and is destroyed when the view
 * goes away for good.
 *
 * @param <V> the view type
 */
public class Presenter<V> {

    @Nullable
    private V view;

    /** Called once after creation; {@code savedState} is what {@link #onSave} wrote, or null. */
    protected void onCreate(@Nullable Bundle savedState) {
    }

    /** Called once when the presenter is no longer needed. */
    protected void onDestroy() {
    }

    /** Writes the state {@link #onCreate} gets back after the process was recreated. */
    protected void onSave(Bundle state) {
    }

    /** Called after a view has been attached. */
    protected void onTakeView(V view) {
    }

    /** Called before the view is detached. */
    protected void onDropView() {
    }

    /** The attached view, or null while none is attached. */
    @Nullable
    public V getView() {
        return view;
    }

    public void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        onDestroy();
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(V view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }
}
