/*
 * Lists paid tags from maps that hold a tag name, an author, a price, links and detail fields. The
 * list shows either every entry or a short preview whose third row turns into a "Tap for more..."
 * link. Tapping the author opens the tag's URL. Tapping a row opens either the full-list screen
 * with the whole list or the detail screen with that entry's fields as string extras. getCount and
 * getView both test the type flag and the list size, so the three-row cut must stay the same in
 * both places.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatro.gym.AllPaidTags;
import com.tortatro.gym.PaidExerciseDetail;
import com.tortatro.gym.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PaidListAdapters extends BaseAdapter {
	Context 			context;
	ArrayList<HashMap<String, Object>>list					= new ArrayList<HashMap<String,Object>>();
	LayoutInflater 		inflater;
	/**
	 * True shows every entry; false shows a preview of at most three rows.
	 */
	boolean type 			=false;
	public PaidListAdapters(Context con, ArrayList<HashMap<String, Object>> li,boolean ty) {
		context	= con;
		list	= li;
		inflater= LayoutInflater.from(context);
		type	=ty;
	}

	@Override
	public int getCount() {
		// Unless the full list is requested, at most three rows are shown
		int j=0;
		if(type){
			j=list.size();
		}else {
			if(list.size()<=3){
				j =list.size();
			}else{
				// For example, five entries in preview mode give 3, and getView then turns row
				// index 2 into the link row.
				j=3;
			}
		}
		
		return j;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed; both methods return fixed values.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view					=(View)inflater.inflate(R.layout.inflation_paidtag, null);
		TextView tagName			=(TextView)view.findViewById(R.id.tagName);
		TextView tagByName			=(TextView)view.findViewById(R.id.byName);
		// OR-ing in the underline flag keeps the label's existing paint flags.
		tagByName.setPaintFlags(tagByName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tagByName.setText("By : "+list.get(position).get("tag_by").toString());
		TextView price				=(TextView)view.findViewById(R.id.price);
		price.setText(list.get(position).get("tag_price").toString());
		tagName.setTextColor(Color.parseColor("#df4b23"));
		tagName.setText(list.get(position).get("tag_name").toString());
		
		tagByName.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i;
				try {
					String url = list.get(position).get("tag_url").toString();
					if (!url.startsWith("http://") && !url.startsWith("https://"))
					{url = "http://" + url;}
					 i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context.startActivity(i);
				} catch (Exception e) {
					// Any failure, such as a missing "tag_url" key or no activity able to handle
					// the intent, is printed and the tap does nothing.
					e.printStackTrace();
				}
				
			}
		});
		
		view.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("The  content are   "+tagName.getText().toString().toLowerCase().trim());
				// The choice reads the text displayed at click time, not the position, so the row
				// that getView relabels "Tap for more..." opens the full list; lowercasing and
				// trimming let that label match.
				if(tagName.getText().toString().toLowerCase().trim().contains("tap for more...")){
					Intent intent	= new Intent(context,AllPaidTags.class);
					// The entire list is sent, including entries beyond the three preview rows.
					intent.putExtra("paid_list", list);
					context.startActivity(intent);
				}else{
				Intent intent	= new Intent(context,PaidExerciseDetail.class);
				// Each extra calls toString on its map value, so an entry without any one of these
				// keys throws here before the screen opens.
				intent.putExtra("tag_description", list.get(position).get("description").toString());
				intent.putExtra("image_link", list.get(position).get("image_link").toString());
				intent.putExtra("id", list.get(position).get("id").toString());
				intent.putExtra("inapp_id", list.get(position).get("inapp_id").toString());
				intent.putExtra("tag_name", list.get(position).get("tag_name").toString());
				intent.putExtra("tag_price", list.get(position).get("tag_price").toString());
				String dataArray=list.get(position).get("ex_array").toString();
				intent.putExtra("ex_array", dataArray);
				context.startActivity(intent);
				}
				
			}
		});
		if(!type){
			if(list.size()>3){
				// When more than three entries exist, index 2 is the last visible preview row; its
				// price and author are hidden and its name becomes the link label.
				if(position==2){
					tagName.setText("Tap for more...");
					price.setVisibility(View.GONE);
					tagByName.setVisibility(View.GONE);
				}
			}
		}
		
		return view;
	}

}
