// Stand-in for Nucleus: names the presenter class a view (activity or fragment) creates for itself.
package nucleus.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

import nucleus.presenter.Presenter;

/**
 * Put on a view class; the view's base class instantiates {@link #value()} through its no-argument
 * constructor. Inherited, so a subclass without its own annotation keeps the parent's presenter.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
