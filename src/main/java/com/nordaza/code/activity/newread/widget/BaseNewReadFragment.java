/*
 * Base for the fragments of the new reading screen. It holds the reading activity and its fragment
 * listener, and turns the pager's visibility hint into onBecomeVisible or onBecomeHidden calls.
 * Becoming visible starts a loadData that each subclass supplies.
 */
package com.nordaza.code.activity.newread.widget;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nordaza.code.activity.newread.BaseNewReadActivity;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;

public abstract class BaseNewReadFragment extends Fragment
{
    protected LibraryNewReadFragmentActivity.NewReadFragmentListener listener = null;
    protected boolean userVisible;//该fragment是否可见的标志
    public BaseNewReadActivity readActivity = null;

    /**
     * Needed so the framework can recreate the fragment. readActivity and listener are then taken
     * from the host in onAttach.
     */
    public BaseNewReadFragment()
    {

    }

    /**
     * For direct creation by the host. The references set here survive onAttach, which only fills
     * them when readActivity is still null.
     */
    public BaseNewReadFragment(BaseNewReadActivity readActivity, LibraryNewReadFragmentActivity.NewReadFragmentListener listener)
    {
        this.readActivity = readActivity;
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (readActivity == null)
        {
            // The cast requires the host to be a BaseNewReadActivity; any other host throws
            // ClassCastException here. Assigning it as the listener relies on that activity type
            // implementing the listener interface.
            readActivity = (BaseNewReadActivity) context;
            listener = readActivity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint())
        {
            userVisible = true;
            onBecomeVisible();
        }
        else
        {
            userVisible = false;
            onBecomeHidden();
        }
    }


    /**
     * Subclasses that override this must call super or loadData themselves, or visible pages stop
     * loading.
     */
    protected void onBecomeVisible()
    {
        loadData();
    }

    /**
     * when fragment become visible
     */
    protected abstract void loadData();

    protected void onBecomeHidden()
    {

    }

    public LibraryNewReadFragmentActivity.NewReadFragmentListener getListener()
    {
        return listener;
    }

    public void setListener(LibraryNewReadFragmentActivity.NewReadFragmentListener listener)
    {
        this.listener = listener;
    }

    public BaseNewReadActivity getReadActivity()
    {
        return readActivity;
    }

    public void setReadActivity(BaseNewReadActivity readActivity)
    {
        this.readActivity = readActivity;
    }
}
