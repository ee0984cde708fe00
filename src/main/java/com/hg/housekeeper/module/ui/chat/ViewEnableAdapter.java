/*
 * Works out, off the calling thread, whether the current selection of conversations allows sending
 * and pinning, and reports it to one shared listener. init must run before notifyChanged, since it
 * sets the listener and creates the executor the check runs on; setViewEnableListener swaps only
 * the listener.
 */
package com.hg.housekeeper.module.ui.chat;

import android.text.TextUtils;

import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.utils.threadpool.ThreadPoolHelp;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 处理listactivity统一的view的enable属性
 */

public class ViewEnableAdapter
{

    /**
     * Single shared instance, created lazily by getInstance.
     */
    static volatile ViewEnableAdapter viewEnableAdapter;
    private OnViewEnableListener viewEnableListener;
    private ExecutorService executorService;

    public static ViewEnableAdapter getInstance()
    {
        if (viewEnableAdapter == null)
        {
            viewEnableAdapter = new ViewEnableAdapter();
        }
        return viewEnableAdapter;
    }

    public void init(OnViewEnableListener viewEnableListener)
    {
        this.viewEnableListener = viewEnableListener;
        executorService = ThreadPoolHelp.Builder.fixed(5).name("mapPool").builder();
    }

    public void notifyChanged(final Map<Integer, Conversation> maps)
    {

        // The listener is called from a pool thread, not the caller's thread.
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (maps != null && maps.size() > 0)
                {
                    boolean canSend = false;
                    boolean canToTop = false;
                    for (Map.Entry<Integer, Conversation> entry : maps.entrySet())
                    {
                        Conversation cvsn = entry.getValue();
                        // Once true, canToTop stays true, so it ends true exactly when some
                        // selected conversation has mIsTop false; e.g. two entries, pinned then
                        // unpinned, give false then true.
                        if (!canToTop && cvsn.mIsTop)
                        {
                            canToTop = false;
                        } else
                        {
                            canToTop = true;
                        }
                        // Same pattern: canSend ends true if any selected conversation has a
                        // non-empty mOpenId.
                        if (!canSend && TextUtils.isEmpty(cvsn.mOpenId))
                        {
                            canSend = false;
                        } else
                        {
                            canSend = true;
                        }
                    }
                    viewEnableListener.onMapChanged(true, canSend, canToTop);
                } else
                {
                    // A null or empty map reports hasMaps false with both flags false.
                    viewEnableListener.onMapChanged(false, false, false);
                }

            }
        });

    }

    public void setViewEnableListener(OnViewEnableListener viewEnableListener)
    {
        this.viewEnableListener = viewEnableListener;
    }

    public interface OnViewEnableListener
    {
        /**
         *
         * @param hasMaps 如果hasMaps是false，忽略后两个boolean
         * @param canSend
         * @param canToTop
         */
        void onMapChanged(boolean hasMaps, boolean canSend, boolean canToTop);
    }
}
