/*
 * Loading dialog that spins an image with the wait_rotate animation while shown and stops it on
 * dismissal; outside touches do not close it.
 */
package com.valnolor.creditloan.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valnolor.creditloan.R;

public class WaitDialog extends Dialog {


	private ImageView circleImg;
	private Context context;
	private Animation animation;

	public WaitDialog(Context context) {
		super(context, R.style.wait_dialog);
		this.context = context;
	}
	public WaitDialog(Context context, int theme) {
		super(context, theme);
		this.context= context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_dialog);
		
		circleImg = (ImageView) findViewById(R.id.circleImg);
		animation = AnimationUtils.loadAnimation(context, R.anim.wait_rotate);
		circleImg.setAnimation(animation);
		setCanceledOnTouchOutside(false);
	}
	
	private void showAnimation()
	{ 
	     circleImg.setAnimation(animation);    
	} 
	
	@Override
	public void show()
	{
		// super.show() goes first because the first show runs onCreate, which assigns the
		// circleImg and animation that showAnimation uses.
		super.show();
		showAnimation();
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		// Clears the animation so the rotation stops while hidden; the next show attaches it
		// again.
		circleImg.clearAnimation();
	}
}
