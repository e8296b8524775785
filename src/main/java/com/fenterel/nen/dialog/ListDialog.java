/*
 * Builds an alert dialog whose whole look comes from one inflated layout. The setters show and
 * fill its title, tips, message, list, custom view and buttons, and show then installs that layout
 * as the window content. Button listeners are kept in the button tags and the list listener in the
 * list tag, and the dialog handles both kinds of click by dispatching on those tags. A
 * single-choice list shares one set of checked positions between the dialog and its ChoiceAdapter,
 * so a tap updates the set and redraws the choice icons.
 */
package com.fenterel.nen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;

import java.util.HashSet;

public class ListDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Inflated once in the constructor with no parent. Every setter edits it, and it becomes the
	 * dialog content only inside show, so setters work before the dialog is shown.
	 */
	private View contentView;
	/**
	 * Kept so show can search it for text editors; it stays null until setView is called.
	 */
	private View customView;

	public ListDialog(Context context) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(ResourceIds.Layouts.sds_list_dialog, null);

		setOnKeyListener(new SearchKeyListener(this));
	}

	/**
	 * Positions currently checked, shared by reference with the list adapter. It is null unless
	 * setSingleChoiceItems created it, in which case onItemClick skips the single-choice
	 * bookkeeping.
	 */
	HashSet<Integer> checkedItems;

	@Override
	public void dismiss() {
		// Any exception from the framework dismissal is printed and dropped, so the click handlers
		// that call this never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setIcon(int resId) {
		setIcon(getContext().getResources().getDrawable(resId));
	}

	@Override
	public void setIcon(Drawable icon) {
		// Puts the icon at the left edge of the title view and makes the title visible even if no
		// text was set.
		TextView title = (TextView) contentView.findViewById(ResourceIds.Ids.title);

		title.setVisibility(View.VISIBLE);

		title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView tv = (TextView) contentView.findViewById(ResourceIds.Ids.title);

		tv.setVisibility(View.VISIBLE);
		tv.setText(title);
	}

	/**
	 * 设置提示文字
	 */
	public void setTips(int strId) {
		setTips(getContext().getString(strId));
	}

	/**
	 * 设置提示文字
	 */
	public void setTips(CharSequence tips) {
		TextView tv = (TextView) contentView.findViewById(ResourceIds.Ids.tips);

		tv.setVisibility(View.VISIBLE);
		tv.setText(tips);
	}

	@Override
	public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
		addButton(which, text, listener, false);
	}

	public void addButton(int which, CharSequence text, DialogInterface.OnClickListener listener, boolean highlight) {
		// Shows the button bar first. A which value other than positive or negative returns right
		// after this, leaving the bar visible with no new button.
		contentView.findViewById(ResourceIds.Ids.button).setVisibility(View.VISIBLE);

		Button button;

		switch (which) {
		case BUTTON_POSITIVE:
			button = (Button) contentView.findViewById(ResourceIds.Ids.ok);
			break;
		case BUTTON_NEGATIVE:
			button = (Button) contentView.findViewById(ResourceIds.Ids.cancel);
			break;
		default:
			return;
		}

		button.setVisibility(View.VISIBLE);
		button.setText(text);
		// The listener is kept in the tag and this dialog becomes the click handler, so onClick
		// can fetch the listener and call it.
		button.setTag(listener);
		button.setOnClickListener(this);

		// The divider is shown only when both buttons are visible. For example, adding a negative
		// button after a positive one turns it on, while a lone button leaves it gone.
		if (contentView.findViewById(ResourceIds.Ids.ok).getVisibility() == View.VISIBLE &&
				contentView.findViewById(ResourceIds.Ids.cancel).getVisibility() == View.VISIBLE) {
			contentView.findViewById(ResourceIds.Ids.divider).setVisibility(View.VISIBLE);

			contentView.findViewById(ResourceIds.Ids.ok).setBackgroundResource(
					ResourceIds.Drawables.sds_list_dialog_button_bg_selector);
			contentView.findViewById(ResourceIds.Ids.cancel).setBackgroundResource(
					ResourceIds.Drawables.sds_list_dialog_button_bg_selector);
		} else {
			contentView.findViewById(ResourceIds.Ids.divider).setVisibility(View.GONE);

			contentView.findViewById(ResourceIds.Ids.ok).setBackgroundResource(
					ResourceIds.Drawables.sds_list_dialog_button_bg_selector);
			contentView.findViewById(ResourceIds.Ids.cancel).setBackgroundResource(
					ResourceIds.Drawables.sds_list_dialog_button_bg_selector);
		}

		// A highlighted button gets the pressed background and text color here, replacing the
		// selector background applied above.
		if (highlight) {
			button.setBackgroundResource(ResourceIds.Colors.sds_dialog_button_bg_pressed);
			button.setTextColor(getContext().getResources().getColor(ResourceIds.Colors.sds_dialog_button_text_pressed));
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		// Message and list share the content area, so both setMessage and getListView make it
		// visible.
		contentView.findViewById(ResourceIds.Ids.content).setVisibility(View.VISIBLE);
		contentView.findViewById(ResourceIds.Ids.message_scroll).setVisibility(View.VISIBLE);

		TextView tv = (TextView) contentView.findViewById(ResourceIds.Ids.message);
		tv.setText(message);
	}

	@Override
	public void setView(View view) {
		ViewGroup parent = (ViewGroup) contentView.findViewById(ResourceIds.Ids.custom_view);
		parent.setVisibility(View.VISIBLE);
		// Clears any earlier view, so a second call replaces the old view instead of stacking a
		// new one on it.
		parent.removeAllViews();
		parent.addView(view);

		customView = view;
	}

	@Override
	public ListView getListView() {
		// Calling this also reveals the content area and the list, which is how the builder makes
		// the list appear.
		contentView.findViewById(ResourceIds.Ids.content).setVisibility(View.VISIBLE);

		ListView listView = (ListView) contentView.findViewById(ResourceIds.Ids.list);
		listView.setVisibility(View.VISIBLE);
		return listView;
	}

	/**
	 * Builds a {@link ListDialog} with a title, tips, a single-choice list or a custom view.
	 */
	public static class Builder {

		Context context;

		ListDialog dialog;

		public Builder(Context context) {
			this.context = context;

			// create returns this one instance, so each builder setter edits the dialog straight
			// away and calling create twice yields the same dialog.
			dialog = new ListDialog(context);
		}

		public ListDialog create() {
			return dialog;
		}

		/**
		 * 设置提示文字
		 */
		public Builder setTips(int strId) {
			dialog.setTips(strId);

			return this;
		}

		/**
		 * 设置标题
		 */
		public Builder setTitle(int title) {
			dialog.setTitle(title);

			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
			ListView lv = dialog.getListView();
			// A new set replaces any earlier one and goes to both the dialog and the adapter, so
			// clicks recorded by the dialog show up as icons in the adapter.
			dialog.checkedItems = new HashSet<Integer>();

			// Only an in-range position is marked. With three items, checkedItem 2 is checked,
			// while -1 or 3 leave nothing checked.
			if (checkedItem >= 0 && checkedItem < items.length) {
				dialog.checkedItems.add(checkedItem);
			}

			// 1: single-choice icons
			ListAdapter adapter = new ChoiceAdapter(context, 1, items, null,
					dialog.checkedItems);
			lv.setAdapter(adapter);
			// The tag holds the listener, and its type later tells onItemClick which click
			// handling to run.
			lv.setTag(listener);
			lv.setOnItemClickListener(dialog);

			return this;
		}

		public Builder setCustomView(View view) {
			dialog.setView(view);

			return this;
		}
	}

	@Override
	public void show() {
		super.show();

		// The prepared layout is set as content only after super.show, replacing the layout the
		// alert dialog would otherwise build.
		setContentView(contentView);

		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft input method appear for a text field inside
		// the custom view. Without such a field, the flag is left as the window has it.
		if ((customView != null) && hasTextEditor(customView)) {
			getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	/**
	 * Depth-first search that returns true as soon as any view in the tree reports it can be a
	 * text editor. Children are checked from last to first.
	 */
	private static boolean hasTextEditor(View view) {
		if (view.onCheckIsTextEditor()) {
			return true;
		}

		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;

			for (int i = parent.getChildCount(); i > 0; --i) {
				if (hasTextEditor(parent.getChildAt(i - 1))) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ResourceIds.Ids.ok) {
			DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) v.getTag();

			// The listener runs before dismissal, so it still sees the dialog open. The dialog
			// closes even when no listener was set.
			if (listener != null) {
				listener.onClick(this, BUTTON_POSITIVE);
			}

			dismiss();
		} else if (id == ResourceIds.Ids.cancel) {
			DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) v.getTag();

			if (listener != null) {
				listener.onClick(this, BUTTON_NEGATIVE);
			}

			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView list = (ListView) parent;
		Object o = list.getTag();

		// Without a tag no listener was registered, so the tap does nothing, not even a change of
		// checked state.
		if (o == null) {
			return;
		}

		if (o instanceof DialogInterface.OnClickListener) {
			// For single choice, the set is emptied and refilled with just the tapped position,
			// and the adapter redraws so exactly one row shows the checked icon. The listener is
			// then told the position.
			if (checkedItems != null) {
				checkedItems.clear();
				checkedItems.add(position);

				BaseAdapter adapter = (BaseAdapter) list.getAdapter();
				adapter.notifyDataSetChanged();
			}

			DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) o;

			if (listener != null) {
				listener.onClick(this, position);
			}
		} else if (o instanceof OnMultiChoiceClickListener) {
			// Multi choice toggles the tapped position. A HashSet removes the autoboxed int as a
			// value, not as an index, and the listener receives the new checked state.
			if (checkedItems.contains(position)) {
				checkedItems.remove(position);
			} else {
				checkedItems.add(position);
			}

			BaseAdapter adapter = (BaseAdapter) list.getAdapter();
			adapter.notifyDataSetChanged();

			OnMultiChoiceClickListener listener = (OnMultiChoiceClickListener) o;

			if (listener != null) {
				listener.onClick(this, position, checkedItems.contains(position));
			}
		}
	}

	/**
	 * Shows the given texts in list rows, with an optional left icon per row and a right-hand
	 * choice icon that reflects whether the row's position is in the shared checked set.
	 */
	public static class ChoiceAdapter extends ArrayAdapter<CharSequence> {

		private LayoutInflater inflater;

		private int itemLayout;
		private int checkedIcon;
		private int normalIcon;

		private int[] icons;

		private HashSet<Integer> checked;

		/**
		 * 列表项适配器，type 为 1 时显示单选图标，为 2 时显示多选图标，其它值不显示选择图标
		 */
		public ChoiceAdapter(Context context, int type, CharSequence[] objects, int[] icons, HashSet<Integer> checked) {
			super(context, ResourceIds.Layouts.sds_dialog_list_item, objects);

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			itemLayout = ResourceIds.Layouts.sds_dialog_list_item;
			this.icons = icons;

			if (type == 1) {
				checkedIcon = ResourceIds.Drawables.sds_ic_checkbox_checked;
				normalIcon = ResourceIds.Drawables.sds_ic_checkbox_normal;
			} else if (type == 2) {
				checkedIcon = ResourceIds.Drawables.sds_ic_multi_checkbox_checked;
				normalIcon = ResourceIds.Drawables.sds_ic_multi_checkbox_normal;
			} else {
				// Zero means no choice icon, which makes getView skip the checked-state drawing
				// entirely.
				checkedIcon = 0;
				normalIcon = 0;
			}

			this.checked = checked;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row the list passes in and inflates a new one only when it is null.
			if (convertView == null) {
				convertView = inflater.inflate(itemLayout, parent, false);
			}

			TextView tv = (TextView) convertView.findViewById(ResourceIds.Ids.text);
			tv.setText(getItem(position));

			// A per-row icon is drawn only when the array reaches this position and holds a
			// positive id.
			if (icons != null && icons.length > position && icons[position] > 0) {
				tv.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
			}

			// The right drawable shows checked or normal depending on membership in the shared
			// set, which onItemClick updates before asking for a redraw.
			if (checkedIcon != 0 && checked != null) {
				if (checked.contains(position)) {
					tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkedIcon, 0);
				} else {
					tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, normalIcon, 0);
				}
			}

			return convertView;
		}
	}

}
