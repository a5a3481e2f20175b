/*
 * Hosts one fragment whose class name, arguments and title arrive as intent extras from
 * buildIntent, so any fragment can be shown without a dedicated activity. onCreate puts that
 * fragment into R.id.container on first creation only, hides the toolbar, makes the status bar
 * translucent and listens for RestFetcher auth problems until onDestroy. Back presses are offered
 * to the visible fragment first, and the FragmentTransaction methods let hosted fragments add,
 * replace, remove and pop fragments in the same container.
 */
package cn.zenrorel.eky;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.fetcher.RestFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.eky.app.OnBackPressListener;
import cn.zenrorel.eky.fragment.ChooseClinicFragment;
import cn.zenrorel.eky.fragment.IntroduceFragment;
import cn.zenrorel.eky.fragment.SimpleLoginFragment;
import cn.zenrorel.eky.fragment.SplashFragment;
import cn.zenrorel.eky.model.FragmentTransaction;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 用于展示聊天界面的Activity
 */
public class ChatContainerActivity extends AppCompatActivityX implements RestFetcher.OnAuthProblemListener,FragmentTransaction {
	/**
	 * Keys written by buildIntent and read back in onCreate; both sides must agree.
	 */
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_TITLE_STRING = "titleString";
	static final String EXTRA_FRAGMENT_CLASS_NAME = "fragmentClassName";
	static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
	
	public static Intent buildIntent(Context context, Class<? extends Fragment> cls, Bundle args, int title) {
		Intent intent = new Intent(context.getApplicationContext(), ChatContainerActivity.class);
		intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, cls.getName());
		if(args != null) {
			intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
		}
		// Only a positive id is stored, so 0 means no resource title.
		if(title > 0) intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}
	
	
	public static Intent buildIntent(Context context, Class<? extends Fragment> cls, Bundle args, String title) {
		// Passes 0 so only the string title is stored; onCreate checks the resource title first.
		Intent intent = buildIntent(context, cls, args, 0);
		if(!TextUtils.isEmpty(title)) 
				intent.putExtra(EXTRA_TITLE_STRING, title);
		return intent;
	}
	
	@Override
	public void onBackPressed() {
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
		// Only a visible fragment that implements OnBackPressListener sees the press; returning
		// true consumes it, otherwise the default back handling runs.
		if(frag instanceof OnBackPressListener && frag.isVisible()) {
			OnBackPressListener listener = (OnBackPressListener) frag;
			if(listener.onBackPressed(this)) 
				return;
		}
		super.onBackPressed();
	}
	
	private Toolbar tb = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		tb = (Toolbar) findViewById(R.id.toolbar);
		if(tb != null) {
			setSupportActionBar(tb);
			// Installed as the action bar so setTitle still reaches it, but hidden from the start.
			tb.setVisibility(View.GONE);
		}
		
		final Intent intent = getIntent();
		int titleId = intent.getIntExtra(EXTRA_TITLE, 0);
		if(titleId > 0) setTitle(titleId);
		else { 
			String title = intent.getStringExtra(EXTRA_TITLE_STRING);
			if(!TextUtils.isEmpty(title)) 
				setTitle(title);
		}
		
		// After recreation the FragmentManager restores the fragment itself, so a new one is built
		// only on first launch; its tag is its class name.
		if(savedInstanceState == null) {
			String className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
			Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
			Fragment frag = Fragment.instantiate(this, className, args);
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, frag, frag.getClass().getName())
				.commit();
		}
		
		// Paired with removeOnAuthProblemListener in onDestroy.
		RestFetcher.addOnAuthProblemListener(this);

		// FLAG_TRANSLUCENT_STATUS exists from API 19, hence the check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明化状态栏
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setTintDrawable(getResources().getDrawable(R.drawable.shadow_below));

	}

	/**
	 * 透明化状态栏
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Touches only the translucent-status bit, then reapplies the attributes so the window
			// picks up the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RestFetcher.removeOnAuthProblemListener(this);
	}
	
	public void inVisiableToolBar(){
		if(tb != null){
			tb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAuthProblem(int code, RestResponse resp) {
		// Finishes only when code is 1 or 2 and the error body's code is 1001, 1002 or 1003; any
		// other combination, or a null error body, leaves the activity open.
		if(code == 2 || code == 1) {
			if(resp.getErrorBody() != null) {
				if(resp.getErrorBody().code == 1001 || resp.getErrorBody().code == 1003 || resp.getErrorBody().code == 1002) {
					finish();
				}
			}
		}
	}

	@Override
	public void setFirstFragment(FragmentX fragmentX) {
		FragmentManager manager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
		transaction.addToBackStack(fragmentX.getClass().getName());
	}

	@Override
	public void popBackStack() {
		FragmentManager manager = getSupportFragmentManager();
		// Asynchronous; with an empty back stack it does nothing.
		manager.popBackStack();
	}

	@Override
	public void popBackStack(String str, int flag) {
		FragmentManager manager = getSupportFragmentManager();
		manager.popBackStack(str, flag);
	}

	@Override
	public int transactionToNext(FragmentX fragmentX) {
		// A null source means nothing is hidden.
		return transactionToNext(null, fragmentX);
	}


	@Override
	public int transactionToNext(FragmentX fragmentForm, FragmentX fragmentTag) {
		FragmentManager manager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();

		transaction.setCustomAnimations(
				R.anim.h_fragment_enter,
				R.anim.h_fragment_exit,
				R.anim.h_fragment_pop_enter,
				R.anim.h_fragment_pop_exit);

		// add, not replace, keeps the earlier fragment attached under the new one; the four
		// animations are enter, exit, pop-enter and pop-exit.
		transaction.add(R.id.container, fragmentTag);
		if(fragmentForm != null) {
			transaction.hide(fragmentForm);
			if (fragmentForm.isHidden() == true) return 0;
		}

		// Named after the target's class so popBackStack(name, flag) can return here; the commit
		// yields this entry's back stack id.
		transaction.addToBackStack(fragmentTag.getClass().getName());
		return transaction.commitAllowingStateLoss();
	}

	public void replaceToNext(FragmentX fragmentX) {
		androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace with no back stack entry, so back does not return to the old fragment.
		androidx.fragment.app.FragmentTransaction container = setTransitAnimation(ft, fragmentX)
				.replace(R.id.container, fragmentX, fragmentX.getClass().getName());
		container.commitAllowingStateLoss();
	}

	public void removeStack(FragmentX fragment) {
		androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// No back stack entry is added, so back does not restore the removed fragment.
		androidx.fragment.app.FragmentTransaction container = fragmentTransaction.remove(fragment);
		container.commitAllowingStateLoss();
	}



	private androidx.fragment.app.FragmentTransaction setTransitAnimation(
			androidx.fragment.app.FragmentTransaction ft, Fragment next) {
		// Picks animations from the fragment now in the container: splash and introduce fade out
		// with no enter animation, login slides left, and choose-clinic slides right toward login
		// and up otherwise; any other fragment keeps the defaults.
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
		if (frag instanceof SplashFragment){
			ft.setCustomAnimations(0, android.R.anim.fade_out);
		} else if (frag instanceof IntroduceFragment){
			ft.setCustomAnimations(0, android.R.anim.fade_out);
		} else if (frag instanceof SimpleLoginFragment){
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
		} else if (frag instanceof ChooseClinicFragment){
			if (next instanceof SimpleLoginFragment){
				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
			} else {
				ft.setCustomAnimations(0, R.anim.slide_out_up);
			}
		}
		return ft;
	}

}
