/*
 * Hook contract for compound views: inflate a layout, return its id, look up child views, register
 * listeners and read XML attributes.
 */
package com.valnolor.creditloan.view.widget.comm;

import android.content.Context;
import android.util.AttributeSet;

public interface ILayoutView
{

    /**
     * 加载XML布局资源，只能在构造函数中使用
     */
    public void inflate(int layoutId);

    /**
     * 返回 LayoutId
     */
    public int getLayoutId();

    /**
     * 查询View
     */
    public void findViews();

    /**
     * 注册所有的监听器
     */
    public void listener();

    /**
     * 实例化所有的属性
     */
    public void setAttribute(Context context, AttributeSet attrs);
}
