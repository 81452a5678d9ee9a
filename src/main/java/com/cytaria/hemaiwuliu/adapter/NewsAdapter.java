/*
 * Fills a message row with its time, an identifier in the title slot and the body text, using the
 * layout the caller supplies.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.NewsBean;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.List;

public class NewsAdapter extends CommAdapter<NewsBean> {

	public NewsAdapter(Context context, List<NewsBean> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}
	@Override
	public void convert(ViewHolder holder, NewsBean t, int position) {
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView tv_title = holder.getView(R.id.tv_titile);
		TextView tv_content = holder.getView(R.id.tv_content);
		tv_time.setText(t.getTime());
		// The title view gets the item's oid, not a separate title field.
		tv_title.setText(t.getOid());
		tv_content.setText(t.getText());
	}
}
