/*
 * Reads family timeline data: the root list, the files under a chosen date expression, and the
 * files with no time, each fetched from NdsSDK as JSON and parsed with Gson. isMailbind separately
 * asks the server whether the user has a bound mail account. A Handler turns numeric result codes
 * into toast messages shown with the stored context.
 */
package com.lorsania.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorsania.entity.TimelineFileListBean;
import com.lorsania.entity.TimelineListBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.utils.common.JsonUtil;

import java.util.Map;

/**
 * 亲情记录信息表的操作
 * 
 */
public class FamilyOpear {

	private Context context;

	public FamilyOpear(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取根目录下的文件信息
	 * 
	 * @return filelist:返回获取到的文件信息列表
	 */
	public TimelineListBean getFamilyPhoto(String uid, String token, String space) {

		// Only its class is used; Gson's result replaces this instance, and it is null if the
		// reply is empty.
		TimelineListBean filelist = new TimelineListBean();
		// 获取json
		NdsSDK ndsSDK = new NdsSDK();
		String content = ndsSDK.getFamliyPhotoList(uid, token, space);

		Gson gson = new Gson();
		filelist = gson.fromJson(content, filelist.getClass());
		System.gc();
		return filelist;
	}

	/**
	 * 获取年月下日的文件
	 * 
	 * @param uid
	 * @param token
	 * @param space
	 * @param express
	 */
	public TimelineFileListBean getFamilyPhotos(String uid, String token, String space,
			String express) {
		NdsSDK ndsSDK = new NdsSDK();
		// The express value is passed straight through to select which date's files are returned.
		String content = ndsSDK.getFamliyPhotosList(uid, token, space, express);
		Gson gson = new Gson();
		TimelineFileListBean filebean = gson.fromJson(content,
				TimelineFileListBean.class);
		return filebean;
	}

	/**
	 * 获取非时间轴文件
	 * 
	 * @param uid
	 * @param token
	 * @param space
	 */
	public TimelineFileListBean getFamilyNottimePhotos(String uid, String token,
			String space) {
		NdsSDK ndsSDK = new NdsSDK();
		String content = ndsSDK.getFamliyNotTimePhotosList(uid, token, space);
		Gson gson = new Gson();
		TimelineFileListBean filebean = gson.fromJson(content,
				TimelineFileListBean.class);
		System.gc();
		return filebean;
	}


	/**
	 * Built without a Looper, this Handler binds to the thread that constructs FamilyOpear, so
	 * construction must happen on a thread with a Looper, such as the main thread. Codes 8, 9 and
	 * 10 all show success, and any code outside 0 to 13 shows a generic failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ShowDialog.showMyToast(context, "连接服务器失败");
				break;
			case 1:
				ShowDialog.showMyToast(context, "网络异常");
				break;
			case 2:
				ShowDialog.showMyToast(context, "失败-所选文件id不存在");
				break;
			case 3:
				ShowDialog.showMyToast(context, "系统错误：错误码3");
				break;
			case 4:
				ShowDialog.showMyToast(context, "失败-成员不能删除共享根目录");
				break;
			case 5:
				ShowDialog.showMyToast(context, "失败-空间根目录不能删除");
				break;
			case 6:
				ShowDialog.showMyToast(context, "系统错误：错误码6");
				break;
			case 7:
				ShowDialog.showMyToast(context, "系统错误：错误码7");
				break;
			case 8:
				ShowDialog.showMyToast(context, "操作成功");
				break;
			case 9:
				ShowDialog.showMyToast(context, "操作成功");
				break;
			case 10:
				ShowDialog.showMyToast(context, "操作成功");
				break;
			case 11:
				ShowDialog.showMyToast(context, "当前文件名已经存在");
				break;
			case 12:
				ShowDialog.showMyToast(context, "失败-目标文件夹不能是共享文件夹");
				break;
			case 13:
				ShowDialog.showMyToast(context, "失败-目标文件夹为原文件夹");
				break;
			default:
				ShowDialog.showMyToast(context, "操作失败");
				break;
			}
		}
	};

	/**
	 * Returns true only when the reply is non-empty, parses to a map whose code reads as "0", and
	 * has a non-empty username. For example, {"code":"0","username":""} gives false.
	 * String.valueOf compares the code by its text, whatever type the parser gave it.
	 */
	public boolean isMailbind(String uid, String token) {
		boolean fbindflag = false;
		NdsSDK ndsSDK = new NdsSDK();
		String content = ndsSDK.getMailbind(uid, token);
		if (content != null && !"".equals(content)) {
			Map<String, Object> resMap = JsonUtil.getMap(content);
			if (resMap != null
					&& "0".equals(String.valueOf(resMap.get("code")))) {

				if (resMap.get("username") != null
						&& !"".equals(resMap.get("username"))) {
					fbindflag=true;
				}

			}
		}
		return fbindflag;
	}
}
