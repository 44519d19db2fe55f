package com.valnolor.mvpbase;

/**
 * Holds the view a presenter drives between attachView and detachView.
 */
public class BasePresenter<T> {
    private T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public T getView() {
        return view;
    }

    public void release() {
        detachView();
    }

    public void onDestroy() {
        detachView();
    }
}
