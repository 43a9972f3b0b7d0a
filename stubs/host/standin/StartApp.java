// The host's launcher: starts the server stand-in, signs a merchant in through the "pos"
// preferences, launches MainAct under Robolectric and prints what its screen shows. Run alone:
// mvn -B -ntp test -Dtest=StartApp [-DmerId=M0001 -DloginId=13812345678 -DsessionId=S0001]
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evrolix.activity.MainAct;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Server server = Server.start("stubs/host/standin/data.json");
		// Before any class that reads Constants is loaded.
		System.setProperty("server_host", server.url());
		try {
			SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("pos", 0);
			sp.edit().putString("merId", System.getProperty("merId", "M0001"))
					.putString("loginId", System.getProperty("loginId", "13812345678"))
					.putString("sessionId", System.getProperty("sessionId", "S0001")).commit();
			Activity act = Robolectric.buildActivity(MainAct.class).setup().get();
			// The app's tasks run on real threads and post their results to the main looper.
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			print(act.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog:");
				print(dialog.getWindow().getDecorView());
			}
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			Intent next = shadowOf(act).getNextStartedActivity();
			System.out.println("started: " + (next == null ? null : next.getComponent().getShortClassName()));
			for (String k : new String[] { "merId", "merName", "merType", "isAuthentication", "PAY0_avlBal",
					"RATE_avlBal", "JF00_avlBal", "totalNum", "nowRebateAmt", "yestdayRebateAmt", "totRebateAmt" })
				System.out.println("pos " + k + " = " + sp.getString(k, null));
		} finally {
			server.stop();
		}
	}

	/** The text of every visible TextView, one a line, and every line a ticker turns through. */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE && !(v.getParent() instanceof ViewAnimator))
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0)
				System.out.println(t);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
		}
	}
}
