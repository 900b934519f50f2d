/*
 * Shows account information in a WebView. onCreate sets the layout and writes 70% of the display
 * size into the window's layout parameters, then setWebView loads an HTML page built from a base
 * URL plus the inherited uid and username as query parameters. A nested WebViewClient reports each
 * load error as a toast, then stops and blanks the page and steps back in history when it can.
 */
package com.lorsania.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.config.Constant;

public class AccountInfoActivity extends BaseActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount);

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1920 by 1080 display gives 1344 by 756, and the int cast drops any
		// fraction.
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7

		setWebView();

	}

	private void setWebView() {
		webView = (WebView) findViewById(R.id.web_account_info);
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The path is appended directly to Constant.TV_PICURL, so that base value must end with a
		// slash for the page URL to be well formed.
		webView.loadUrl(Constant.TV_PICURL + "TV/accountInfo.html?uId="+uid+"&userName="+username);
		webView.setWebViewClient(new AccWebClient());
	}

	private class AccWebClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast toast = Toast.makeText(getBaseContext(), "网络异常! "
					+ description, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
			toast.show();
			// Each cleanup call has its own empty catch, so a failure in stopLoading does not skip
			// clearView or the back step.
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}

			try {
				webView.clearView();
			} catch (Exception e) {
			}

			// The view only goes back when history exists, so on the first page the blanked view
			// stays.
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}
}
