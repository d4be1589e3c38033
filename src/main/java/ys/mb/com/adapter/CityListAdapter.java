/*
 * Adapts a list of sortable city entries to a list view, showing each entry's name in a recycled
 * row. It also supports section indexing keyed by the first character of each entry's sort
 * letters. A section value is the char code of that character, so getPositionForSection maps a
 * letter back to the first row whose uppercased sort letters start with it.
 */
package ys.mb.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import ys.mb.com.entity.SortModel;
import app.fenvevik.R;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> items = null;
	private Context context;

	public CityListAdapter(Context context, List<SortModel> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void setItems(List<SortModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SortModel model = items.get(position);
		// A new row is inflated, and its text view cached in a holder tag, only when no recycled
		// view is passed in.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_city_list, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.city_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		getSectionForPosition(position);

		viewHolder.nameView.setText(model.getName());

		return convertView;
	}

	static final class ViewHolder {
		public TextView nameView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Sort letters must be non-empty, or charAt throws; for example, "B" gives section 66, the
		// char code of 'B'.
		return items.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 means no entry starts with that section letter.
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String normalizeSectionLetter(String str) {
		// Example: " shanghai" trims to "shanghai", giving "S", while "3city" yields "#". An empty
		// or blank input throws on substring.
		String result = str.trim().substring(0, 1).toUpperCase();
		if (!result.matches("[A-Z]")) {
			result = "#";
		}
		return result;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
