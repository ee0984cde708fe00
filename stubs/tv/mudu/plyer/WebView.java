// Stand-in for the Mudu live-video player SDK (tv.mudu.plyer), a device/service SDK: a player view
// that shows nothing. It keeps the pages it was asked to load so that back navigation behaves.
package tv.mudu.plyer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WebView extends FrameLayout {

    private final List<String> mHistory = new ArrayList<>();
    private FrameLayout mFullView;
    private boolean mPaused;
    private boolean mDestroyed;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The container the player would use for full-screen video. */
    public void setFullView(FrameLayout fullView) {
        mFullView = fullView;
    }

    /** Opens the page; ignored once destroyed or for an empty URL. */
    public void loadUrl(String url) {
        if (mDestroyed || url == null || url.isEmpty()) {
            return;
        }
        mHistory.add(url);
    }

    public boolean canGoBack() {
        return !mDestroyed && mHistory.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) {
            mHistory.remove(mHistory.size() - 1);
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    /** Releases the player; safe to call more than once. */
    public void destroy() {
        mDestroyed = true;
        mHistory.clear();
        mFullView = null;
    }
}
