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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every favorite across all categories named in R.array.qr_category_name. It reads the
 * per-category JSON lists that CategoryCollectionFragment writes to the default SharedPreferences.
 */
public class CollectionFragment extends android.support.v4.app.f {

    private ListView listView;
    private CollectionAdapter adapter;
    private List<String> contentList = new ArrayList<>();
    private List<String> indexList = new ArrayList<>();
    private Context context;
    SharedPreferences preferences;
    private String[] categories;
    private ClipboardManager clipboardManager;

    public CollectionFragment() {
    }

    /**
     * Only this constructor sets context, preferences and categories and loads data; the
     * no-argument constructor leaves all three null.
     */
    public CollectionFragment(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        categories = this.context.getResources().getStringArray(R.array.qr_category_name);
        loadFavorites();
    }


    /* E 1.獲取所有的分類中已經收藏的情話的內容和索引
    * 2.分別存於indexList和contentList中
    * 利用Gson把字串轉回List集合
    * 另外利用一個for迴圈搜尋所有preferences中極可能的key值
    * 找出有塞選空值*/

    private void loadFavorites() {
        // Both lists are rebuilt from scratch on every load, so repeated visits do not append the
        // same favorites twice.
        contentList.clear();
        indexList.clear();
        // Contents are concatenated in category order. A category whose key is missing or empty is
        // skipped.
        for(String category : categories) {
            String contentList_json = preferences.getString("pref_collection_favorite_content_" + category, "");
            if(TextUtils.isEmpty(contentList_json))
                continue;
            Gson gson = new Gson();
            List<String> savedList = gson.fromJson(contentList_json, new TypeToken<List<String>>() {
            }.getType());
            // Gson turns a stored JSON null into a null list, which is skipped like an empty key.
            if(savedList == null) {
                continue;
            }
            for(String item : savedList) {
                contentList.add(item);
            }
        }

        // A second pass gathers indexes in the same category order. Each entry is a position
        // string within its own category's item array, not a position in contentList.
        for(String category : categories) {
            String indexList_json = preferences.getString("pref_collection_favorite_index_" + category, "");
            if(TextUtils.isEmpty(indexList_json))
                continue;
            Gson gson = new Gson();
            List<String> savedList = gson.fromJson(indexList_json, new TypeToken<List<String>>() {
            }.getType());
            if(savedList == null)
                continue;
            for(String item : savedList) {
                indexList.add(item);
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.other_fragment_layout, null);
        listView = (ListView) root.findViewById(R.id.fragment_listview);
        adapter = new CollectionAdapter();
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void c(boolean isVisibleToUser) {
        // A true call after the view exists (adapter set in a) reloads from preferences, so
        // favorites changed on category pages show up here.
        super.c(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            loadFavorites();
            adapter.notifyDataSetChanged();
        }
    }

    /* E 把收藏情話的索引從指定分類中移除 */
    private void removeFromIndex(String category, int contentIndex) {
        // Rewrites this category's index list without the entry equal to contentIndex as a decimal
        // string; for example, 4 matches "4". Nothing is written when the key is missing, empty or
        // holds JSON null.
        String indexList_json = preferences.getString("pref_collection_favorite_index_" + category, "");
        if(TextUtils.isEmpty(indexList_json))
            return;
        Gson gson = new Gson();
        List<String> savedList = gson.fromJson(indexList_json, new TypeToken<List<String>>() {
        }.getType());
        if(savedList == null) {
            return;
        }
        /* E 將該分類中儲存的每個索引與contentIndex比較
        * 並從中取出contentIndex
        * 然後再把category中的其他索引儲存到preferences中 */

        for(int i = 0; i < savedList.size(); i++) {
            // Indexes are compared as strings because they are stored as JSON strings.
            if(savedList.get(i).equals(String.valueOf(contentIndex))) {
                savedList.remove(i);
                String indexList_json_to_write = new Gson().toJson(savedList);
                preferences.edit().putString("pref_collection_favorite_index_" + category, indexList_json_to_write).apply();
            }
        }
    }

    //E 把收藏情話的內容從指定分類中移除
    private void removeFromContent(String category, int position) {
        // Matches by the text at contentList[position], so position must still point at the row
        // being removed when this runs.
        String contentList_json = preferences.getString("pref_collection_favorite_content_" + category, "");
        if(TextUtils.isEmpty(contentList_json))
            //E 同上
            return;
        Gson gson = new Gson();
        List<String> savedList = gson.fromJson(contentList_json, new TypeToken<List<String>>() {
        }.getType());
        if(savedList == null) {
            return;
        }
        /* E 將該分類中儲存的每個內容與contentList中該位置的情話比較
        * 並從中取出該情話
        * 再把category中其他內容儲存到preferences中 */
        for(int i = 0; i < savedList.size(); i++) {
            if(savedList.get(i).equals(contentList.get(position))) {
                savedList.remove(i);
                String contentList_json_to_write = new Gson().toJson(savedList);
                preferences.edit().putString("pref_collection_favorite_content_" + category, contentList_json_to_write).apply();
            }
        }
    }


    /* E
    *  使用ListView 管理 策略　ListView是非常耗費記憶體的控制項。如果處理不當，使用者操作ListView時絕對會感覺到非常的卡頓。
    　在Android中 ListView 呼叫 BaseAdapter 的方法實現。
    理論基礎：每返回一個View時就會重新呼叫Android系統內建的xml佈局載入器findViewById()
    與 LayoutInflater.from(this).inflate(resourceId, null); 這兩個建立View的操作對Cpu非常的耗費*/
    class CollectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the holder kept in the tag avoids repeating findViewById on each
            // bind.
            CollectionViewHolder holder;
            if(convertView == null) {
                holder = new CollectionViewHolder();
                /*首次建立view,儲存其資訊，並依據資訊進行UI裝置初始化*/
                convertView = b().getLayoutInflater().inflate(R.layout.other_frag_listview_item, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.collection_content);
                holder.shareButton = (ImageView) convertView.findViewById(R.id.share);
                holder.clipboardButton = (ImageView) convertView.findViewById(R.id.clipboard);
                holder.favoriteCheckBox = (CheckBox) convertView.findViewById(R.id.add_favorite);
                // The listener is cleared before setChecked below, so binding cannot invoke a
                // listener that still holds another row's position.
                holder.favoriteCheckBox.setOnCheckedChangeListener(null);
                convertView.setTag(holder);
            } else {
                /*重用view,這時View不為null,直接使用holder中儲存的資訊裝置資料*/
                holder = (CollectionViewHolder) convertView.getTag();
                holder.favoriteCheckBox.setOnCheckedChangeListener(null);
            }
            // Entries may hold two parts joined by "--". For example, "A--B" splits into
            // ["A","B"], shows "B", and shares or copies "A". "A--B--C" gives three parts, so the
            // whole string is used.
            String[] tmp = contentList.get(position).split("--");
            if(tmp.length == 2) {
                holder.contentText.setText(tmp[1]);
            } else {
                holder.contentText.setText(contentList.get(position));
            }

            // E 設定分享情與的監聽器
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] tmp = contentList.get(position).split("--");
                    if(tmp.length == 2) {
                        shareText(context, tmp[0]);
                    } else {
                        shareText(context, contentList.get(position));
                    }
                }
            });
            // E 設定剪貼簿的監聽器
            holder.clipboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clipboard service is looked up on each click; with no service nothing is
                    // copied and no toast is shown.
                    clipboardManager = (ClipboardManager) b().getSystemService(Context.CLIPBOARD_SERVICE);
                    if(clipboardManager != null) {
                        String[] tmp = contentList.get(position).split("--");
                        if(tmp.length == 2) {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tmp[0]));
                        } else {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, contentList.get(position)));
                        }
                        Toast.makeText(b(),
                                R.string.text_copied, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Every row in this list is a favorite, so the box always starts checked and
            // unchecking is the only action handled.
            holder.favoriteCheckBox.setChecked(true);

            // E 收藏取消後的事件
            holder.favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On uncheck, reads "pref_collection_all_info": a JSON array of objects with
                    // "category" and "content", where "content" is a JSON list string. Every
                    // category whose list contains this row's text loses that text and index j.
                    if(!isChecked) {
                        // E 將該情話所收藏的內容與索引從檔案中清除
                        String allInfo_json = preferences.getString("pref_collection_all_info", "");
                        try {
                            JSONArray jsonArray = new JSONArray(allInfo_json);
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String category = jsonObject.getString("category");
                                String contentList_json = jsonObject.getString("content");
                                List<String> list = new Gson().fromJson(contentList_json, new TypeToken<List<String>>(){}.getType());
                                for(int j = 0; j < list.size(); j++) {
                                    if(list.get(j).equals(contentList.get(position))) {
                                        // removeFromContent reads contentList.get(position), so it
                                        // must run before the row is removed from contentList
                                        // below.
                                        removeFromContent(category, position);
                                        // j is the match's position in the all-info list, stored
                                        // as an index string such as "3".
                                        removeFromIndex(category, j);
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            // If the all-info JSON is missing or invalid, the stored lists stay as
                            // they are, but the row is still removed from the screen below.
                            e1.printStackTrace();
                        }
                        /* E 從ui中刪除指定的項目 */
                        contentList.remove(position);
                        // Only contentList changes in memory; indexList is rebuilt on the next
                        // loadFavorites.
                        CollectionAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            /*E 官方文件解釋：通知更改了要更改的資料，並且所有已連結的view都應該知道這個更改，並刷新屑質的顯示的內容。*/
            notifyDataSetChanged();

            return convertView;
        }
}
    static class CollectionViewHolder{
        TextView contentText;
        ImageView shareButton;
        ImageView clipboardButton;
        CheckBox favoriteCheckBox;
    }

    // 分享文字
    public static void shareText(Context context, String content) {
        // Opens the system chooser for a plain-text ACTION_SEND. The adapter passes the context
        // field, which is set only by the Context constructor.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
