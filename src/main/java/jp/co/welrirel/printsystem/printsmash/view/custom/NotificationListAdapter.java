/*
 * Shows InfoClass entries as list rows with a title, type, update date and message, and none of
 * the rows can be clicked. Inflated rows are reused through a ViewHolder stored in each row's tag.
 * The list given to the constructor is passed to ArrayAdapter and also kept here, so the base
 * adapter's count and getView read the same entries.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.databinding.RowviewNotificationBinding;
import jp.co.welrirel.printsystem.printsmash.entity.InfoClass;

public class NotificationListAdapter extends ArrayAdapter<InfoClass> {
    private Context context;
    /**
     * The same list reference that is handed to the superclass; getView indexes into it by
     * position.
     */
    private ArrayList<InfoClass> values;

    public NotificationListAdapter (Context context,
                               ArrayList<InfoClass> values) {
        // The resource id -1 is never inflated by ArrayAdapter because getView is overridden and
        // builds the row through view binding.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(
            int position, View contentView, ViewGroup parent) {
        NotificationListAdapter.ViewHolder holder = null;
        View view = contentView;
        // A null contentView means no recycled row is available, so one is inflated and its holder
        // is stored; otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new NotificationListAdapter.ViewHolder();
            //-- ViewBinding使用
            RowviewNotificationBinding binding = RowviewNotificationBinding.inflate((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
            view = binding.getRoot();
            holder.notifTitle = binding.tvNotifTitle;
            holder.notifType = binding.tvNotifType;
            holder.notifDate = binding.tvNotifDate;
            holder.notifMessage = binding.tvNotifMessage;

            view.setTag(holder);
        } else {
            holder = (NotificationListAdapter.ViewHolder) view.getTag();
        }

        //Title
        holder.notifTitle.setText(values.get(position).getTitle());
        //Type
        holder.notifType.setText(values.get(position).getType());
        //Date
        try {
            // The stored date string is shown as it is, without formatting. If an exception occurs
            // here, it is logged and a recycled row keeps the date text of its previous entry.
            String srcDate = values.get(position).getUpdateDate();
            Log.d("DATE: ", String.valueOf(srcDate));
            holder.notifDate.setText(srcDate);
        }catch(Exception e){
            Log.e("NotificationListAdapter"," Exception",e);
        }
        //Message
        holder.notifMessage.setText(values.get(position).getMessage());
        return view;
    }

    @Override
    public boolean isEnabled(int position){
        // Returning false makes every row non-selectable, so the list delivers no item clicks for
        // these rows.
        return false;
    }

    private class ViewHolder{
        public TextView notifTitle;
        public TextView notifType;
        public TextView notifDate;
        public TextView notifMessage;

    }
}
