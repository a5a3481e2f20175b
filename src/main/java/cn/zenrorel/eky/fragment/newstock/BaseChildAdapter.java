/*
 * Base for product-list adapters: it inflates every row from one shared item layout and wraps it
 * in a holder that looks up the row's image, text and state views once. Subclasses supply the
 * binding and the item count. A click listener can be stored here for subclasses to use, but the
 * base class itself never calls it.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class BaseChildAdapter extends RecyclerView.Adapter<BaseChildAdapter.MyViewHolder> {
    /**
     * Protected so subclasses can call it when binding rows; it stays null until
     * setOnItemClickListener is called.
     */
    protected OnRecyclerItemClick mOnItemClickListener;
    public void setOnItemClickListener(OnRecyclerItemClick listener){
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_in_order_choose_product_item,
                parent,
                false);
        return new MyViewHolder(view);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Formats amounts as currency for the device's default locale, e.g. 12.5 becomes "$12.50"
         * under a US locale; each holder builds its own.
         */
        public NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        public ImageView iv_picture;
        public ImageView iv_icon;
        public View rl_num;
        public View tv_fix;
        public TextView tv_name;
        public TextView tv_specification;
        public TextView tv_producer;
        public TextView tv_num;
        public TextView tv_price;
        public View enable;

        /**
         * Looks up every child view once here, so binding does not repeat findViewById each time a
         * row is recycled.
         */
        MyViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            iv_icon = view.findViewById(R.id.iv_icon);
            rl_num = view.findViewById(R.id.rl_num);
            tv_fix = view.findViewById(R.id.tv_fix);
            tv_name = view.findViewById(R.id.tv_name);
            tv_specification = view.findViewById(R.id.tv_specification);
            tv_producer = view.findViewById(R.id.tv_producer);
            tv_num = view.findViewById(R.id.tv_num);
            tv_price = view.findViewById(R.id.tv_price);
            enable = view.findViewById(R.id.enable);
        }
    }
}
