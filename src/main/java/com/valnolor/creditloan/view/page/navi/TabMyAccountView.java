/*
 * Account tab page: it shows the avatar, a masked phone number and a grid of function entries, and
 * lets the user replace the avatar. AvatarPresenter is attached in the constructor, downloads the
 * avatar at once and again on each refresh, and its showAvatar callback reloads the portrait from
 * the server. Tapping the portrait reveals a picker panel whose buttons open the camera or the
 * album through PhotoPicker. The picked image comes back through handleActivityResult, where it is
 * compressed, Base64-encoded, uploaded and also shown directly. Grid taps are dispatched by
 * reflection to entry classes looked up by function code.
 */
package com.valnolor.creditloan.view.page.navi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.presenter.navi.entry.EntryManage;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.AsyncImageView;
import com.valnolor.http.RequestInfo;

import java.lang.reflect.Method;

import unnamed.AvatarPresenter;
import unnamed.AvatarView;
import unnamed.FunctionGridAdapter;
import unnamed.ImageUtils;
import unnamed.PhotoPicker;
import unnamed.UserPrefs;

public class TabMyAccountView extends TabBaseView implements View.OnClickListener, AvatarView {

    private AvatarPresenter accountPresenter;
    /**
     * Created lazily on first use, either in pickPhoto or when a picker result arrives.
     */
    private PhotoPicker photoPicker;

    public TabMyAccountView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tab_my_account_view, this, true);

        accountPresenter = new AvatarPresenter();
        accountPresenter.attachView(this);
        accountPresenter.downloadAvatar();

        setupViews();
    }

    @Override
    public void refresh() {
        accountPresenter.downloadAvatar();
    }

    private void setupViews() {
        GridView functionGrid = (GridView) findViewById(R.id.functionGrid);
        functionGrid.setAdapter(new FunctionGridAdapter(getContext()));
        functionGrid.setOnItemClickListener(new MyAccountItemClickListener());
        findViewById(R.id.portrait).setOnClickListener(this);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.takePhotoBtn).setOnClickListener(this);
        findViewById(R.id.albumBtn).setOnClickListener(this);
        findViewById(R.id.getPicturesL).setOnClickListener(this);

        TextView phone = (TextView)findViewById(R.id.phone);
        String number = UserPrefs.getInstance(getContext()).getCurrentPhone();
        // Keeps the first three and last three characters of an 11-character number, so
        // 12345678901 becomes 123*****901; a number shorter than 11 characters makes substring
        // throw.
        phone.setText(number.substring(0, 3) + "*****" + number.substring(8, 11));
    }

    class MyAccountItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                FunctionGridAdapter adapter = (FunctionGridAdapter)parent.getAdapter();
                String functionCode = adapter.getFunctionCode(position);
                // A code with no mapping, or mapped to an empty name, leaves the tap with no
                // effect.
                String className = EntryManage.entryMap().get(functionCode);
                if (className == null || "".equals(className))
                    return;
                // The mapped class needs a public no-argument constructor and a public
                // entry(Context, Bundle) method, which receives an empty Bundle. Any exception,
                // from a missing class to one thrown inside entry, is caught and only logged.
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.newInstance();
                Method method = clazz.getMethod("entry", Context.class, Bundle.class);
                Bundle bundle = new Bundle();
                method.invoke(obj, getContext(), bundle);
            } catch (Exception e) {
                Log.e("", "" + e);
            }
        }
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        AsyncImageView portraitView = (AsyncImageView) findViewById(R.id.portrait);
        //绘制圆形头像
        portraitView.setCircular(true);
        // Loads from the configured base URL plus the member-image path without cache, so a
        // freshly uploaded avatar is fetched again instead of being served from an old copy.
        portraitView.downloadNoCache(getResources().getString(R.string.url)
                + RequestInfo.DOWNLOAD_MEMBER_IMG.getUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait:
                // getPicturesL is the picker panel; tapping the panel itself or cancel hides it,
                // and each source button hides it after launching the picker.
                findViewById(R.id.getPicturesL).setVisibility(View.VISIBLE);
                break;
            case R.id.takePhotoBtn:
                pickPhoto("camera");
                findViewById(R.id.getPicturesL).setVisibility(View.GONE);
                break;
            case R.id.albumBtn:
                pickPhoto("album");
                findViewById(R.id.getPicturesL).setVisibility(View.GONE);
                break;
            case R.id.cancelBtn:
                findViewById(R.id.getPicturesL).setVisibility(View.GONE);
                break;
            case R.id.getPicturesL:
                findViewById(R.id.getPicturesL).setVisibility(View.GONE);
                break;
        }
    }

    private void pickPhoto(String source) {
        if (photoPicker == null) {
            photoPicker = new PhotoPicker(getContext());
        }
        if ("album".equals(source)) {
            photoPicker.openAlbum();
        } else {
            photoPicker.openCamera();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // A view made again while the picker was open has no picker yet, so one is made here.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == BaseActivity.RESULT_OK) {
            if (photoPicker == null) {
                photoPicker = new PhotoPicker(getContext());
            }

            // Shown through the hosting activity, which getBaseActivity requires to be a
            // BaseActivity.
            getBaseActivity().showWaitDialog();
            //处理上传图片
            Bitmap bitmap = ImageUtils.compress(PhotoPicker.decodeBitmap(photoPicker.getPath(data)));
            accountPresenter.uploadAvatar(ImageUtils.toBase64(bitmap));

            ImageView portraitView = (ImageView) findViewById(R.id.portrait);
            Bitmap picked = PhotoPicker.decodeBitmap(photoPicker.getPath(data));
            if (picked != null) {
                portraitView.setImageBitmap(picked);
            }
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }
}
