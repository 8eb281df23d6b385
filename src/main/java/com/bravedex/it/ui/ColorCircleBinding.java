/*
 * Holds direct references to a layout's root LinearLayout and its colorCircle ImageView, and
 * tracks pending work in one dirty-flag word guarded by the instance lock.
 */
package com.bravedex.it.ui;

import android.b.e_2;
import android.b.h;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravedex.maker.wallpaper.creator.R;

public class ColorCircleBinding extends h
{

    private static final h.b_2 sIncludes = null;
    /**
     * Pairs the colorCircle id with slot 1 of the array the constructor reads back; slot 0 is cast
     * as the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView colorCircle;
    private long mDirtyFlags;
    public final LinearLayout rootLayout;

    static 
    {
        sViewsWithIds.put(R.id.colorCircle, 1);
    }

    public ColorCircleBinding(e_2 bindingComponent, View view)
    {
        super(bindingComponent, view, 0);
        // All bits set, so c reports pending work until b clears them.
        mDirtyFlags = -1L;
        // Asks for two slots, matching index 0 for the root and index 1 for the id mapped above.
        Object aobj[] = a(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        colorCircle = (ImageView)aobj[1];
        rootLayout = (LinearLayout)aobj[0];
        rootLayout.setTag(null);
        a(view);
        markDirtyAndRebind();
    }

    // Executes the bindings; this layout has no bound expressions, so only the dirty flags are cleared
    @Override
    protected void b()
    {
        synchronized (this)
        {
            long l = mDirtyFlags;
            mDirtyFlags = 0L;
            return;
        }
    }

    // Reports whether bindings are still pending
    @Override
    public boolean c()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    public void markDirtyAndRebind()
    {
        synchronized (this)
        {
            // The flag is set under the lock, and e is called only after the lock is released.
            mDirtyFlags = 1L;
        }
        e();
    }
}
