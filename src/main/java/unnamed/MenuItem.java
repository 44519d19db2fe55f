/*
 * Holds a key, a display label and an icon resource for one menu entry, and builds the fixed menu
 * list.
 */
package unnamed;

import com.valnolor.creditloan.R;

import java.util.ArrayList;

public class  MenuItem {
	public String key;
	public String label;
	public int iconResId;

	public MenuItem(String key, String label, int iconResId) {
		super();
		this.key = key;
		this.label = label;
		this.iconResId = iconResId;
	}

	public static ArrayList<MenuItem> getMenuItems(){
		// Returns a new list on each call, with six entries in a fixed order; callers tell entries
		// apart by key.
		ArrayList<MenuItem> ml = new ArrayList<MenuItem>();
		ml.add(new MenuItem("instalment", "我的分期", R.mipmap.func_instalmen_logo));
		ml.add(new MenuItem("profile", "资料完善", R.mipmap.func_profile));
		ml.add(new MenuItem("recommend", "推荐好友", R.mipmap.func_recommend));
		ml.add(new MenuItem("modify_phone", "修改手机号", R.mipmap.func_modify_phone));
		ml.add(new MenuItem("modify_pwd", "修改密码", R.mipmap.func_modify_pwd));
		ml.add(new MenuItem("quit", "退出账户", R.mipmap.func_exit));

		return ml;
	}
}
