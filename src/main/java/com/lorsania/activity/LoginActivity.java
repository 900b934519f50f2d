/*
 * Login screen that also serves as the listener for its LoginDao. login copies the two text fields
 * into the shared loginBean, shows a progress dialog and runs loginDao.login on a new thread;
 * showMessage closes the dialog and posts a result code to mHandler, which maps each code to a
 * toast or, on success, to HomeActivity. The same handler also drives UI work: MOVE_BORDER
 * animates a highlight border onto whichever text field has focus, using the x, y, width and
 * height fields the focus listener sets just before. onCreate also renders a fixed URL string as a
 * 200-pixel QR code.
 */
package com.lorsania.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lorsania.R;
import com.google.zxing.WriterException;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.biz.LoginDao;
import com.lorsania.entity.LoginBean;
import com.lorsania.interfaces.LoginInterface;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.utils.androidutil.DensityUtil;
import com.zxing.encoding.EncodingHandler;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements LoginInterface {

	/**
	 * Codes carried in Message.what; 0 to 14 are the cases mHandler switches on, and any other
	 * value falls through to the default toast.
	 */
	private static final int LOGINSUCCESSED = 0;

	private static final int ERROR_PWD = 1;

	private static final int NEW_USER = 2;

	private static final int DATABASE_EXCEPTION = 3;

	private static final int OTHER_BIZEXCEPTION = 4;

	private static final int NET_EXCEPTION = 5;

	private static final int HTTP_EXCEPTION = 6;

	private static final int USNAME_NULL = 7;

	private static final int PWD_NULL = 8;

	private static final int EMAIL_NULL = 9;

	private static final int USERNAME_LONG = 10;

	private static final int PWD_NULL2 = 11;

	private static final int MOVE_BORDER = 12;

	private static final int SHOW_LOGIN_DIALOG = 13;

	private static final int UNKOWN_EXCEPTION = 14;

	private ImageView quickmark;// 二维码
	private LoginInterface loginDao;// 登录逻辑
	private Context context;
	private EditText usernameEdit;
	private EditText pwdEdit;
	private Button loginButton;
	private LoginBean loginBean;
	private ImageView blueBorder;

	/**
	 * Created as a field initialiser, so it is bound to the looper of the thread that constructs
	 * the activity, and posted messages run there.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case that shows a toast reassigns message first, so this initial lookup is
			// never the text displayed.
			String message = context.getResources()
					.getString(R.string.logincode);
			switch (msg.what) {
			case LOGINSUCCESSED:
				// On success the toast is shown, then this screen closes and HomeActivity starts.
				message = context.getResources().getString(R.string.logincode);
				ShowDialog.showMyToast(context, message);
				startToHomeActivity();
				break;
			case ERROR_PWD:
				message = context.getResources().getString(R.string.logincode1);
				ShowDialog.showMyToast(context, message);
				break;
			case NEW_USER:
				message = context.getResources().getString(R.string.logincode2);
				ShowDialog.showMyToast(context, message);
				break;
			case DATABASE_EXCEPTION:
				message = context.getResources().getString(R.string.logincode3);
				ShowDialog.showMyToast(context, message);
				break;
			case OTHER_BIZEXCEPTION:
				message = context.getResources().getString(R.string.logincode4);
				ShowDialog.showMyToast(context, message);
				break;
			case NET_EXCEPTION:
				message = context.getResources().getString(R.string.logincode5);
				ShowDialog.showMyToast(context, message);
				break;
			case HTTP_EXCEPTION:
				message = context.getResources().getString(R.string.logincode6);
				ShowDialog.showMyToast(context, message);
				break;
			case USNAME_NULL:
				message = context.getResources().getString(R.string.input_email);
				ShowDialog.showMyToast(context, message);
				break;
			case PWD_NULL:
				message = context.getResources().getString(R.string.input_pwd);
				ShowDialog.showMyToast(context, message);
				break;
			case EMAIL_NULL:
				message = context.getResources().getString(R.string.sure_email);
				ShowDialog.showMyToast(context, message);
				break;
			case USERNAME_LONG:
				message = context.getResources().getString(
						R.string.username_long);
				ShowDialog.showMyToast(context, message);
				break;
			case PWD_NULL2:
				message = context.getResources().getString(R.string.sure_pwd);
				ShowDialog.showMyToast(context, message);
				break;
			case MOVE_BORDER:
				// This reads the activity's fields rather than the message, so they must be set
				// before the message is handled, as the focus listener does.
				moveBlueBorder(width, height, x, y);
				break;
			case SHOW_LOGIN_DIALOG:
				showLoginDialog();
				break;
			case UNKOWN_EXCEPTION:
				message = context.getResources().getString(
						R.string.logindefinal);
				ShowDialog.showMyToast(context, message);
				break;
			default:
				message = context.getResources().getString(
						R.string.logindefinal);
				ShowDialog.showMyToast(context, message);
				break;
			}
		};
	};

	@Override
	public void showLoginDialog() {
		// Opened before the login thread starts, and closed in showMessage when a result code
		// arrives.
		ShowDialog.showProgressDialog(this, "", "登录中……", 0, true);
	};

	// 登录按钮点击事件
	@Override
	public void onClick(View v) {
		// The base class handles the click first; only log_button starts a login here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.log_button:
			login();
			break;
		default:
			break;
		}
	}

	@Override
	public void login() {
		// The same loginBean instance was passed to LoginDao in onCreate, so writing these fields
		// is how the typed credentials reach it.
		loginBean.setUsr_name(usernameEdit.getText().toString());
		loginBean.setUsr_pwd(pwdEdit.getText().toString());
		boolean connect = NetConnection.isNetworkAvailable(context);
		if (connect) {
			showLoginDialog();
			// The login request runs off the UI thread; its outcome is expected back through
			// showMessage, the listener registered in onCreate.
			new Thread(runnable).start();
		} else {
			String message = context.getResources().getString(R.string.nowifi);
			ShowDialog.showMyToast(context, message);
		}
	}

	Runnable runnable = new Runnable() {
		public void run() {
			loginDao.login();
		}
	};

	@Override
	public int checkLocal(LoginBean loginBean) {
		// Delegates unchanged to loginDao.
		return loginDao.checkLocal(loginBean);
	}

	/**
	 * 关闭登录界面并进入主界面
	 */
	public void startToHomeActivity() {
		// finish only schedules teardown, so the start call below still runs from this activity.
		finish();
		IntentUtil.start_activity(this, HomeActivity.class);
	}

	@Override
	public void regObservers(LoginInterface listener) {
		// In onCreate this registers the activity itself with loginDao.
		loginDao.regObservers(listener);
	}

	@Override
	public void showMessage(int what) {

		// Posting the code through mHandler instead of showing the toast directly moves the toast
		// onto the handler's thread, so this can be called from the login thread.
		ShowDialog.closeProgressDialog();
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this.getApplicationContext();
		getActionBar().hide();
		loginBean = new LoginBean();
		// loginDao must exist before regObservers is called below, since regObservers forwards to
		// it.
		loginDao = new LoginDao(context, loginBean);
		loginButton = (Button) findViewById(R.id.log_button);
		loginButton.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.log_name_txt);
		pwdEdit = (EditText) findViewById(R.id.log_pwd_txt);
		quickmark = (ImageView) findViewById(R.id.quickmark);
		Bitmap qrCodeBitmap = null;
		try {
			// If encoding throws WriterException, the bitmap stays null and the ImageView is given
			// null.
			qrCodeBitmap = EncodingHandler.createQRCode(
					"http://www.app-downloads.example/products/app-android.apk", 200);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		quickmark.setImageBitmap(qrCodeBitmap);
		regObservers(this);
		blueBorder = (ImageView) findViewById(R.id.blue_border);
		// The border is hidden until a text field gains focus.
		blueBorder.setVisibility(View.INVISIBLE);
		usernameEdit.setOnFocusChangeListener(new OnFocusChangeListenerimp());
		pwdEdit.setOnFocusChangeListener(new OnFocusChangeListenerimp());
	}

	/**
	 * Written by the focus listener and read by the MOVE_BORDER case, so they always describe the
	 * most recent focus change.
	 */
	private float x = 0;
	private float y = 0;
	private int width = 0;
	private int height = 0;

	private class OnFocusChangeListenerimp implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The target size is the view's size made 20 dp narrower and 20 dp taller; it is
			// recomputed on every focus change, including focus loss.
			width = v.getWidth() - DensityUtil.dip2px(context, 20);
			height = v.getHeight() + DensityUtil.dip2px(context, 20);
			// The branch tests each field's own focus rather than the hasFocus argument, so the
			// border follows whichever field currently holds focus.
			if (usernameEdit.hasFocus()) {
				// Fixed offsets place the border: 65 dp across, and 150 dp down for the username
				// field or 270 dp for the password field, added to the view's own left and top.
				x = v.getLeft() + DensityUtil.dip2px(context, 65);
				y = v.getTop() + DensityUtil.dip2px(context, 150);// 计算框的位置
				Message msg = new Message();
				msg.what = MOVE_BORDER;
				// handleMessage is called directly, not through sendMessage, so the move runs
				// synchronously inside this callback.
				mHandler.handleMessage(msg);
				blueBorder.setVisibility(View.VISIBLE);
			} else if (pwdEdit.hasFocus()) {
				x = v.getLeft() + DensityUtil.dip2px(context, 65);
				y = v.getTop() + DensityUtil.dip2px(context, 270);// 计算框的位置
				Message msg = new Message();
				msg.what = MOVE_BORDER;
				mHandler.handleMessage(msg);
				blueBorder.setVisibility(View.VISIBLE);
			} else {
				blueBorder.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void moveBlueBorder(int width, int height, float x, float y) {
		if (blueBorder != null) {
			blueBorder.setVisibility(View.VISIBLE);
			int w = blueBorder.getWidth();
			int h = blueBorder.getHeight();
			// Before the border is laid out its size is 0; using 1 avoids dividing by zero, and
			// the scale then equals the target size itself.
			if (w == 0 || h == 0) {
				w = 1;
				h = 1;
			}
			ViewPropertyAnimator animator = blueBorder.animate();
			animator.setDuration(150);
			// Scale is the target size enlarged by 10.5 percent and divided by the border's
			// unscaled size; for example, a 400-pixel target on a 200-pixel border gives 442 / 200
			// = 2.21.
			animator.scaleX((float) (width * 1.105) / w);
			animator.scaleY((float) (height * 1.105) / h);
			// x and y set absolute positions within the parent rather than offsets from the
			// current translation.
			animator.x(x);
			animator.y(y);
			animator.start();
		}
	}
}
