/*
 * Builds an AlertDialog that lists icon-and-title rows and reports the chosen row's itemId to an
 * ItemListener. Callers add rows with addItem, set a listener, then call buildDialog. The inner
 * ItemAdapter holds the rows and inflates section_list_row for each one. The dialog is one of the
 * activity's managed dialogs under dialogId, and a cancel dismisses it through the activity by
 * that ID.
 */
package gallanix.odia.oriya.calendar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import gallanix.odia.oriya.calendar.R;

/**
 * Creates a custom dialog that lists selectable items.
 */
public class ChoiceDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private ItemAdapter adapter = null;
	private Activity activity = null;
	/**
	 * Must match the ID the activity used with showDialog, because dismissDialog looks the dialog
	 * up by it.
	 */
	private int dialogId = 0;
	private ItemListener listener = null;

	public ChoiceDialog(Activity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
		this.adapter = new ItemAdapter(this.activity);
	}

	private void dismissDialog() {
		// Activity.dismissDialog throws IllegalArgumentException when no dialog was shown under
		// this ID.
		this.activity.dismissDialog(this.dialogId);
	}

	public Dialog buildDialog(Context context, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		// Render the title in bold red through HTML markup
		String outString = "<font color='red'><b>"+title+"</b></font>";
		SpannableString spannableString;

		// The title is wrapped in bold red font markup and parsed as HTML, so any markup inside
		// title is interpreted too. Android N and later take the extra mode argument.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			spannableString = new SpannableString(Html.fromHtml(outString, Html.FROM_HTML_MODE_LEGACY));
		}else{
			spannableString = new SpannableString(Html.fromHtml(outString));
		}
        // The shared FontSpan covers the whole parsed title. PanchangApplication.initFont must
        // have run first, or getFontSpan returns null.
        builder.setTitle(PanchangApplication.getFontSpan().applyTo(context,
                spannableString));
       
		builder.setAdapter(this.adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the row position. The listener receives that row's itemId rather than
				// the position, and nothing happens if no listener was set.
				DialogItem item = (DialogItem) ChoiceDialog.this.adapter
						.getItem(which);
				if (ChoiceDialog.this.listener != null) {
					ChoiceDialog.this.listener.onItemSelected(item.itemId);
				}
			}
		});
		
		builder.setInverseBackgroundForced(true);   
		
		AlertDialog alertDialog = builder.create();
		alertDialog.setOnCancelListener(this);
		alertDialog.setOnDismissListener(this);

		return alertDialog;
	}

	/**
	 * An iconId of -1 gives a row without an icon. add does not notify the adapter, so rows are
	 * expected to be added before the dialog is shown.
	 */
	public void addItem(Resources resources, CharSequence title, int iconId,
			int itemId) {
		this.adapter.add(new DialogItem(resources, title, iconId, itemId));
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	public void onCancel(DialogInterface dialog) {
		dismissDialog();
	}

	public void onDismiss(DialogInterface dialog) {
	}

    public interface ItemListener {
        void onItemSelected(int itemId);
    }

	protected class DialogItem {
		public final CharSequence title;
		public final Drawable icon;
		public final int itemId;

		public DialogItem(Resources resources, CharSequence title, int iconId,
				int itemId) {
			this.title = title;
			if (iconId != -1)
				this.icon = resources.getDrawable(iconId);
			else
				this.icon = null;
			this.itemId = itemId;
		}

	}

	protected class ItemAdapter extends BaseAdapter {

		private Context context = null;
		private ArrayList<ChoiceDialog.DialogItem> items = new ArrayList();

		public ItemAdapter(Context context) {
			this.context = context;
		}

		public void add(ChoiceDialog.DialogItem item) {
			this.items.add(item);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			ChoiceDialog.DialogItem item = (ChoiceDialog.DialogItem) getItem(position);
			return item.itemId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DialogItem item = (DialogItem) getItem(position);

			// A recycled row is reused and only missing rows are inflated. Text and icon are both
			// reset, so no old values remain. The root of section_list_row must be a LinearLayout
			// for these casts to hold.
			LinearLayout linearLayout = (LinearLayout) convertView;
			if (linearLayout == null) {
				linearLayout = (LinearLayout) LayoutInflater.from(this.context)
						.inflate(R.layout.section_list_row, null);
			}
			ImageView icon = (ImageView) linearLayout
					.findViewById(R.id.list_image);
			TextView text = (TextView) linearLayout.findViewById(R.id.title);
			text.setText(item.title);
			icon.setImageDrawable(item.icon);
			return linearLayout;
		}

	}
}
