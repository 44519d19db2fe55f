/*
 * Template RelativeLayout for compound views. The constructors inflate the layout from getLayoutId
 * and then call findViews, and the attribute constructor also calls setAttribute and listener.
 * Subclasses override these hooks, which run before the subclass's own field initializers.
 */
package com.valnolor.creditloan.view.widget.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class BaseRelativeLayoutView extends RelativeLayout implements ILayoutView
{

    public BaseRelativeLayoutView(Context context)
    {
        super(context);
        inflate(getLayoutId());
        findViews();
    }

    public BaseRelativeLayoutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(getLayoutId());
        findViews();
        setAttribute(context, attrs);

        listener();
    }

    @Override
    public void inflate(int layoutId)
    {
        // A layout id of -1, the default here, skips inflation; attachToRoot true makes the
        // inflated views children of this view.
        if (layoutId != -1)
        {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(layoutId, this, true);
        }
    }

    @Override
    public int getLayoutId()
    {
        return -1;
    }

    @Override
    public void findViews()
    {

    }

    @Override
    public void listener()
    {

    }

    @Override
    public void setAttribute(Context context, AttributeSet attrs)
    {
    }

}
