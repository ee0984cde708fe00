// Stand-in for Nucleus (RxJava 1): restartable requests whose results wait for an attached view.
package nucleus.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter with RxJava helpers.
 * <p>
 * A restartable is a request registered under an id in {@link #onCreate}; {@link #start} runs it
 * (again). Ids still running when the state is saved are restarted when the presenter is created
 * from that state. The deliver transformers hold results (and errors) until a view is attached and
 * hand them over as {@link Delivery} on the main thread; {@link #split} turns a delivery into a
 * call of {@code onNext(view, value)} or {@code onError(view, throwable)}.
 *
 * @param <V> the view type
 */
public class RxPresenter<V> extends Presenter<V> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    /** The attached view, or null while none is attached; completes when destroyed. */
    private final BehaviorSubject<V> views = BehaviorSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Map<Integer, Func0<Subscription>> restartables = new HashMap<>();
    private final Map<Integer, Subscription> restartableSubscriptions = new HashMap<>();
    private final ArrayList<Integer> requested = new ArrayList<>();

    /** Emits the current view (null when detached) and every later change. */
    public Observable<V> view() {
        return views;
    }

    /** Keeps a subscription until the presenter is destroyed. */
    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Unsubscribes and forgets a subscription given to {@link #add}. */
    public void remove(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    /** Registers a restartable; it is started at once if it was running when the state was saved. */
    public void restartable(int restartableId, Func0<Subscription> factory) {
        restartables.put(restartableId, factory);
        if (requested.contains(restartableId)) {
            start(restartableId);
        }
    }

    /** Runs the restartable registered under the id, stopping its previous run first. */
    public void start(int restartableId) {
        Func0<Subscription> factory = restartables.get(restartableId);
        // In this stub an id with no registered restartable throws IllegalStateException before
        // anything changes, unlike Nucleus, which calls the missing factory and fails with a
        // NullPointerException.
        if (factory == null) {
            throw new IllegalStateException("No restartable registered with id " + restartableId);
        }
        stop(restartableId);
        requested.add(restartableId);
        restartableSubscriptions.put(restartableId, factory.call());
    }

    /** Unsubscribes the current run of the restartable, if any. */
    public void stop(int restartableId) {
        requested.remove((Integer) restartableId);
        Subscription subscription = restartableSubscriptions.remove(restartableId);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** Restartable that delivers only the first result (or error) of each run. */
    public <T> void restartableFirst(int restartableId, Func0<Observable<T>> observableFactory,
            Action2<V, T> onNext, @Nullable Action2<V, Throwable> onError) {
        restartable(restartableId, () -> observableFactory.call()
                .compose(this.<T>deliverFirst())
                .subscribe(split(onNext, onError)));
    }

    public <T> void restartableFirst(int restartableId, Func0<Observable<T>> observableFactory,
            Action2<V, T> onNext) {
        restartableFirst(restartableId, observableFactory, onNext, null);
    }

    /** Restartable that delivers the latest result again to every view that attaches. */
    public <T> void restartableLatestCache(int restartableId, Func0<Observable<T>> observableFactory,
            Action2<V, T> onNext, @Nullable Action2<V, Throwable> onError) {
        restartable(restartableId, () -> observableFactory.call()
                .compose(this.<T>deliverLatestCache())
                .subscribe(split(onNext, onError)));
    }

    /** Restartable that delivers all results of the run again to every view that attaches. */
    public <T> void restartableReplay(int restartableId, Func0<Observable<T>> observableFactory,
            Action2<V, T> onNext, @Nullable Action2<V, Throwable> onError) {
        restartable(restartableId, () -> observableFactory.call()
                .compose(this.<T>deliverReplay())
                .subscribe(split(onNext, onError)));
    }

    /** Waits for the first item or error, then for a view, and delivers it once. */
    public <T> Observable.Transformer<T, Delivery<V, T>> deliverFirst() {
        return observable -> observable
                .materialize()
                .filter(notification -> !notification.isOnCompleted())
                .take(1)
                .switchMap(notification -> views
                        .filter(view -> view != null)
                        .take(1)
                        .map(view -> new Delivery<>(view, notification)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Delivers the latest item or error whenever it changes or a view attaches. */
    public <T> Observable.Transformer<T, Delivery<V, T>> deliverLatestCache() {
        return observable -> Observable
                .combineLatest(views,
                        observable.materialize().filter(notification -> !notification.isOnCompleted()),
                        (view, notification) -> view == null ? null : new Delivery<>(view, notification))
                .filter(delivery -> delivery != null)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Delivers every item or error so far to each view that attaches, and later ones as they come. */
    public <T> Observable.Transformer<T, Delivery<V, T>> deliverReplay() {
        return observable -> {
            ReplaySubject<Notification<T>> cache = ReplaySubject.create();
            Subscription source = observable.materialize()
                    .filter(notification -> !notification.isOnCompleted())
                    .subscribe(cache);
            return views
                    .switchMap(view -> view == null
                            ? Observable.<Delivery<V, T>>never()
                            : cache.map(notification -> new Delivery<>(view, notification)))
                    .doOnUnsubscribe(source::unsubscribe)
                    .observeOn(AndroidSchedulers.mainThread());
        };
    }

    /** Calls {@code onNext} for a delivered item and {@code onError} (when given) for an error. */
    public <T> Action1<Delivery<V, T>> split(Action2<V, T> onNext, @Nullable Action2<V, Throwable> onError) {
        return delivery -> delivery.split(onNext, onError);
    }

    /** Like {@link #split(Action2, Action2)}; errors are dropped. */
    public <T> Action1<Delivery<V, T>> split(Action2<V, T> onNext) {
        return split(onNext, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        if (savedState != null) {
            ArrayList<Integer> saved = savedState.getIntegerArrayList(REQUESTED_KEY);
            if (saved != null) {
                requested.addAll(saved);
            }
        }
    }

    @Override
    protected void onDestroy() {
        views.onCompleted();
        subscriptions.unsubscribe();
        for (Subscription subscription : restartableSubscriptions.values()) {
            subscription.unsubscribe();
        }
        restartableSubscriptions.clear();
    }

    @Override
    protected void onSave(Bundle state) {
        // Runs that already finished need no restart.
        for (int i = requested.size() - 1; i >= 0; i--) {
            Subscription subscription = restartableSubscriptions.get(requested.get(i));
            if (subscription != null && subscription.isUnsubscribed()) {
                requested.remove(i);
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @Override
    protected void onTakeView(V view) {
        views.onNext(view);
    }

    @Override
    protected void onDropView() {
        views.onNext(null);
    }

    /** A view together with an item or error meant for it. */
    public static final class Delivery<V, T> {

        private final V view;
        private final Notification<T> notification;

        public Delivery(V view, Notification<T> notification) {
            this.view = view;
            this.notification = notification;
        }

        public void split(Action2<V, T> onNext, @Nullable Action2<V, Throwable> onError) {
            if (notification.isOnNext()) {
                onNext.call(view, notification.getValue());
            } else if (notification.isOnError() && onError != null) {
                onError.call(view, notification.getThrowable());
            }
        }
    }
}
