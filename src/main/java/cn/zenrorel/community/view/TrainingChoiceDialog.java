/*
 * Full-screen dialog that lets the user pick one sale option for a training. show() stores the
 * list as JSON in the fragment arguments. onCreateDialog parses it back, and initSale marks
 * expired, sold-out and preselected entries before binding them to a list whose rows change the
 * selection on tap. A tapped sale is written to Cache under its trainId, so a later opening
 * preselects it. Every exit goes through onDialogDismiss, which slides the panel out and then
 * hands the chosen sale, or null on cancel, to the listener.
 */
package cn.zenrorel.community.view;

import android.app.Dialog;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TrainingChoiceDialog extends DialogFragmentX {

    public static final String ARG_LIST = "list";

    View _container;
    View _layoutDialog;
    CustomListView _customListView;
    OnDissmissListener _onDissmissListener;
    /**
     * Currently selected sale, or null when no open sale is selected; read by updateSelectSale and
     * onSureClicked.
     */
    Sale _sale;
    TextView _tvSelectSale;

    public interface OnDissmissListener {
        void onDismiss(Sale sale);
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this._onDissmissListener = onDissmissListener;
    }

    /**
     * Putting the list into the arguments bundle lets onCreateDialog rebuild it, including when
     * the fragment is recreated.
     */
    public void show(FragmentManager manager, String tag, List<Sale> sales) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putString(ARG_LIST, GSONUtil.buildGson().toJson(sales));
        if (getArguments() == null) setArguments(bundle);
        show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A width and height of -1 are MATCH_PARENT, so the window fills the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);

        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        // The panel is hidden, the slide-in starts 100 ms later, and the panel is made visible
        // when the animation ends. This runs on every onResume, so the entrance replays each time
        // the dialog resumes.
        _layoutDialog.setVisibility(View.INVISIBLE);
        _layoutDialog.postDelayed(() -> _layoutDialog.startAnimation(animation), 100);
    }

    /**
     * Flags each sale and picks the first selection. isMarked turns true at the first sale whose
     * train has a cached choice, or at the first open sale, and after that no open sale is
     * auto-selected; a cached sale that is still open is still selected. Example with no cache and
     * sales A expired, B open, C open: A gets isOverTime, B is selected and C is not. If the cache
     * points to C instead, isMarked is set at A, B is skipped and C is selected.
     */
    void initSale(List<Sale> sales) {
        boolean isMarked = false;
        for (Sale sale : sales) {
            long saleId = Cache.getInstance(getContext()).getSale(sale.trainId);
            if (saleId != 0) {
                isMarked = true;
                if (sale.getId() == saleId && sale.getDeadline() >= System.currentTimeMillis() && sale.getNumber() > 0) {
                    sale.isSelect = true;
                    _sale = sale;
                }
            }

            long l = System.currentTimeMillis();

            // A sale past its deadline is flagged only as overtime, even when it is also out of
            // stock. Otherwise a count of zero or less flags it sold out.
            if (sale.getDeadline() < l || sale.getNumber() <= 0) {
                if (sale.getDeadline() < l) {
                    sale.isOverTime = true;
                } else if (sale.getNumber() <= 0) {
                    sale.isSaleOut = true;
                }
            } else if (!isMarked) {
                isMarked = true;
                sale.isSelect = true;
                _sale = sale;
            }
        }
    }

    /**
     * Shows the selected sale's price, or a price of zero when nothing is selected, formatted by
     * Tools.getPrice.
     */
    void updateSelectSale() {
        if (_sale == null) {
            _tvSelectSale.setText(Tools.getPrice(0L));
        } else {
            _tvSelectSale.setText(Tools.getPrice(_sale.getPrice()));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_training_choice, null);
        Dialog dialog = new Dialog(getContext(), cn.zenrorel.service.R.style.full_dialog);
        // Not cancelable, so the back key and outside touches don't close it; closing goes through
        // onDialogDismiss.
        setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
        _container = view.findViewById(R.id.container);
        _layoutDialog = view.findViewById(R.id.layout_dialog);
        _customListView = view.findViewById(R.id.custom_list_view);
        _tvSelectSale = view.findViewById(R.id.tv_select_sale);

        // A tap on the area around the panel closes the dialog with no selection.
        _container.setOnClickListener(v -> {
            onDialogDismiss(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            onSureClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The listener makes the panel clickable, so it takes taps that land on it; it only
        // records the click.
        view.findViewById(R.id.layout_dialog).setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            onDialogDismiss(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Missing arguments fall back to "[]", which gives an empty list, no selection and a zero
        // price.
        String value = Utils.getArgumentString(this, ARG_LIST, "[]");
        List<Sale> list = GSONUtil.buildGson().fromJson(value, new TypeToken<ArrayList<Sale>>() {
        }.getType());
        initSale(list);
        _customListView.setAdapter(new Adapter(list));
        updateSelectSale();
        return dialog;
    }

    /**
     * Plays the slide-out on the panel. Only after it ends does it dismiss the fragment and pass
     * sale to the listener, if one is set; sale is null when the user cancelled.
     */
    public void onDialogDismiss(Sale sale) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TrainingChoiceDialog.this.dismiss();
                if (_onDissmissListener != null) {
                    _onDissmissListener.onDismiss(sale);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        _layoutDialog.startAnimation(animation);
    }

    /**
     * Confirming with no selection shows a toast asking the user to choose a spec and keeps the
     * dialog open.
     */
    public void onSureClicked() {
        if (_sale == null) {
            Toast.makeText(getContext(), "请选择规格!", Toast.LENGTH_SHORT).show();
            return;
        }
        onDialogDismiss(_sale);
    }

    /**
     * Works on the same list instance that initSale marked, so selection changes made in row
     * clicks appear on the next redraw.
     */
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
            View contentWrap = view.findViewById(R.id.content_wrap);
            TextView tvSpec = view.findViewById(R.id.tv_spec);
            TextView tvSub = view.findViewById(R.id.tv_sub);

            final Sale sale = sales.get(position);

            // Styling runs in order: selected or plain colours first, then a sub-label for expired
            // or sold out, then grey styling for those rows, which overrides the selection
            // colours.
            if (sale.isSelect) {
                contentWrap.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                tvSpec.setTextColor(getResources().getColor(R.color.main_white));
            } else {
                contentWrap.setBackgroundResource(R.drawable.bg_frame_af_gray);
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

            if (sale.isSaleOut || sale.isOverTime) {
                tvSpec.setTextColor(getResources().getColor(R.color.color_c5c8d0));
                contentWrap.setBackgroundResource(R.drawable.bg_gray_gradient_left);
            }

            // Only open sales respond. A tap clears every isSelect flag, selects this sale, saves
            // its id under its trainId in Cache for initSale to find next time, redraws the list
            // and refreshes the price.
            contentWrap.setOnClickListener(v -> {
                if (!sale.isSaleOut && !sale.isOverTime) {
                    for (Sale sale1 : sales) {
                        sale1.isSelect = false;
                    }

                    sale.isSelect = true;
                    _sale = sale;
                    Cache.getInstance(getContext()).putSale(_sale.trainId, sale.id);
                    _customListView.getAdapter().notifyDataSetChanged();
                    updateSelectSale();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            tvSpec.setText(sale.getName());

            return view;
        }
    }
}
