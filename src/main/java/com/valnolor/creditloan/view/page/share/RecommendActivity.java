/*
 * Shows an invite QR code and a button that opens CustomShareActivity. onCreate wires the button,
 * then asks QRCodePresenter to load the code text, which comes back through showQRCode.
 */
package com.valnolor.creditloan.view.page.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;

import unnamed.QRCodePresenter;
import unnamed.QRCodeView;
import unnamed.QrCodeGenerator;

public class RecommendActivity extends BaseActivity implements View.OnClickListener,QRCodeView {

	private Button shareButton;

	private QRCodePresenter qrPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recommend_activity);
	
		initViews();
		
		qrPresenter = new QRCodePresenter();
		qrPresenter.attachView(this);
		qrPresenter.loadQRCode();
	}
	

	private void initViews(){
		shareButton = (Button)findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnShare){
			startActivity(new Intent(this, CustomShareActivity.class));
		}
	}

	@Override
	public BaseActivity getBaseActivity(){
		return this;
	}

	@Override
	public void showQRCode(String qrCode) {
		
		try{
			// Null or empty text shows a long toast and leaves the image view unchanged.
			if(qrCode==null||"".equals(qrCode)){
				Toast.makeText(this, "邀请好友内容为空", Toast.LENGTH_LONG).show();
				return ;
			}
			ImageView myQR = (ImageView) findViewById(R.id.qrCode);
			// Encodes the text with the launcher icon passed to the generator; any exception here
			// is only printed, and no bitmap is set.
			myQR.setImageBitmap(new QrCodeGenerator().createQrCode(RecommendActivity.this, qrCode, R.mipmap.ic_launcher));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
