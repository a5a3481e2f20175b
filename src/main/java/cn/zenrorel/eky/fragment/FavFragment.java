/*
 * Shows the user's saved favorites as a list and lets a left swipe remove one after a
 * confirmation. A FavListLoader supplies a Cursor whose column 0 is the row id, column 1 a Note as
 * JSON and column 2 a creation time. onLoadFinished swaps that cursor into the shared
 * CursorContainer, which the Adapter reads for its count and for binding rows. A swipe opens a
 * YesNoDialogFragment that carries the row id, and onDismiss deletes that id from the Fav provider
 * when the user confirms.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.loader.FavListLoader;
import cn.zenrorel.eky.model.provider.Fav;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.CursorContainer;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FavFragment extends FragmentX implements LoaderManager.LoaderCallbacks<Cursor>,
        YesNoDialogFragment.OnDismissListener {
    @Bind(R.id.list)
    RecyclerView _list;
    @Bind(R.id.error_view)
    ErrorView _errorView;

    /**
     * Shared by the load callbacks and the Adapter; getItemCount treats a null cursor as an empty
     * list.
     */
    CursorContainer _cursor;
    Adapter _adapter;

    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, FavFragment.class, null,
                R.string.my_fav);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_black);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("我的收藏");
        // Sets the activity title to the same text, so the window title matches the bar label.
        getActivity().setTitle(textView.getText());
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fav,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // _list and _errorView stay null until this bind, so it must come before any use of them
        // below.
        ButterKnife.bind(this,view);

        // The container and adapter are set up before initLoader, because a loader that already
        // has data can deliver it straight away.
        _cursor = new CursorContainer();
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _list.setHasFixedSize(true);
        _adapter = new Adapter();
        _list.setAdapter(_adapter);

        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only left swipes are enabled and drag flags are 0; onMove returning false keeps
                // rows from being reordered.
                return makeMovementFlags(0, ItemTouchHelper.LEFT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // A swipe does not delete anything itself. The row id goes into the dialog's
                // arguments, so onDismiss can still read it after this holder has been rebound to
                // another row.
                ViewHolder vh = (ViewHolder) viewHolder;

                YesNoDialogFragment dialog = new YesNoDialogFragment();
                Bundle args = new Bundle();
                args.putLong("id", vh._id);
                dialog.setArguments(args);

                dialog.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                        getString(R.string.prompt_remove_from_fav));
            }
        }).attachToRecyclerView(_list);

        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new FavListLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The views are refreshed only when changeCursor returns true. The error view is then
        // hidden for one or more rows, or shown with the empty-list message for a null or empty
        // cursor.
        if (_cursor.changeCursor(data)) {
            _adapter.notifyDataSetChanged();

            Cursor cursor = _cursor.getCursor();
            if (cursor != null && cursor.getCount() >= 1) {
                _errorView.setVisibility(View.INVISIBLE);
            } else {
                _errorView.setVisibility(View.VISIBLE);
                _errorView.setText("无收藏内容");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Removes the reference to the loader's cursor, since the loader is about to make that
        // data unavailable.
        _cursor.changeCursor(null);
    }


    /**
     * Keeps no copy of the rows and reads the shared cursor on every call, so it must be notified
     * whenever the cursor changes.
     */
    class Adapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Cursor cursor = _cursor.getCursor();
            // onBindViewHolder runs only for positions below getItemCount, so the cursor is
            // non-null here and the position names an existing row.
            cursor.moveToPosition(position);
            ((ViewHolder)holder).onBind(cursor);
        }

        @Override
        public int getItemCount() {
            Cursor cursor = _cursor.getCursor();
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Clearing the thumbnail keeps a reused row from briefly showing the previous
            // favorite's image.
            super.onViewRecycled(holder);
            ((ViewHolder)holder).onRecycle();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.thumbnail)
        ImageView _thumbnail;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.date)
        TextView _date;

        String _json;
        long _id;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_list_item, parent, false));
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        /**
         * Columns are read by index, so the loader's column order (id, JSON, created-at) must stay
         * the same.
         */
        void onBind(Cursor cursor) {
            _json = cursor.getString(1);
            _id = cursor.getLong(0);
            Note note;
            try{
                // If the JSON fails to parse, an empty Note is used, so the row still binds
                // instead of breaking the list.
                note = (Note) RestHelper.getInstanceByJSON(_json,Note.class);
            } catch (Exception e){
                e.printStackTrace();
                note = new Note();
            }

            // 封面
            Glide.with(FavFragment.this)
                    .load(note.getSmallImage())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(_thumbnail);

            // 标题
            _title.setText(note.getMainTitle());

            // 日期
            long createdAt = cursor.getLong(2);
            _date.setText(Utils.formatRelativeWhen(getContext(), createdAt));
        }

        void onRecycle() {
            _thumbnail.setImageBitmap(null);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A tap only opens the note while the fragment is resumed; it is recorded for
            // analytics on both paths.
            if (!isResumed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 跳转到记事本正文
            Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), _json);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
        if(ok) {
            // The id argument defaults to 0L if missing, and the delete targets the single Fav row
            // with that id.
            long id = Utils.getArgumentLong(dialog, "id", 0L);
            getContext().getContentResolver().delete(ContentUris.withAppendedId(Fav.CONTENT_URI,id),null,null);
        }
        // Runs for both answers. ItemTouchHelper leaves a swiped row moved off screen, and
        // rebinding brings it back when the removal is declined.
        _adapter.notifyDataSetChanged();
    }
}
