/*
 * Caches preset objects per office as a JSON list in private preferences, and fetches missing ones
 * from the network on behalf of a fragment. The synchronous lookup scans the cache. The
 * asynchronous one queues a task per request and serves the head of the queue from the cache when
 * it can, otherwise by one network call at a time, guarded by isExecuteIng. A fetched preset is
 * appended to the cache and handed to the task's callback before the next task runs. Only the
 * latest requesting fragment keeps its tasks, and the whole queue is dropped when a fetch returns
 * while that fragment is not resumed.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.preset.PresetService;
import cn.zenrorel.service.rest.ResponseError;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Preset缓存管理
 */
public class PresetDataManage {

    public static final String KEY_SASS_PRESET = "eky_key_sass_preset";
    private final SharedPreferences mPrefs;
    private static PresetDataManage mInstance;
    private PresetService mService;
    private Context mContext;

    /**
     * FIFO queue of pending lookups; index 0 is served next.
     */
    private List<Task> tasks = new ArrayList<>();

    /**
     * True while a network fetch is outstanding, so a second fetch cannot start until the response
     * arrives on the main thread and clears it.
     */
    private boolean isExecuteIng = false;

    private PresetDataManage(Context context) {
        this.mContext = context;
        this.mPrefs = context.getSharedPreferences("preset", Context.MODE_PRIVATE);
        this.mService = Creator.getInstance(context).createWithToken(PresetService.class);
    }

    public static synchronized PresetDataManage getInstance(Context context) {
        if (mInstance == null)
            mInstance = new PresetDataManage(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Reads, appends and rewrites the whole list without checking for an entry with the same
     * office id, so repeated fetches append duplicates and getPreset returns the first match.
     */
    private void addPreset(Preset preset) {
        String json = mPrefs.getString(PresetDataManage.KEY_SASS_PRESET, "[]");
        List<Preset> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Preset>>() {
        }.getType());
        list.add(preset);
        String jsonString = GSONUtil.buildGson().toJson(list);
        mPrefs.edit().putString(KEY_SASS_PRESET, jsonString).apply();
    }

    private List<Preset> getPresets() {
        String json = mPrefs.getString(PresetDataManage.KEY_SASS_PRESET, "[]");
        List<Preset> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Preset>>() {
        }.getType());
        return list;
    }

    /**
     * Returns a new empty Preset rather than null on a miss; the asynchronous overload tests the
     * returned office id to tell a hit.
     */
    public Preset getPreset(long officeId) {
        List<Preset> presets = getPresets();
        for (Preset preset : presets) {
            if (preset.getOfficeId() == officeId) {
                return preset;
            }
        }
        return new Preset();
    }

    public void getPreset(FragmentX fragmentX, long officeId, PresetInfo info) {
        Preset preset = getPreset(officeId);
        // A non-zero office id marks a cache hit, which is answered synchronously.
        if (preset.getOfficeId() != 0) {
            info.result(preset);
        } else if (officeId == 0) {
            return;
        } else {
            // Walks backwards so removals do not shift indices not yet visited; this drops tasks
            // owned by other fragments, or by none, before enqueuing.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                Task t = tasks.get(i);
                if (t.fragmentX == null || t.fragmentX != fragmentX) {
                    tasks.remove(i);
                }
            }
            tasks.add(new Task(fragmentX, officeId, info));
            // A fetch needs a resumed fragment; otherwise the queue runs once the fragment
            // resumes.
            if (fragmentX.isResumed()) {
                executeTask();
            } else {
                fragmentX.scheduleOnResume(() -> executeTask());
            }
        }
    }

    /**
     * Serves the queue head. It answers from the cache if that office arrived meanwhile, otherwise
     * it starts one fetch at a time. Each completed fetch drops its own task and recurses.
     */
    private void executeTask() {
        if (ListUtils.isEmpty(tasks)) {
            return;
        }
        if (tasks.size() <= 0) {
            return;
        }
        // The head stays in the list while its fetch runs; the fetch callback later removes it by
        // identity.
        Task task = tasks.get(0);
        List<Preset> presets = getPresets();
        for (Preset preset2 : presets) {
            if (preset2.getOfficeId() == task.officeId) {
                task.info.result(preset2);
                if (ListUtils.isEmpty(tasks)) return;
                tasks.remove(0);
                executeTask();
                return;
            }
        }
        // Only one fetch at a time; on success, the running fetch's callback calls executeTask
        // again to continue with the queue.
        if (isExecuteIng) {
            return;
        }
        PresetDataManage preset = this;
        getPermissionAsync(task.fragmentX, task.officeId, preset2 -> {
            tasks.remove(task);
            if (preset2 != null) {
                task.info.result(preset2);
            }
            preset.executeTask();
        });
    }

    /**
     * Shows a progress dialog only while the fragment is added, runs the request on the IO
     * scheduler and handles the response on the main thread.
     */
    private void getPermissionAsync(FragmentX fragmentX, long officeId, CallBack callBack) {
        isExecuteIng = true;
        if (fragmentX.isAdded()) {
            fragmentX.showProgressDialog();
        }
        PresetDataManage preset = this;
        mService.getPreset(officeId)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    ResponseData<Preset> data = new ResponseData<>();
                    ResponseError error = new ResponseError();
                    error.message = "网络错误";
                    data.setError(error);
                    return data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    fragmentX.dismissProgressDialog();
                    isExecuteIng = false;
                    // If the fragment stopped being resumed during the fetch, the whole queue is
                    // dropped and the result is neither cached nor delivered.
                    if (!fragmentX.isResumed()) {
                        tasks.clear();
                        return;
                    } else if (response != null && response.getData() != null) {
                        preset.addPreset(response.getData());
                        callBack.callBack(response.getData());
                    } else {
                        if (response.getError() != null) {
                            ToastUtil.setToast(mContext, response.getError().message + "");
                        }
                    }
                });
    }

    /**
     * Static, so it can be called without creating the singleton; it uses the same preferences
     * name as the constructor.
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preset", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    private interface CallBack {

        void callBack(Preset preset);
    }

    public interface PresetInfo {

        void result(Preset preset);
    }

    /**
     * Non-static inner class; getPreset compares its fragment by identity when purging the queue.
     */
    private class Task {

        FragmentX fragmentX;
        long officeId;
        PresetInfo info;

        Task(FragmentX fragmentX, long officeId, PresetInfo info) {
            this.fragmentX = fragmentX;
            this.officeId = officeId;
            this.info = info;
        }
    }
}
