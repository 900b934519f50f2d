/*
 * Shows the app-wide picture list full screen in an ImageSwitcher, starting at the index held in
 * HandlerUtil.position. Selecting any menu item toggles a slideshow: a Timer's MyTask posts a
 * message every 4000 ms, and the Handler advances and wraps currentPosition, rotates the
 * transition animation and redraws. D-pad left and right stop the slideshow and step one picture
 * without wrapping. Both paths share currentPosition and end in setImageview, which builds a local
 * cache path and hands the remote address to BigImageLoader.
 */
package com.lorsania.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.config.Constant;
import com.lorsania.entity.FileBean;
import com.lorsania.utils.androidutil.BigImageLoader;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.utils.androidutil.ShowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 照片显示类，自动播放+动画展示
 *
 */
public class ShowPhotosActivity extends BaseActivity implements ViewSwitcher.ViewFactory{

	/**
	 * Its two child ImageViews come from makeView, registered through setFactory in inint.
	 */
	private ImageSwitcher mImageSwitcher; 
	private LayoutInflater inflater;
	/**
	 * True while the slideshow timer runs; startPlay sets it and stopPlay clears it only when a
	 * timer exists.
	 */
	boolean flag=false;
	/**
	 * Replaced in inintDate by myApp.getPicList(), so this empty list only exists before onCreate
	 * finishes.
	 */
	private List<FileBean> imageinfoto=new ArrayList<FileBean>();
	private int currentPosition=0;
	public BigImageLoader imageLoader;
	ProgressBar spinner;

	Timer timerSchedule;
	/**
	 * Animation index cycling through 0 to 8; value 8 matches no case in inintanim, so on that
	 * tick the case-7 pair is reused.
	 */
	int i=0;
	/**
	 * Base address; each picture's compress address is appended to it in setImageview.
	 */
	static final String url=Constant.TV_PICURL;


	/**
	 * 消息处理
	 */
	final Handler handler = new Handler() {
		// The Handler is created on the main thread, so this runs there even though MyTask fires
		// on the Timer thread. Example: with 3 pictures at index 2, currentPosition becomes 3,
		// which is >= 3 and wraps to 0.
		public void handleMessage(Message msg) {
			// The increment comes before the wrap check, so the check must stay ahead of
			// setImageview or get() would go out of range.
			currentPosition++;
			inintanim(i);
			i++;
			if(i>8)
			{
				i=0;
			}
			if(currentPosition>=imageinfoto.size())
			{
				currentPosition=0;
			}
			setImageview();
			Log.e("position", ""+currentPosition);
		}	
	};


	/**
	 * 
	 * 定时任务，定时发送切换图片的消息
	 *
	 */
	final class MyTask extends TimerTask {
		/**
		 * Only posts a message, keeping all view work off the Timer thread.
		 */
		public void run () {
			handler.sendEmptyMessage(1);
		}
	}



	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photos);
		getActionBar().hide();
		// inint must run first because setImageview in inintDate uses mImageSwitcher and spinner.
		inint();
		inintDate();
	}

	/**
	 * 初始化控件
	 */
	private void inint() {
		inflater = LayoutInflater.from(getApplicationContext());
		mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		mImageSwitcher.setFactory(this);
		// Starts with the right-in/left-out pair, the same one the D-pad right key uses.
		inintanim(2);
		spinner = (ProgressBar)findViewById(R.id.loading);
	}

	/**
	 * 按序号设置切换动画效果
	 * @param x 动画序号，超出0-7时不改变动画
	 */
	private void inintanim(int x) {
		switch (x) {
		case 0:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_bottom_out));
			break;

		case 1:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.iamge_translate_right_rotate_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_alpha_out));
			break;
		case 2:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_right_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.image_translate_left_out));
			break;
		case 3:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_bottom_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_top_out));
			break;
		case 4:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_top_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_bottom_out));
			break;
		case 5:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_scale));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_alpha_out));
			break;
			
		case 6:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_rotate));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_alpha_out));
			break;
			
		case 7:
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.iamge_translate_right_rotate_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_left_out));
			break;
		
		}
	}

	/**
	 * 获取图片列表
	 */
	private void inintDate() {
		// The loader must exist before setImageview runs on the next line.
		imageLoader=new BigImageLoader(getApplicationContext());
		imageinfoto=myApp.getPicList();
		currentPosition=HandlerUtil.position;
		setImageview();
	}



	@Override
	public View makeView() {
		// Called by the ImageSwitcher for each of its views: black background and FIT_CENTER, so
		// pictures of any aspect ratio fit without cropping.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_show_photos, menu);
		return true;
	}

	/**
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Any menu item toggles playback. With exactly one picture, a toast is shown instead of
		// starting.
		if (flag==false) {	
			if (imageinfoto.size()==1) {
				ShowDialog.showMyToast(getApplicationContext(),getResources().getString(R.string.onlyonephoto));
			} 
			else {
				startPlay();
			}			
		}
		else {
				stopPlay();
			}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 开始播放
	 */
	private void startPlay() {
		flag=true;
		// A new Timer is made on each start because stopPlay cancels the old one, and a cancelled
		// Timer cannot be scheduled again.
		timerSchedule= new Timer();
		// The delay is 0, so the first message fires at once and the picture advances immediately,
		// then every 4 seconds.
		timerSchedule.schedule(new MyTask(), 0, 4000);
	}
	
	/**
	 * 退出时停止自动播放
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so MyTask stops posting messages after the activity is gone.
		stopPlay();
	}

	/**
	 * 停止播放
	 */
	private void stopPlay() {
		// timerSchedule stays null until the first startPlay; it is not reset after cancel, and
		// cancelling an already cancelled Timer has no effect.
		if(timerSchedule!=null)
		{
			timerSchedule.cancel();
			flag=false;
		}
		
	}

	/**
	 * 
	 * 手动控制照片上一张下一张，在监听时先停止播放，按键触发后首先判断左右两端是否为端点，在执行动画效果和切换图片
	 *  
	 *  
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Any key stops the slideshow first, including keys other than left and right.
		stopPlay();
		if(KeyEvent.KEYCODE_DPAD_LEFT==keyCode)
		{	
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_left_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_translate_rigth_out));
			// The left key stops at index 0 instead of wrapping as the timer does.
			if(currentPosition>0)
			{
				currentPosition--;
				setImageview();
			}
			else {
				ShowDialog.showMyToast(getApplicationContext(),"已经是第一张");
			}	
		}
		else if(KeyEvent.KEYCODE_DPAD_RIGHT==keyCode)
		{
			mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.image_translate_right_in));
			mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.image_translate_left_out));
			// Example: with 5 pictures at index 4, the toast is shown and the index stays 4.
			if(currentPosition<imageinfoto.size()-1)
			{
				currentPosition++;
				setImageview();
			}
			else {
				ShowDialog.showMyToast(getApplicationContext(),"到了最后一张");
			}			
		}
		else
		{
			// Back finishes the activity and still passes the key to the superclass, whose result
			// becomes the return value.
			if(KeyEvent.KEYCODE_BACK==keyCode)
			{
				finish();
			}
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	/**
	 * 设置view
	 */
	private void setImageview() {
		
			try {
				// An index out of range throws here and is caught and printed below.
				FileBean sd=imageinfoto.get(currentPosition);
				String filename=sd.getF_name();
				String seleaddr=sd.getF_id();
				// The cache path joins the decimal hashCodes of the id and the name. Example:
				// hashes 123 and -45 give "123-45".
				String imageurl=Environment.getExternalStorageDirectory()+"/Tv7cbox/temp/"+uid+"/bigImageloader/"+seleaddr.hashCode()+filename.hashCode();
				// A picture with a null or empty compress address is not loaded, so the switcher
				// keeps showing the previous image.
				if (sd.getCompressaddr()!=null&&!"".equals(sd.getCompressaddr())) {
					String ad=sd.getCompressaddr();
					imageLoader.DisplayImage(uid,token,seleaddr,imageurl,mImageSwitcher,spinner,url+ad,this);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
