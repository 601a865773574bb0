package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the dmax SpotsDialog library, whose Builder is not served by Maven Central (only
 * the older 0.4/0.7 are): Builder gives a plain AlertDialog showing the message beside an
 * indeterminate spinner instead of the animated spots.
 */
public class SpotsDialog {

	public static class Builder {
		private Context context;
		private boolean cancelable = true;
		private String message;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlertDialog build() {
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new ProgressBar(context));
			TextView text = new TextView(context);
			text.setText(message);
			text.setPadding(pad, 0, 0, 0);
			row.addView(text);
			return new AlertDialog.Builder(context).setView(row).setCancelable(cancelable).create();
		}
	}
}
