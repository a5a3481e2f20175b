/*
 * Shows one product batch as a list row: the constructor inflates the row layout and binds its
 * text views, and onBind fills them from a ProductBatch, leaving the views unchanged when the
 * batch is null.
 */
package cn.zenrorel.eky.view.stock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.ProductBatch;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;

public class BatchItemViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_batch_code)
    TextView _tvCode;

    @Bind(R.id.tv_count)
    TextView _tvCount;

    @Bind(R.id.tv_over_time)
    TextView _tvOverTime;

    @Bind(R.id.tv_total)
    TextView _tvTotal;

    @Bind(R.id.tv_note)
    TextView _tvNote;

    ProductBatch _batch;

    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    public BatchItemViewHolder(FragmentX fragmentX, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_batch_view_holder, parent, false));
        // Binding right after inflation needs every bound id to exist in the row layout, otherwise
        // construction fails here.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(int position, ProductBatch batch) {
        _batch = batch;
        if (_batch != null) {
            _tvCode.setText(Tools.toString(_batch.batchNumber));
            // Count and unit are joined before Tools.toString, so a count of 12 with unit "box"
            // reads "12box".
            _tvCount.setText(Tools.toString(_batch.count + Tools.toString(_batch.unit)));
            // The date stays empty when expiredDate is null or empty, so the row then shows only
            // the expiry label.
            String date = "";
            if (!TextUtils.isEmpty(_batch.expiredDate)) {
                date = _format.format(RestHelper.getDate(_batch.expiredDate));
            }
            _tvOverTime.setText("有效期:" + date);
            _tvTotal.setText("总计:" + Tools.toString(_batch.amount + ""));
            _tvNote.setText("备注:");
        }
    }
}
