/*
 * Builds the rows of a store list. For each position it inflates a row layout or reuses an old
 * one, keeps the row's child views in a ViewHolder stored as a tag on the row, then sets two
 * status icons from the store's type, the name text, and a logo chosen from the company name. One
 * click listener from the caller is attached to every row's container, with the row position
 * stored as a tag so the listener can tell rows apart. Normal list item clicks are switched off
 * through isEnabled, so that container listener is the only click path.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.RowStoreItemBinding;
import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;

/**
 * StoreList ListViewに表示させる店舗リストのためのアダプタ
 */
public class StoreListMapAdapter extends ArrayAdapter<StoreClass> {
    private Context context;
    /**
     * Same list handed to the superclass, so get(position) here reads the items the adapter
     * counts.
     */
    private ArrayList<StoreClass> values;
    /**
     * May be null, in which case no click handling is attached to any row.
     */
    private View.OnClickListener onClickListener;


    public StoreListMapAdapter(Context context, ArrayList<StoreClass> values, View.OnClickListener onClickListener) {
        // The layout id is -1 because getView builds every row itself, so the superclass never
        // inflates a resource.
        super(context, -1, values);
        this.context = context;
        this.values = values;
        this.onClickListener = onClickListener;
    }

    // 基底クラスの処理のみ呼び出す
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    // 基底クラスの処理のみ呼び出す
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }


    /**
     * リストアイテムの取得
     *
     * @param position    ポジション
     * @param convertView コンバートビュー
     * @param parent      親ビュー
     * @return ビュー
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        // 本メソッドではビューホルダーを使用、無い場合は作成
        ViewHolder cache;
        // convertView is a row this method returned earlier; reusing it with its cached holder
        // skips inflating and view lookups.
        if (convertView == null) {  // 各行のビューを保持しているかどうか
            cache = new ViewHolder();
            RowStoreItemBinding binding;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            // Not attached to parent here because the list adds the returned row itself.
            binding = RowStoreItemBinding.inflate(inflater, parent, false);

            rowView = binding.getRoot();
            cache.storeContainer = binding.rlRowStoreContainer;
            cache.storeName = binding.tvStoreName;
            cache.storeAddress = binding.tvStoreAddress;
            cache.storeImage = binding.ivStoreImage;
            cache.storePhotoCaution = binding.ivPhotoCaution;
            cache.storeScanCaution = binding.ivScanCaution;
            // A resource id serves as the tag key because View.setTag(int, Object) rejects keys
            // that are not application resource ids.
            rowView.setTag(R.string.tag_storelistadapter_viewholder, cache);  // ビューホルダの保存(タグとして登録)
        } else {
            rowView = convertView;
            // Works only because every row this adapter creates stores its holder under this same
            // key.
            cache = (ViewHolder) rowView.getTag(R.string.tag_storelistadapter_viewholder);  // ビューホルダの取得(タグとして登録)
        }

        // アイテムの各列を処理(ステータス画像は店舗種類により、アイコンは会社名により)
        String storeType = values.get(position).getStoreType();
        // Guards the switch, since switching on a null String throws NullPointerException.
        if (storeType != null) {
            // Every branch sets both status icons because a reused row still shows the icons of
            // its previous store; for example, an unknown type gets caution for photo and ng for
            // scan, the same as the third named type.
            switch (storeType) {
                case "AriesCVS":
                    cache.storePhotoCaution.setImageResource(R.drawable.custom_store_status_ok);
                    cache.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
                    break;
                case "Griffin2CVS":
                    cache.storePhotoCaution.setImageResource(R.drawable.custom_store_status_ok);
                    cache.storeScanCaution.setImageResource(R.drawable.custom_store_status_ok);
                    break;
                case "LimitedAriesCVS":
                    cache.storePhotoCaution.setImageResource(R.drawable.custom_store_status_caution);
                    cache.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
                    break;
                default:
                    Log.e("StoreListMapAdapter", "Unknown storeType:" + storeType);
                    cache.storePhotoCaution.setImageResource(R.drawable.custom_store_status_caution);
                    cache.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
                    break;
            }
        } else {
            Log.e("StoreListMapAdapter", "storeType is NULL.");
            cache.storePhotoCaution.setImageResource(R.drawable.custom_store_status_caution);
            cache.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
        }
        cache.storeName.setText(values.get(position).getStoreName());

        // Set IMAGE according to Type of Store
        if ("ローソン".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_lowson));
        } else if ("ファミリーマート".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_familymart));
        } else if ("ミニストップ".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_ministop));
        } else if ("サークルK".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_circle_k));
        } else if ("サンクス".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_sunkus));
        } else if ("AEON".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_aeon));
        } else if ("ポプラグループ".equalsIgnoreCase(values.get(position).getCompanyName()) || "ポプラ".equalsIgnoreCase(values.get(position).getCompanyName())) {
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_poplar));
        } else {
            // Also reached when the company name is null, since equalsIgnoreCase(null) returns
            // false, and it replaces whatever icon a reused row still had.
            cache.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_othe));
        }

        // リスナーの設定 ※ポジションもあわせて記録
        if (null != onClickListener) {
            // One listener serves all rows, so it reads this tag to find which store was clicked;
            // it is rewritten on each call because a reused row may now show a different position.
            cache.storeContainer.setTag(R.string.tag_storelistadapter_listener, position);
            cache.storeContainer.setOnClickListener(onClickListener);
        }

        return rowView;
    }

    /**
     * 項目の有効チェック
     *
     * @param position ポジション
     * @return 有効の場合真、無効の場合偽
     */
    @Override
    public boolean isEnabled(int position) {
        // Returns false for every position, so the list never treats a row as clickable or
        // selectable itself; clicks arrive only through the container listener set in getView.
        return false;
    }


    /**
     * ビューホルダクラス
     */
    private class ViewHolder {
        public RelativeLayout storeContainer;
        public TextView storeName;
        public TextView storeAddress;
        public ImageView storeImage;
        public ImageView storePhotoCaution;
        public ImageView storeScanCaution;
    }
}
