/*
 * Lets the user supply three pictures for the positive, opposite and business slots, uploads each
 * new pick, and enables submit once all three are present. onCreate attaches the presenter and
 * starts three no-cache downloads of any pictures already on the server, with a wait dialog shown
 * meanwhile. Tapping a slot opens a chooser panel and stores that slot's request code (1000, 1001
 * or 1002) in pendingPicType. The camera or album button passes that code to PhotoPicker, and
 * onActivityResult routes the result back to the slot by the same code. The submit button's
 * enabled state is recomputed after each download callback and on each presenter onRefresh.
 */
package com.valnolor.creditloan.view.page.perfectInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.AsyncImageView;
import com.valnolor.creditloan.view.widget.CTitle;
import com.valnolor.http.RequestInfo;

import unnamed.ImageUploadPresenter;
import unnamed.ImageUtils;
import unnamed.PhotoPicker;
import unnamed.RefreshView;

/**
 * 用户资料完善页面（三张图片上传）
 */
public class PerfectInfoUploadPicActivity extends BaseActivity implements View.OnClickListener, RefreshView {
    private CTitle title;
    private RelativeLayout positiveLayout;
    private RelativeLayout oppositeLayout;
    private RelativeLayout businessLayout;
    private RelativeLayout picturesLayout;
    private Button submitButton;
    private AsyncImageView positiveImage;
    private AsyncImageView oppositeImage;
    private AsyncImageView businessImage;
    private TextView cancelButton;
    private TextView takePhotoButton;
    private TextView albumButton;
    private PhotoPicker photoPicker;
    private ImageUploadPresenter presenter;

    /**
     * 0 until a slot is tapped; after that it holds 1000, 1001 or 1002, which PhotoPicker uses as
     * the request code.
     */
    private int pendingPicType = 0;// 上传图片类别

    /**
     * Each flag is set to 1 only by a successful pick in onActivityResult and is never reset, so a
     * slot stays counted once picked.
     */
    private int positiveCheck = 0;
    private int oppositeCheck = 0;
    private int businessCheck = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_info_upload_pic);
        presenter = new ImageUploadPresenter();
        presenter.attachView(this);
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        title = (CTitle) findViewById(R.id.title);
        positiveLayout = (RelativeLayout) findViewById(R.id.positive);
        oppositeLayout = (RelativeLayout) findViewById(R.id.opposite);
        businessLayout = (RelativeLayout) findViewById(R.id.businessPhoto);
        picturesLayout = (RelativeLayout) findViewById(R.id.getPicturesL);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        takePhotoButton = (TextView) findViewById(R.id.takePhotoBtn);
        albumButton = (TextView) findViewById(R.id.albumBtn);
        positiveImage = (AsyncImageView) findViewById(R.id.positiveId);
        oppositeImage = (AsyncImageView) findViewById(R.id.oppositeId);
        businessImage = (AsyncImageView) findViewById(R.id.businessPhotoId);

        positiveLayout.setOnClickListener(this);
        oppositeLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);

        title.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCancel();
            }
        });

        // The dialog stays up until all three load callbacks have fired, because onImageLoaded
        // hides it only when loadedCount reaches 3.
        showWaitDialog();
        positiveImage.downloadNoCache(getResources().getString(R.string.url) + RequestInfo.DOWNLOADIDIMG_POSITIVE.getUrl());
        oppositeImage.downloadNoCache(getResources().getString(R.string.url) + RequestInfo.DOWNLOADIDIMG_OPPOSITE.getUrl());
        businessImage.downloadNoCache(getResources().getString(R.string.url) + RequestInfo.DOWNLOADIDIMG_BUSINESS.getUrl());

        positiveImage.setLoadedListener(new AsyncImageView.OnLoadedListener() {
            @Override
            public void loaded(Bitmap bitmap) {
                onImageLoaded(positiveImage, bitmap);
            }
        });

        oppositeImage.setLoadedListener(new AsyncImageView.OnLoadedListener() {
            @Override
            public void loaded(Bitmap bitmap) {
                onImageLoaded(oppositeImage, bitmap);
            }
        });

        businessImage.setLoadedListener(new AsyncImageView.OnLoadedListener() {
            @Override
            public void loaded(Bitmap bitmap) {
                onImageLoaded(businessImage, bitmap);
            }
        });
    }

    /**
     * loadedCount counts every download callback, including those with a null bitmap;
     * validImageCount counts only the non-null ones. Example: two stored pictures and one missing
     * gives loadedCount 3 and validImageCount 2, so the dialog hides but submit stays disabled.
     */
    private int loadedCount = 0;
    private int validImageCount = 0;

    /**
     * A null bitmap still counts as loaded, so a missing picture cannot hold the wait dialog open;
     * it just leaves the view's current image unchanged.
     */
    private void onImageLoaded(AsyncImageView view, Bitmap bitmap) {
        loadedCount++;
        if (bitmap != null) {
            validImageCount++;
            view.setImageBitmap(bitmap);
        }
        if (loadedCount == 3) {
            hideWaitDialog();
        }
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        // Each of the three slot branches shows the same chooser panel and differs only in the
        // code it records for the next pick.
        if (v.getId() == R.id.positive) {
            picturesLayout.setVisibility(View.VISIBLE);
            pendingPicType = 1000;
        } else if (v.getId() == R.id.opposite) {
            picturesLayout.setVisibility(View.VISIBLE);
            pendingPicType = 1001;
        } else if (v.getId() == R.id.businessPhoto) {
            picturesLayout.setVisibility(View.VISIBLE);
            pendingPicType = 1002;
        } else if (v.getId() == R.id.btnSubmit) {
            //提交结果
            presenter.submitImageUrl();
        } else if (v.getId() == R.id.cancelBtn) {
            picturesLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.takePhotoBtn) {
            // The picker starts with whatever code the last slot tap stored, then the panel is
            // hidden whatever the picker does.
            pickPhoto(pendingPicType, "camera");
            picturesLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.albumBtn) {
            pickPhoto(pendingPicType, "album");
            picturesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the picker lazily on first use. Any type other than "album", including "camera",
     * takes the camera path.
     */
    private void pickPhoto(int pendingPicType, String type) {
        if (photoPicker == null) {
            photoPicker = new PhotoPicker(this);
        }
        if ("album".equals(type)) {
            photoPicker.pickFromAlbum(pendingPicType);
        } else {
            photoPicker.takePhoto(pendingPicType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing. Each request code maps to one view and one upload type:
        // 1000 to "1", 1001 to "2", 1002 to "3". The button state is not refreshed here; it
        // follows the presenter's next onRefresh. A screen made again while the picker was open
        // has no picker yet, so one is made here.
        if (photoPicker == null) {
            photoPicker = new PhotoPicker(this);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                positiveCheck = 1;
                positiveImage.setImageBitmap(photoPicker.getBitmapFromResult(data));
                presenter.uploadImage("1", ImageUtils.toBase64(ImageUtils.compress(photoPicker.getBitmapFromResult(data))));
            } else if (requestCode == 1001) {
                oppositeCheck = 1;
                oppositeImage.setImageBitmap(photoPicker.getBitmapFromResult(data));
                presenter.uploadImage("2", ImageUtils.toBase64(ImageUtils.compress(photoPicker.getBitmapFromResult(data))));
            } else if (requestCode == 1002) {
                businessCheck = 1;
                businessImage.setImageBitmap(photoPicker.getBitmapFromResult(data));
                presenter.uploadImage("3", ImageUtils.toBase64(ImageUtils.compress(photoPicker.getBitmapFromResult(data))));
            }
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }


    /**
     * Called by the presenter, presumably after an upload returns, so that the button reflects the
     * pick flags set in onActivityResult.
     */
    @Override
    public void onRefresh() {
        updateSubmitState();
    }

    /**
     * 如果没完成任务强制关闭
     */
    private void finishWithCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * 跟新提交按钮样式
     */
    private void updateSubmitState() {
        // Enabled when all three downloads returned a bitmap, or when all three slots were picked
        // in this session. Example: validImageCount 3 with no picks enables it, and so does
        // picking all three with validImageCount 0.
        if (validImageCount == 3 || (positiveCheck == 1 && oppositeCheck == 1 && businessCheck == 1)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Back sets the cancel result and finishes, and the key event is still passed on to the
     * superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finishWithCancel();
        return super.onKeyDown(keyCode, event);
    }
}
