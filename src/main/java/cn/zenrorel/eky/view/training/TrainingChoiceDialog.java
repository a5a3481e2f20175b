/*
 * A dialog that lists Sale options, lets the user pick one, and reports the choice when it closes.
 * show serialises the list to JSON in the fragment arguments, and onCreateDialog decodes it.
 * initSale then restores the pick cached per trainId, or defaults to the first open option, while
 * the Adapter draws rows and updates _sale on taps. onResume animates the panel in. Every exit
 * goes through onDialogDismiss, which animates the panel out, dismisses, and passes the chosen
 * Sale or null to the listener.
 */
package cn.zenrorel.eky.view.training;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.CustomListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TrainingChoiceDialog extends DialogFragmentX {
    @Bind(R.id.container)
    View _container;
    @Bind(R.id.layout_dialog)
    View _layoutDialog;
    @Bind(R.id.custom_list_view)
    CustomListView _customListView;
    @Bind(R.id.tv_select_sale)
    TextView _tvSelectSale;
    /**
     * The current pick, shared by initSale, the row clicks, updateSelectSale and onSureClicked;
     * null means nothing is selected.
     */
    Sale _sale;

    public final static String ARG_LIST = "list";


    OnDissmissListener _onDissmissListener;

    /**
     * Receives the chosen Sale after the exit animation, or null when the user cancels or taps
     * outside the panel.
     */
    public interface OnDissmissListener {
        void onDismiss(Sale sale);
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        _onDissmissListener = onDissmissListener;
    }

    public void show(
            FragmentManager fm,
            String tag,
            List<Sale> sales) {

        // The list travels as JSON in the argument bundle and is read back in onCreateDialog. An
        // existing bundle is updated in place; a new one is attached only when none exists.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(ARG_LIST, GSONUtil.buildGson().toJson(sales));

        if (getArguments() == null) {
            setArguments(args);
        }

        show(fm, tag);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the window is resized to full width and height and the entry
        // animation replays each time.
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(mLayoutParams);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _layoutDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The panel is hidden first and shown only when the animation ends, so it does not appear
        // in its final place during the 100 ms delay.
        _layoutDialog.setVisibility(View.INVISIBLE);
        _layoutDialog.postDelayed(() -> {
            _layoutDialog.startAnimation(anim);
        }, 100);
    }

    /**
     * Walks the list once, in order. For each sale, a nonzero cached id for its trainId selects
     * the sale whose id matches; it also blocks the default pick for that sale and every later
     * one. Otherwise the first sale whose deadline has not passed and whose number is above zero
     * becomes the pick. A cached match is selected without checking its availability.
     */
    void initSale(List<Sale> sales) {
        boolean initSelect = false;
        for (Sale sale : sales) {
            long id = Cache.getInstance(getContext()).getSale(sale.trainId);
            if (id != 0) {
                initSelect = true;
                //这个是上一次选中的
                if (sale.getId() == id) {
                    sale.isSelect = true;
                    _sale = sale;
                }
            }

            // Because the chain below is else-if, an expired sale gets only isOverTime even if its
            // number is zero. A deadline equal to the current time still counts as open.
            long currentTime = System.currentTimeMillis();
            //截止日期不早于当前时间 && 名额大于0
            if (sale.getDeadline() >= currentTime && sale.getNumber() > 0) {
                //默认选中第一个下一个可以选择的
                if (!initSelect) {
                    sale.isSelect = true;
                    initSelect = true;
                    _sale = sale;
                }
            } else if (sale.getDeadline() < currentTime) {
                //过期
                sale.isOverTime = true;
            } else if (sale.getNumber() <= 0) {
                //售罄
                sale.isSaleOut = true;
            }
        }
    }

    void updateSelectSale() {
        if (_sale == null) {
            // With nothing selected, the label shows price 0 rather than staying blank.
            _tvSelectSale.setText(Tools.getPrice(0));
        } else {
            _tvSelectSale.setText(Tools.getPrice(_sale.getPrice()));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_training_choice, null);

        Dialog loadingDialog = new Dialog(getContext(), R.style.full_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        // Taps on the outer container, outside the panel, cancel the same way as the cancel
        // button: the listener receives null.
        _container.setOnClickListener(view -> {
            onDialogDismiss(null);
        });
        // 拦截对话框内容区域的点击，避免触发外层关闭
        v.findViewById(R.id.layout_dialog).setOnClickListener(view -> {
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            onDialogDismiss(null);
        });
        String json = Utils.getArgumentString(this, ARG_LIST, "[]");
        List<Sale> sales = GSONUtil.buildGson().fromJson(json, new TypeToken<ArrayList<Sale>>() {
        }.getType());
        // Must run before the adapter and price label are set up, since it sets the flags and
        // _sale that both read. It changes the same Sale objects the adapter then shows.
        initSale(sales);
        _customListView.setAdapter(new Adapter(sales));
        updateSelectSale();

        return loadingDialog;
    }

    /**
     * Passing null signals a cancel. dismiss and the listener run only after slide_out_down
     * finishes.
     */
    public void onDialogDismiss(Sale sale) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
                if (_onDissmissListener != null) {
                    _onDissmissListener.onDismiss(sale);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        _layoutDialog.startAnimation(anim);
    }

    @OnClick(R.id.tv_sure)
    public void onSureClicked() {
        // Confirming without a pick shows a toast and leaves the dialog open.
        if (_sale == null) {
            Toast.makeText(getContext(), "请选择规格!", Toast.LENGTH_SHORT).show();
        } else {
            onDialogDismiss(_sale);
        }
    }

    class Adapter extends BaseAdapter {
        List<Sale> sales = new ArrayList<>();

        Adapter(List<Sale> sales) {
            this.sales = sales;
        }

        @Override
        public int getCount() {
            return sales.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_training_spec_choice, null);
            View contentVrap = view.findViewById(R.id.content_wrap);
            TextView tvSpec = ((TextView) view.findViewById(R.id.tv_spec));
            TextView tvSub = ((TextView) view.findViewById(R.id.tv_sub));
            Sale sale = sales.get(position);

            if (sale.isSelect) {
                contentVrap.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                tvSpec.setTextColor(getResources().getColor(R.color.main_white));
            } else {
                contentVrap.setBackgroundResource(R.drawable.bg_frame_gray);
                tvSpec.setTextColor(getResources().getColor(R.color.color_666a73));
            }
            if (sale.isOverTime) {
                tvSub.setText("截止");
                tvSub.setVisibility(View.VISIBLE);
            }
            if (sale.isSaleOut) {
                tvSub.setText("售罄");
                tvSub.setVisibility(View.VISIBLE);
            }

            // Runs after the selection styling, so an expired or sold-out row is always drawn
            // gray, even when a cached pick selected it.
            if (sale.isSaleOut || sale.isOverTime) {
                tvSpec.setTextColor(getResources().getColor(R.color.color_c5c8d0));
                contentVrap.setBackgroundResource(R.drawable.bg_gray_gradient_left);
            }

            contentVrap.setOnClickListener(v -> {
                // Taps on expired or sold-out rows do nothing.
                if (sale.isSaleOut || sale.isOverTime) {

                } else {
                    // Clears every flag before setting one, so only a single row is selected. The
                    // pick's id is then stored under its trainId, so initSale restores it the next
                    // time the dialog opens.
                    for (Sale sale1 : sales) {
                        sale1.isSelect = false;
                    }
                    sale.isSelect = true;
                    _sale = sale;
                    Cache.getInstance(getContext()).putSale(_sale.trainId, sale.id);
                    _customListView.getAdapter().notifyDataSetChanged();
                    updateSelectSale();
                }
            });
            tvSpec.setText(sale.getName());
            return view;
        }
    }
}
