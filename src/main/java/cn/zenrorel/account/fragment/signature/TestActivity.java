/*
 * An activity whose one-argument onCreate only calls super. Its two-argument onCreate, which
 * Android uses for persistable activities, starts another instance of this same activity and then
 * sets the layout.
 */
package cn.zenrorel.account.fragment.signature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import cn.zenrorel.account.R;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The intent targets this same class, so each time this onCreate runs it launches one more
        // instance.
        Intent intent = new Intent(this, TestActivity.class);
        startActivity(intent);

        setContentView(R.layout.layout_activity);

    }
}
