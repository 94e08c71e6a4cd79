/*
 * Shows a pull-to-refresh list of reports fetched in pages through MKUserCenter.getReportList. On
 * creation it also requests the department and hospital lists and runs a one-time version check.
 * The fields offset and count are shared between the refresh listener and the success callback.
 * The listener sets offset before each call to initData, and the callback uses it to decide
 * whether to replace the adapter's list (offset 0) or append to it. Title bar buttons and item
 * taps open the profile or report editor, and a result of 200 from the editor reloads the list
 * from the start.
 */
package com.evvolin.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvolin.Adapters.ReportListAdapter;
import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKResportResponse;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Model.Version;
import com.evvolin.Service.UpdateService;
import com.evvolin.Utils.UIUtil;
import com.evvolin.Utils.UpdateVersion;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.custom.TitleBar;
import com.evvolin.custom.TitleBar.OnLeftClickListener;
import com.evvolin.custom.TitleBar.OnRightClickListener;
import com.evvolin.esales.R;

public class MainActivity extends BaseFragmentActivity{
	
	PullToRefreshListView listView;
	TitleBar mtitleBar;
	ReportListAdapter reportListAdapter;
	
	/**
	 * Page size sent with every request; a returned page shorter than this is treated as the last
	 * one.
	 */
	int count=20;
	/**
	 * Index of the first report to request; 0 means the adapter's list is replaced, any other
	 * value means the page is appended.
	 */
	int offset=0;
	/**
	 * Guards initUpdate so the version check runs at most once per activity instance.
	 */
	private Boolean isFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers this activity in the shared list that the logout flow in ProfileActivity hands
		// to CloseActivityClass.exitClient.
		CloseActivityClass.activityList.add(this); 
		
		initView();
		initData();
		initDepartData();
		initHosData();
		initUpdate();
	}
	
	private void initUpdate() {
		if(isFirst){
			final UpdateVersion updateVersion=new UpdateVersion(MainActivity.this);
			try {
				// The callback passes the server's Version to UpdateVersion.update; an exception
				// thrown while starting the check is printed and skipped, and isFirst is cleared
				// either way.
				UpdateService.updateVersion(MainActivity.this,updateVersion.getVersionName(), new UpdateService.VersionListener() {
					
					@Override
					public void getVersion(Version version) {
						updateVersion.update(version);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			isFirst=false;
		}
		
	}

	private void initDepartData() {
		MKUserCenter.getDepartmentList(MainActivity.this, new MKBusinessListener() {
			
			@Override
			public void onSuccess(MKBaseObject baseObject) {
				// Hides the loading indicator shown before the report and hospital requests.
				hideLoading();
			}
			
			@Override
			public void onFail(MKBaseObject baseObject) {
				
			}
			
			@Override
			public void onError() {
				
			}
		});
	}
	private void initHosData() {
		showLoading(false);
		MKUserCenter.getHosList(MainActivity.this, new MKBusinessListener() {
			
			@Override
			public void onSuccess(MKBaseObject baseObject) {
				
			}
			
			@Override
			public void onFail(MKBaseObject baseObject) {
				
			}
			
			@Override
			public void onError() {
				
			}
		});
	}
	private void initData() {
		showLoading(false);
		MKUserCenter.getReportList(String.valueOf(offset), String.valueOf(count), new MKBusinessListener() {
			@Override
			public void onSuccess(MKBaseObject baseObject) {
				MKResportResponse response=(MKResportResponse)baseObject;
				System.out.println("offset:"+offset+"  count:"+count+"  dataCount:"+response.getData().getReport_list().size());
				hideLoading();
				// A nonzero offset means this response answers a pull-up. For example, with 20
				// reports shown, offset is 20 and the page is appended; if 7 come back, 7 < 20, so
				// the user is also told everything is loaded.
				if(offset!=0){//加载
					if(response.getData().getReport_list().size()<count){
						//显示全部加载完毕
						UIUtil.toast(MainActivity.this, "已全部加载完毕");
						for (int i = 0; i < response.getData().getReport_list().size(); i++) {
							reportListAdapter.resports.add(response.getData().getReport_list().get(i));
						}
						reportListAdapter.notifyDataSetChanged();
						// Mode.BOTH re-enables pull-up paging after any success, while both
						// failure paths drop to PULL_FROM_START so only a pull-down retry is
						// offered; onRefreshComplete ends the pull animation in every path.
						listView.setMode(Mode.BOTH);
						listView.onRefreshComplete();
					}else{
						for (int i = 0; i < response.getData().getReport_list().size(); i++) {
							reportListAdapter.resports.add(response.getData().getReport_list().get(i));
						}
						reportListAdapter.notifyDataSetChanged();
						listView.setMode(Mode.BOTH);
						listView.onRefreshComplete();
					}
				}else{//下拉刷新
					// Offset 0 comes from the first load, a pull-down or a returned report, so the
					// adapter's list is replaced outright.
					if(response.getData().getReport_list().size()<count){
						//显示全部加载完毕
						UIUtil.toast(MainActivity.this, "已全部加载完毕");
						reportListAdapter.setResports(response.getData().getReport_list());
						reportListAdapter.notifyDataSetChanged();
						listView.setMode(Mode.BOTH);
						listView.onRefreshComplete();
					}else{
						reportListAdapter.setResports(response.getData().getReport_list());
						reportListAdapter.notifyDataSetChanged();
						listView.setMode(Mode.BOTH);
						listView.onRefreshComplete();
					}
				}
			}
			
			@Override
			public void onFail(MKBaseObject baseObject) {
				hideLoading();
				listView.setMode(Mode.PULL_FROM_START);
				listView.onRefreshComplete();
				UIUtil.toast(MainActivity.this, baseObject.getMsg());
			}
			
			@Override
			public void onError() {
				hideLoading();
				listView.setMode(Mode.PULL_FROM_START);
				listView.onRefreshComplete();
				UIUtil.toast(MainActivity.this, getResources().getString(R.string.http_error));
			}
		});
	}

	private void initView() {
		mtitleBar=(TitleBar) findViewById(R.id.title_bar);
		mtitleBar.setOnLeftClickListener(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {//进入个人中心页面
				Intent intent=new Intent(MainActivity.this, ProfileActivity.class);
				startActivity(intent);
			}
		});
		mtitleBar.setOnRightClickListener(new OnRightClickListener() {
			@Override
			public void onRightClick() {//进入写报告页面
				Intent intent=new Intent(MainActivity.this, NewReportActivity.class);
				// Request code 200 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 200);
			}
		});
		// The adapter is created with null and receives its list through setResports on the first
		// successful load.
		reportListAdapter=new ReportListAdapter(MainActivity.this, null);
		listView=(PullToRefreshListView) findViewById(R.id.id_listview);
		listView.setAdapter(reportListAdapter);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				offset=0;
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Offset becomes the number of reports already shown, so the server is asked for
				// the page that follows them.
				offset=reportListAdapter.getResports().size();
				initData();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of the adapter's, so subtracting one maps the
				// tapped row to its report, which is passed to NewReportActivity under the key
				// "report".
				int index=position-1;
				Intent intent=new Intent(MainActivity.this, NewReportActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("report", reportListAdapter.getResports().get(index));
				intent.putExtras(bundle);
				startActivityForResult(intent, 200);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//只有当发报告成功时，刷新
		if(requestCode==200&&resultCode==200){
			// Resetting offset makes initData replace the list instead of appending to it.
			offset=0;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Presses more than 2000 ms apart only show a hint and record the time; a second press
			// within that window finishes the activity. For example, presses at 0 s and 1.5 s
			// exit, while 0 s and 2.5 s do not. Since exitTime starts at 0, the first press always
			// shows the hint.
			if((System.currentTimeMillis()-exitTime) > 2000){  
				Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();                                
				exitTime = System.currentTimeMillis();   
			} else {
				finish();
				ret = true;
			}
		}else{
			// Every other key, and back events that are not key-downs, get the default handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
}
