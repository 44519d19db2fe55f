package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.version.AppVersionCheckModel;

/**
 * Offers the newer version the server names. The update button opens its download address. An
 * optional update ("1") can be put off: the offered version is then stored, so it is not offered
 * again. A forced one ("2") has no way out but the update.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onCheckFinished();
    }

    private AppVersionCheckModel.Data data;
    private Listener listener;

    public UpdateDialog(Context context, AppVersionCheckModel.Body body) {
        super(context);
        this.data = body.data;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        setCancelable(false);
        ((TextView) findViewById(R.id.updateTitle)).setText(data.updateTitle);
        ((TextView) findViewById(R.id.updateDetail)).setText(data.updateDetail);
        findViewById(R.id.btnUpdateNow).setOnClickListener(this);
        findViewById(R.id.btnUpdateLater).setOnClickListener(this);
        findViewById(R.id.btnUpdateLater).setVisibility(isForced() ? View.GONE : View.VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean isForced() {
        return "2".equals(data.updateType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnUpdateNow) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.updateUrl)));
            if (isForced()) {
                return;
            }
        } else {
            UserPrefs prefs = UserPrefs.getInstance(getContext());
            prefs.setAppVersion(data.currentVersion);
            prefs.commit();
        }
        dismiss();
        listener.onCheckFinished();
    }
}
