/*
 * Shows a list of browse records, one row per BrowseRecordBean, with the record's time as plain
 * text and its title rendered as HTML. Rows are recycled through a HoldView stored in each row's
 * tag. Tapping a row packs that record's title and id into a JSONObject and converts it with
 * QAAsyncHttp.getIntelligentSearchResultFromJSONObject. It then opens
 * IntelligentSearchQuestionActivity with the result under the "data" extra.
 */
package com.ixbevan.workdogsearchquestion.adpater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.QAAsyncHttp;
import com.ixbevan.workdogsearchquestion.IntelligentSearchQuestionActivity;
import com.ixbevan.workdogsearchquestion.R;
import com.ixbevan.workdogsearchquestion.bean.BrowseRecordBean;
import com.ixbevan.workdogsearchquestion.view.HtmlTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseRecordAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Held by reference, not copied, so the row count and contents always reflect the caller's
     * current list.
     */
    private ArrayList<BrowseRecordBean> arrayList;

    public BrowseRecordAdapter(Context context, ArrayList<BrowseRecordBean> arrayList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public BrowseRecordBean getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the record's own id field.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HoldView holdView;
        // A new row gets a fresh holder cached in its tag; a recycled row reuses the holder and
        // skips the findViewById lookups.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = layoutInflater.inflate(R.layout.browse_record_item, null);
            holdView.title = (HtmlTextView) convertView.findViewById(R.id.title_text);
            holdView.time = (TextView) convertView.findViewById(R.id.time_text);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        final BrowseRecordBean bean = getItem(position);
        holdView.time.setText(bean.dataTime);
        holdView.title.setHtmlFromString(bean.title, false);
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position, so a click always reads the record at the current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("dev", "点击");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("question", getItem(position).title);
                    jsonObject.accumulate("id", getItem(position).id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(BrowseRecordAdapter.this.context, IntelligentSearchQuestionActivity.class);
                Bundle bundle = new Bundle();
                // The converted result travels as a Serializable under the key "data" in the
                // extras.
                bundle.putSerializable("data", QAAsyncHttp.getIntelligentSearchResultFromJSONObject(jsonObject));
                intent.putExtras(bundle);
                BrowseRecordAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;

    }

    private class HoldView {
        private HtmlTextView title;

        private TextView time;
    }
}
