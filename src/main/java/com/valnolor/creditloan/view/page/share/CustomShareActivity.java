/*
 * Shows a grid of share targets and sends the loaded share material for the tapped target through
 * ShareBuilder. The targets are WeChat Moments, WeChat friends and, unless the hide_qq_invite
 * string resource is "true", QQ friends. onCreate reads the config resources, registers the WeChat
 * API, builds the icon map and then the grid, and last asks ShareMaterialPresenter to load
 * material, which arrives through showShareMaterial. A tap maps the item's icon to a target, picks
 * the ShareData entry with that target's media type, checks the client app and shares. A wait
 * dialog covers the request and is hidden by the callback, the handler or onStop.
 */
package com.valnolor.creditloan.view.page.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.share.ShareMaterial;
import com.valnolor.creditloan.mode.share.ShareMaterial.ShareData;
import com.valnolor.creditloan.view.page.comm.App;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.SingletonToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResourceUtils;
import unnamed.ShareBuilder;
import unnamed.ShareMaterialPresenter;
import unnamed.ShareView;
import unnamed.WeChatApi;
import unnamed.WeChatApiFactory;

public class CustomShareActivity extends BaseActivity implements ShareView {
	
	private ShareMaterialPresenter sharePresenter;
	private LayoutInflater inflater;
	private WeChatApi shareApi;
	private ShareMaterial shareMaterial;   //分享的内容
	private boolean hideQqInvite = false;  //是否隐藏qq邀请入口
	
	/**
	 * Label-to-icon map; LinkedHashMap keeps insertion order, so the grid shows Moments, then
	 * friends, then QQ, and tap positions follow that same order.
	 */
	Map<String, Integer> shareIcons; 
	/**
	 * Static, so a value read by an earlier instance stays when the wx_appid resource is missing;
	 * if it was never read it is null.
	 */
	private static String wxAppId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_share_activity);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int wxAppIdResId = ResourceUtils.getResourceId(getBaseContext(), "wx_appid", "string");
		if (wxAppIdResId != 0) {
			wxAppId = this.getString(wxAppIdResId);
		}
		
		// A result of 0 is treated as "resource absent"; a missing resource or any value other
		// than "true" leaves the QQ entry shown.
		int hideQqResId = ResourceUtils.getResourceId(this, "hide_qq_invite", "string");
		
		if (hideQqResId != 0 && this.getString(hideQqResId).equals("true")) {
			hideQqInvite = true;
		}
		
		shareApi = WeChatApiFactory.createApi(this, wxAppId, false);
		shareApi.registerApp(wxAppId);
		
		// Must come after the hide_qq_invite read, and before initGridView, because the adapter
		// copies the share items when it is built.
		initShareItems();

		initGridView();
		
		sharePresenter = new ShareMaterialPresenter();
		sharePresenter.attachView(this);
		// The material reaches this activity only through showShareMaterial; while shareMaterial
		// is still null, a tap shows the error toast and shares nothing.
		sharePresenter.loadShareMaterial();
	}
	
	public void onClose(View v){
		finish();
	}
	
	private void initShareItems() {
		shareIcons = new LinkedHashMap<String, Integer>();
		shareIcons.put("微信朋友圈", R.mipmap.wx_zone_custom_share);
		shareIcons.put("微信好友", R.mipmap.weixin_custom_share);
		if (!hideQqInvite) {
			shareIcons.put("QQ好友", R.mipmap.qq_custom_share);
		}
	}
	
	@Override
	protected void onStop(){
		// Dismisses any wait dialog still showing when the activity is no longer visible.
		this.hideWaitDialog();
		super.onStop();
	}
	
	private void initGridView() {
		GridView gridView = (GridView) findViewById(R.id.custom_share_gridview);
		gridView.setAdapter(new ShareItemAdapter());//设置菜单Adapter
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onShareItemClick(position);
			}
		});
	}

	private void onShareItemClick(int position) {
		// Guards the find methods below, which read shareMaterial.body without checking it.
		if (shareMaterial == null || shareMaterial.body.data == null) {
			SingletonToast.getInstance().makeText(this.getBaseContext(), "系统错误", 1000).show();
			return;
		}
		if (position == 7) {
			return ;
		}
		// From here every path must end by hiding the dialog: directly, through handler message
		// 1000, or through the share callback.
		this.showWaitDialog();
		// Targets are matched by icon resource, not by position, so hiding QQ or reordering
		// shareIcons keeps the mapping right; the Integer is unboxed for the == comparison.
		if ((Integer)getShareItems().get(position).get("img") == R.mipmap.weixin_custom_share) {  //微信图标
			ShareData shareData = findWeChatShareData();
			if (shareData == null) {
				handler.sendEmptyMessage(1000);
			} else if (shareApi.isAppInstalled() && shareApi.isApiSupported()) {
				shareToPlatform(Wechat.NAME, shareData.shareResultTitle, shareData.shareResultContent, shareData.shareUrl, shareData.shareResultIcon);
			} else {
				this.hideWaitDialog();
				SingletonToast.getInstance().makeText(this, "请先安装微信后重新邀请好友", 2000).show();
			}
		} else if ((Integer)getShareItems().get(position).get("img") ==  R.mipmap.wx_zone_custom_share) {  //微信朋友圈图标
			ShareData shareData = findWeChatMomentsShareData();
			if (shareData == null) {
				handler.sendEmptyMessage(1000);
			} else if (shareApi.isAppInstalled() && shareApi.isApiSupported()) {
				shareToPlatform(WechatMoments.NAME, shareData.shareResultTitle, shareData.shareResultContent, shareData.shareUrl, shareData.shareResultIcon);			
			} else {
				this.hideWaitDialog();
				SingletonToast.getInstance().makeText(this, "请先安装微信后重新邀请好友", 2000).show();
			}
		}  else if ((Integer)getShareItems().get(position).get("img") ==  R.mipmap.qq_custom_share) {  //QQ图标
			ShareData shareData = findQqShareData();
			if (shareData == null) {
				handler.sendEmptyMessage(1000);
			} else if (!App.getInstance().isPackageInstalled("com.tencent.mobileqq")) {
				this.hideWaitDialog();
				SingletonToast.getInstance().makeText(this, "请先安装QQ后重新邀请好友", 2000).show();
			} else {
				shareToPlatform(QQ.NAME, shareData.shareResultTitle, shareData.shareResultContent, shareData.shareUrl, shareData.shareResultIcon);
			}
		}
	}
	
	/**
	 * 加载ShareMaterial对象中微信Share类容
	 */
	public ShareData findWeChatShareData() {
		// Returns the first entry whose shareMediaType is "WC", or null when the list is null or
		// has no such entry.
		ArrayList<ShareData> shareList = shareMaterial.body.data;
		if (shareList != null) {
			for (int i = 0; i < shareList.size(); i++) {
				if ("WC".equals(shareList.get(i).shareMediaType)) {
					return shareList.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * 加载ShareMaterial对象中QQ的Share类容
	 */
	public ShareData findQqShareData() {
		// Same first-match search as findWeChatShareData, for media type "QQ".
		ArrayList<ShareData> shareList = shareMaterial.body.data;
		if (shareList != null) {
			for (int i = 0; i < shareList.size(); i++) {
				if ("QQ".equals(shareList.get(i).shareMediaType)) {
					return shareList.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * 加载ShareMaterial对象中微信朋友圈Share类容
	 */
	public ShareData findWeChatMomentsShareData() {
		// Same first-match search as findWeChatShareData, for media type "WCFC".
		ArrayList<ShareData> shareList = shareMaterial.body.data;
		if (shareList != null) {
			for (int i = 0; i < shareList.size(); i++) {
				if ("WCFC".equals(shareList.get(i).shareMediaType)) {
					return shareList.get(i);
				}
			}
		}
		return null;
	}
	

	/**
	 * Builds a silent share request for the named platform. Each text field is set only when it is
	 * non-null and non-empty; for example, an empty shareUrl leaves the URL, title URL and site
	 * URL all unset. The image URL is skipped only when it is null. The body text is also used as
	 * the summary.
	 */
	protected void shareToPlatform(String platform, String shareTitle, String shareText, String shareUrl, String shareImgUrl) {
		
		ShareBuilder sp = new ShareBuilder();
		sp.prepare();
		// 分享时显示的标题
		if (shareTitle != null && !"".equals(shareTitle)) {
			sp.setTitle(shareTitle);
		}
		
		if (shareText != null && !"".equals(shareText)) {
			sp.setText(shareText);
			sp.setSummary(shareText);
		}

		// 分享的连接
		if (shareUrl != null && !"".equals(shareUrl)) {
			sp.setUrl(shareUrl);
			sp.setTitleUrl(shareUrl);
			sp.setSiteUrl(shareUrl);
		}

		if (shareImgUrl != null) {
			sp.setImageUrl(shareImgUrl);
		}
		
		sp.setSilent(true);
		sp.setPlatform(platform);

		sp.setCallback(new PlatformActionListener() {
			@Override
			public void onCancel(Platform platform, int action) {
				hideWaitDialog();
			}
	
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				hideWaitDialog();
				SingletonToast.getInstance().makeText(CustomShareActivity.this, "推荐好友成功", 2000).show();
			}
	
			@Override
			public void onError(Platform platform, int action, Throwable error) {
				// Failure is routed to the handler, which shows the failure toast and hides the
				// dialog on the main thread's looper.
				Message msg = new Message();
				msg.what = 1000;
				handler.sendMessage(msg);
			}
		});
		sp.show(this);		
	}
	
	/**
	 * Created while the activity is being constructed, so the no-argument Handler binds to the
	 * main thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1000 is the share-failure message sent by onError, or when the material has no entry
			// for the tapped target.
			case 1000: {
				hideWaitDialog();
				SingletonToast.getInstance().makeText(CustomShareActivity.this, "推荐好友失败", 2000).show();
				break;				
			}			
			}			
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void showShareMaterial(ShareMaterial shareMaterial) {
		// Called by the presenter; each later tap reads the stored material.
		this.shareMaterial = shareMaterial;
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}
	
	/**
	 * The item list is copied once when the adapter is created, so later changes to shareIcons do
	 * not reach the grid.
	 */
	class ShareItemAdapter extends BaseAdapter {  
	    List<Map<String, Object>> items = getShareItems();

	    @Override
	    public int getCount() {  
	        return items.size();  
	    }  
	    @Override
	    public Object getItem(int position) {  
	        // Returns the position itself; click handling reads getShareItems instead of this
	        // value.
	        return position;  
	    }  
	    @Override
	    public long getItemId(int position) {  
	        return 0;  
	    }  
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {  
	    	ViewHolder holder; 
	        // Recycled views carry their ViewHolder in the tag, so findViewById runs only when a
	        // new row is inflated.
	        if (convertView == null) {  
	        	holder = new ViewHolder();  
	            convertView = inflater.inflate(R.layout.custom_share_gridview, null, true);  
	            holder.icon = (ImageView) convertView.findViewById(R.id.custom_share_icon);
	            holder.title = (TextView) convertView.findViewById(R.id.custom_share_title);
	            convertView.setTag(holder);
	        } else {  
	            holder = (ViewHolder) convertView.getTag();  
	        }  
	        // 设置文字和图片描述  
	        if (position != 7) {
		        holder.icon.setBackgroundResource((Integer) items.get(position).get("img"));
		        holder.title.setText((String) items.get(position).get("title"));
	        }
	        return convertView;  
	    }  
	  
	}  
	
	public final class ViewHolder{  
	    public ImageView icon;  
	    public TextView title;  
	} 

	/**
	 * Builds a new list on each call, with one map per shareIcons entry holding "title" (the
	 * label) and "img" (the icon resource id), in shareIcons order. For example, with QQ hidden it
	 * has two items: Moments at 0 and friends at 1.
	 */
	List<Map<String, Object>> getShareItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		 
		 for (Map.Entry<String, Integer> entry : shareIcons.entrySet()) {
			 item = new HashMap<String, Object>();
			 item.put("title", entry.getKey());
			 item.put("img", entry.getValue());
			 items.add(item);
		 }
		 return items;
	}
	


	
}
