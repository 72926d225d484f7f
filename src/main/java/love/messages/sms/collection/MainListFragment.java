package love.messages.sms.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Lists page names; tapping a row asks the host activity to switch pages.
 */
public class MainListFragment extends android.support.v4.app.f {
    /*3 A
    * ListView 是基於接口的 - Adapter
    * Adapter 將資料填充到各個Item上面，然後將Item加入到ListView中現實
    * */
    private ListView listView;
    /*3 B
    * 宣告兩個全域的 成員屬性
    * 在 MainListFragment 使用LayoutInflater將選單內容 <=> 呈現在TextView*/
    private List<String> items;
    private LayoutInflater inflater;

    public MainListFragment() {

    }

    /**
     * Only this constructor sets items and inflater, which the adapter and getView need.
     */
    public MainListFragment(LayoutInflater inflater, List<String> items) {
        this.items = items;
        this.inflater = inflater;
    }

    /*建構 MainListFragment 主介面*/
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /*3 C
        * 載入 main_fragment_layout 佈局*/
        View root = inflater.inflate(R.layout.main_fragment_layout, null);
        /*3 D
        * 取得 ListView 並設定 Adapter */
        listView = (ListView) root.findViewById(R.id.main_listview);
        // Row clicks below cast the host to MainActivity, so any other host throws
        // ClassCastException. The row position is passed through unchanged as the page index, so
        // items must follow the page order.
        MainListAdapter adapter = new MainListAdapter();
        listView.setAdapter(adapter);
        /*3 E
        * 1.在ListView中實現點擊item時的事件的監聽改變*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /*3.1定義該類所要實現的接口方法的方法體*/
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                /*2.傳遞參數
                * 被監聽容器（parent） 被點擊Item（view）
                * 被點擊Item的位置position 該Item的row id*/
                /* 3.通知 MainActivity 切換到被點擊的頁面 */
                ((MainActivity) b()).selectPage(position);
            }
        });
        return root;
    }

    /*頁面列表的 Adapter*/
    class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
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
            // 3 F
            // 1.用來套用1:1顯示的View
            // 2.View佈局屬於UI元件，將不同的UI元件結合。類似把xml中的Layout裝滿資料。
            MainViewHolder holder;
            // A null convertView means a new row: inflate it once and keep its TextView in the tag
            // for reuse.
            if(convertView == null) {
                //3.1初次建立View，儲存資訊，用來初始化UI元件
                convertView = inflater.inflate(R.layout.main_listview_item, null);
                // Rows are inflated with the inflater given to the constructor, not the one passed
                // to a.
                holder = new MainViewHolder();
                //3.2讀取與返回被lnflater讀取的資料
                holder.label = (TextView) convertView.findViewById(R.id.main_listview_content);
                //3.3儲存到資訊
                convertView.setTag(holder);
            } else {
                holder = (MainViewHolder) convertView.getTag();
            }
            // The text is set on every bind, since a recycled row still shows its previous label.
            holder.label.setText(items.get(position));
            return convertView;
        }
    }

    /*3 G
    * 建立 ViewHolder 資料結構
    *
    * 保存列表項目中顯示文字的 TextView*/
    static class MainViewHolder {
        TextView label;
    }
}
