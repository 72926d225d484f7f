package love.messages.sms.collection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows every item of one category. A row's checkbox reflects whether its position is stored as a
 * favorite. Changes are written to the two per-category keys that CollectionFragment reads.
 */
public class CategoryCollectionFragment extends android.support.v4.app.f {

    private ListView listView;
    private CategoryAdapter adapter;
    private String category;
    private List<String> favoriteIndexes = new ArrayList<>();
    private List<String> favoriteContents = new ArrayList<>();
    private Context context;
    SharedPreferences preferences;
    private String[] categoryItems;
    private ClipboardManager clipboardManager;

    public CategoryCollectionFragment() {
    }

    /**
     * Only this constructor sets the fields and loads favorites; the no-argument one leaves them
     * null.
     */
    public CategoryCollectionFragment(Context context, String[] categoryItems, String category) {
        this.categoryItems = categoryItems;
        this.category = category;
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        loadFavorites();
    }

    /**
     * Loads only this category's index and content lists. Missing, empty or JSON-null values leave
     * a list empty.
     */
    private void loadFavorites() {
        favoriteContents.clear();
        favoriteIndexes.clear();

        String json1 = preferences.getString("pref_collection_favorite_index_" + category, "");
        if(!TextUtils.isEmpty(json1)) {
            Gson gson = new Gson();
            List<String> savedList = gson.fromJson(json1, new TypeToken<List<String>>() {
            }.getType());
            if(savedList != null) {
                for(String item : savedList) {
                    favoriteIndexes.add(item);
                }
            }
        }
        String json2 = preferences.getString("pref_collection_favorite_content_" + category, "");
        if(!TextUtils.isEmpty(json2)) {
            Gson gson = new Gson();
            List<String> savedList = gson.fromJson(json2, new TypeToken<List<String>>() {
            }.getType());
            if(savedList != null) {
                for(String item : savedList) {
                    favoriteContents.add(item);
                }
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.other_fragment_layout, null);
        listView = (ListView) root.findViewById(R.id.fragment_listview);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        return root;
    }

    /* E
    * Fragment 變為可見時重新載入收藏並刷新列表 */
    @Override
    public void c(boolean isVisibleToUser) {
        super.c(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            loadFavorites();
            adapter.notifyDataSetChanged();
        }
    }

    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes from the whole category, not from the favorites.
            return categoryItems.length;
        }

        @Override
        public Object getItem(int position) {
            return categoryItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            if(convertView == null) {
                holder = new CategoryViewHolder();
                /*E 首次建立view,儲存其資訊，並依據資訊進行UI裝置初始化*/
                convertView = b().getLayoutInflater().inflate(R.layout.other_frag_listview_item, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.collection_content);
                holder.shareButton = (ImageView) convertView.findViewById(R.id.share);
                holder.clipboardButton = (ImageView) convertView.findViewById(R.id.clipboard);
                holder.favoriteCheckBox = (CheckBox) convertView.findViewById(R.id.add_favorite);
                // Clearing the listener matters here because setChecked below would otherwise fire
                // the previous row's listener and add or remove that row's favorite.
                holder.favoriteCheckBox.setOnCheckedChangeListener(null);
                convertView.setTag(holder);
            } else {
                /*重用view,這時View不為null,直接使用holder中儲存的資訊裝置資料*/
                holder = (CategoryViewHolder) convertView.getTag();
                // Same reason for recycled rows: detach before setChecked.
                holder.favoriteCheckBox.setOnCheckedChangeListener(null);
            }

            /* 情話以 -- 分隔時只顯示後半段 */
            String[] tmp = categoryItems[position].split("--");
            // For "A--B", the row shows "B" while share and copy use "A"; any other split count
            // uses the whole text.
            if(tmp.length == 2) {
                holder.contentText.setText(tmp[1]);
            } else {
                holder.contentText.setText(categoryItems[position]);
            }

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] tmp = categoryItems[position].split("--");
                    if(tmp.length == 2) {
                        shareText(context, tmp[0]);
                    } else {
                        shareText(context, categoryItems[position]);
                    }
                }
            });

            holder.clipboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboardManager = (ClipboardManager) b().getSystemService(Context.CLIPBOARD_SERVICE);
                    if(clipboardManager != null) {
                        String[] tmp = categoryItems[position].split("--");
                        if(tmp.length == 2) {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tmp[0]));
                        } else {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, categoryItems[position]));
                        }
                        Toast.makeText(b(),
                                R.string.text_copied, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Favorites are stored as position strings; position 2 is stored as "2". Reordering
            // categoryItems therefore changes which items appear checked.
            if(favoriteIndexes.contains(String.valueOf(position))) {
                holder.favoriteCheckBox.setChecked(true);
            } else {
                holder.favoriteCheckBox.setChecked(false);
            }


            // E 收藏
            holder.favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // E 收藏選清否的標準
                    if(isChecked) {
                        // Index and content are appended together. A second check on the same row
                        // adds duplicates to both lists.
                        favoriteIndexes.add(String.valueOf(position));
                        favoriteContents.add(categoryItems[position]);
                    } else {
                        // String.valueOf makes this remove(Object), dropping the first equal
                        // string, not remove(int). The content removal also drops only the first
                        // equal text.
                        favoriteIndexes.remove(String.valueOf(position));
                        favoriteContents.remove(categoryItems[position]);
                    }
                    // Both whole lists are rewritten on every toggle, each with its own apply.
                    Gson gson = new Gson();
                    String json1 = gson.toJson(favoriteIndexes);
                    String json2 = gson.toJson(favoriteContents);
                    preferences.edit().putString("pref_collection_favorite_index_" + category, json1).apply();
                    preferences.edit().putString("pref_collection_favorite_content_" + category, json2).apply();
                }
            });
            return convertView;
        }
    }
    static class CategoryViewHolder{
        TextView contentText;
        ImageView shareButton;
        ImageView clipboardButton;
        CheckBox favoriteCheckBox; // E 收藏的按鈕
    }

     //E 分享的功能
    public static void shareText(Context context, String content) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
