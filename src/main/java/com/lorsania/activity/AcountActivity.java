/*
 * Presents an account menu as a horizontal cover flow of two images. Clicking the first image
 * opens AccountInfoActivity when a network connection exists and otherwise shows a no-network
 * toast. Clicking the second opens LoginActivity. The order in which drawables are added to
 * arrayList decides which click case each image triggers.
 */
package com.lorsania.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.lorsania.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.AdapterBase;
import com.lorsania.adapter.base.FancyCoverFlowImageAdapter;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.widget.FancyCoverFlow;

import java.util.ArrayList;

public class AcountActivity extends BaseActivity {

	private FancyCoverFlow fancyCoverFlow;
	private AdapterBase fancyCoverFlowImageAdapter;
	private Context context;
	private ArrayList<Integer> arrayList = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The application context, not the activity, feeds the adapter, the network check and the
		// toast; starting activities uses AcountActivity.this instead.
		context = this.getApplicationContext();
		getActionBar().hide();
		((TextView)findViewById(R.id.linelayout_top_text)).setText("账号管理");
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.Setting_fancyCoverFlow);
		fancyCoverFlowImageAdapter = new FancyCoverFlowImageAdapter(context);

		// Order matters: position 0 in the click switch is sz1 and position 1 is sz2, so
		// reordering these lines swaps what the two items open.
		arrayList.add(R.drawable.sz1);
		arrayList.add(R.drawable.sz2);

		fancyCoverFlowImageAdapter.appendToList(arrayList);
		fancyCoverFlow.setAdapter(fancyCoverFlowImageAdapter);
		// Together these settings leave unselected items fully opaque but without colour
		// saturation, at half size, with no gap and no rotation.
		fancyCoverFlow.setUnselectedAlpha(1.0f);
		fancyCoverFlow.setUnselectedSaturation(0.0f);
		fancyCoverFlow.setUnselectedScale(0.5f);
		fancyCoverFlow.setSpacing(0);
		fancyCoverFlow.setMaxRotation(0);
		fancyCoverFlow.setScaleDownGravity(0.2f);
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					// Only the account-info page needs the network, so only this branch checks
					// connectivity; login opens regardless.
					if (NetConnection.isNetworkAvailable(context)) {
						IntentUtil.start_activity(AcountActivity.this,
								AccountInfoActivity.class);
					} else {
						ShowDialog.showMyToast(context, context.getResources()
								.getString(R.string.nowifi));
					}
					break;
				case 1:
					IntentUtil.start_activity(AcountActivity.this,
							LoginActivity.class);
					break;
				default:
					break;
				}
			}
		});

	}

}
