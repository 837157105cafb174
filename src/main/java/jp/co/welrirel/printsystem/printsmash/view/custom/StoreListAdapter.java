/*
 * Shows StoreClass entries as rows with the store name, a company icon, and two status lamps for
 * the photo and scan services. The lamps are chosen from the store type. Rows are disabled as list
 * items, so clicks arrive only through an optional listener set on each row's container. Each
 * container carries its row position in a keyed tag, which lets one shared listener tell the rows
 * apart. The ViewHolder is also stored under its own keyed tag.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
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

public class StoreListAdapter extends ArrayAdapter<StoreClass> {
    private Context context;
    private ArrayList<StoreClass> values;
    /**
     * Stays null when the two-argument constructor is used, and then no click listener is attached
     * to any row.
     */
    private View.OnClickListener onClickListener = null;

    public StoreListAdapter (Context context,
                             ArrayList<StoreClass> values) {
        // The resource id -1 is never inflated because getView builds each row through view
        // binding.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }
    public StoreListAdapter(Context context,
                            ArrayList<StoreClass> values, View.OnClickListener onClickListener) {
        super(context, -1, values);
        this.context = context;
        this.values = values;
        this.onClickListener = onClickListener;


    }

    @Override
    public View getView(
            int position, View contentView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = contentView;
        if (view == null) {
            holder = new ViewHolder();
            //-- ViewBinding使用
            RowStoreItemBinding binding = RowStoreItemBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
            view = binding.getRoot();
            holder.storeContainer = binding.rlRowStoreContainer;
            holder.storeName = binding.tvStoreName;
            holder.storeAddress = binding.tvStoreAddress;
            holder.storeImage = binding.ivStoreImage;
            holder.storePhotoCaution = binding.ivPhotoCaution;
            holder.storeScanCaution = binding.ivScanCaution;
            // A resource-keyed tag is used so the holder cannot collide with other tags stored on
            // views.
            view.setTag(R.string.tag_storelistadapter_viewholder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.string.tag_storelistadapter_viewholder);
        }

        // The store type sets both lamps. For example, "AriesCVS" gives photo ok and scan ng,
        // "LimitedAriesCVS" gives photo caution and scan ng, and "Griffin2CVS" gives both ok. The
        // match is case-sensitive.
        String storeType = values.get(position).getStoreType();
        if(storeType != null) {
            switch (storeType) {
                case "AriesCVS": // アリエスのコンビニ
                    // Photoは緑ランプ、スキャンは消化ランプ
                    holder.storePhotoCaution.setImageResource(R.drawable.custom_store_status_ok);
                    holder.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
                    break;
                case "LimitedAriesCVS": // アリエス印刷のみのコンビニ
                    // Photoは黄色ランプ、スキャンは消化ランプ
                    holder.storePhotoCaution.setImageResource(R.drawable.custom_store_status_caution);
                    holder.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
                    break;
                case "Griffin2CVS": // グリフィンのコンビニ
                    // Photoは緑ランプ、スキャンは緑ランプ
                    holder.storePhotoCaution.setImageResource(R.drawable.custom_store_status_ok);
                    holder.storeScanCaution.setImageResource(R.drawable.custom_store_status_ok);
                    break;
                default: // それ以外
                    // Unknown types are logged and shown with the same lamps as "LimitedAriesCVS".
                    Log.e("StoreListAdapter", "Unknown storeType:" + storeType);
                    holder.storePhotoCaution.setImageResource(R.drawable.custom_store_status_caution);
                    holder.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
                    break;
            }
        }else{
            // Null is handled before the switch because a switch on a null String throws
            // NullPointerException. It gets the same lamps as an unknown type.
            Log.e("StoreListAdapter", "storeType is NULL.");
            holder.storePhotoCaution.setImageResource(R.drawable.custom_store_status_caution);
            holder.storeScanCaution.setImageResource(R.drawable.custom_store_status_ng);
        }
        holder.storeName.setText(values.get(position).getStoreName());
            // Company names are matched case-insensitively. Any other name shows the "other" icon,
            // so a recycled row does not keep the icon of the store it showed before.
            if ("ローソン".equalsIgnoreCase(values.get(position).getCompanyName())) {
                holder.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_lowson));
            }else if ("ファミリーマート".equalsIgnoreCase(values.get(position).getCompanyName())) {
                holder.storeImage.setImageDrawable(context.getResources().getDrawable( R.drawable.custom_store_icon_familymart));
            }else if ("ミニストップ".equalsIgnoreCase(values.get(position).getCompanyName())) {
                holder.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_ministop));
            }else if ("サークルK".equalsIgnoreCase(values.get(position).getCompanyName())) {
                holder.storeImage.setImageDrawable(context.getResources().getDrawable( R.drawable.custom_store_icon_circle_k));
            }else if ("サンクス".equalsIgnoreCase(values.get(position).getCompanyName())) {
                holder.storeImage.setImageDrawable(context.getResources().getDrawable( R.drawable.custom_store_icon_sunkus));
            }else if ("AEON".equalsIgnoreCase(values.get(position).getCompanyName())){
                holder.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_aeon));
            } else if ("ポプラグループ".equalsIgnoreCase(values.get(position).getCompanyName())
                    || "ポプラ".equalsIgnoreCase(values.get(position).getCompanyName())){
                // Both spellings of the company name map to the same icon.
                holder.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_poplar));
            } else {
                holder.storeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_store_icon_othe));
            }
            // The position is tagged again on every bind, so a recycled container reports the row
            // it currently shows to the shared listener.
            if(onClickListener != null){
                holder.storeContainer.setTag(R.string.tag_storelistadapter_listener,position);
                holder.storeContainer.setOnClickListener(onClickListener);
            }
        return view;
    }

    @Override
    public boolean isEnabled(int position){
        // Every row is disabled as a list item, so the list's own item clicks never fire, and taps
        // reach code only through the container listener.
        return false;
    }
    /**
     * Holds the row's bound views so they are looked up once per inflated row and reused when the
     * row is recycled.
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
