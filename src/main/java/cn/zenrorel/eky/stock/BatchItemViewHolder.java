/*
 * Shows one product batch as a list row. The constructor inflates the row layout and binds its
 * text views, and onBind fills them from a ProductBatch.
 */
package cn.zenrorel.eky.stock;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.stock.ProductBatch;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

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

    /**
     * Each holder has its own formatter, which writes expiry dates with slash separators.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    ProductBatch _batch;

    public BatchItemViewHolder(FragmentX fragmentX, ViewGroup parent) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because the RecyclerView attaches rows itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_batch_view_holder, parent,
                false));

        ButterKnife.bind(this, itemView);
    }

    /**
     * A null batch leaves every view with the text it already held from an earlier item.
     */
    public void onBind(int position, ProductBatch batch) {
        _batch = batch;

        if (_batch != null) {
            _tvCode.setText(Tools.toString(_batch.batchNumber));
            // Count and unit are joined with no separator, so a count of 5 with unit "box" reads
            // "5box".
            _tvCount.setText(Tools.toString(_batch.count + Tools.toString(_batch.unit)));
            String time = "";
            if (!TextUtils.isEmpty(_batch.expiredDate)) {
                // The server date string is parsed by RestHelper.getDate and reformatted. An empty
                // or null date leaves the expiry label with nothing after it.
                time = _format.format(RestHelper.getDate(_batch.expiredDate));
            }
            _tvOverTime.setText("有效期:" + time);
            _tvTotal.setText("总计:" + Tools.toString("" + _batch.amount));
            // The note label is written without any value after it.
            _tvNote.setText("备注:");
        }
    }
}
